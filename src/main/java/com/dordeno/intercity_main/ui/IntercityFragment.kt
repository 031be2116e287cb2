/*
 * Drives the intercity home screen: callers push the trip context (start city name, area id, map
 * point, chosen start address, banner list, phone number) before or after the view exists, and
 * each setter applies it to the views only when they are present. initAllMembersView builds the
 * views, fills the banner, wires the click listeners, applies the service or no-service layout and
 * registers for EventBus events; onDestroy unregisters and clears the shared companion instance.
 * The bottom sheet's peek height and maximum height are measured 300 ms after layout, and the
 * sheet callback clamps its height to that maximum. Picking a destination needs a start address
 * first, which comes from setStart or from an AddressFromToEvent with tag 1.
 */
package com.dordeno.intercity_main.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.dialog.SecurityCenterDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.event.ToCurrentLocationEvent
import com.dordeno.base_library.utils.BannerImagerLoader
import com.dordeno.base_library.utils.DeviceScreen
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.base_library.web.WebActivity
import com.dordeno.intercity_main.R
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 城际用车首页
 */
class IntercityFragment : BaseFragment(), CustomTextSwitcher.ChangetWidth {
    /**
     * Start city name, sent to the address chooser as "startName"; it stays empty until
     * setAreaName or setStart runs.
     */
    private var startAreaName: String = ""
    /**
     * Banner entries; while this is empty, initBanner returns without touching the banner or
     * cv_banner.
     */
    private var list: List<BannerEntity> = ArrayList()

    /**
     * Stays true for the life of the instance, so a later initView call skips binding and starting
     * the text switchers.
     */
    private var isSetData: Boolean = false

    private var tv_start: TextView? = null

    private var pointEntity = PointEntity()

    /**
     * Stored even before the view exists, so initAllMembersView can apply it again once the layout
     * is built.
     */
    private var haveService: Boolean = true

    /**
     * Assigned in initView; initListener and setBottomHeight read it, so initView must run before
     * either of them.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Computed as rl's measured height minus half of cv_banner's height, e.g. 600 - 240 / 2 = 480
     * px.
     */
    private var peekHeight: Int = 0
    private var haveBanner: Boolean = false

    /**
     * Measured height of ll_bottom; it stays 0 until the delayed runnable posted from onResume
     * runs.
     */
    private var maxHeight: Int = 0
    /**
     * Sent both as "startAreaId" and as "startCityId" to the address chooser.
     */
    private var areaId: Int = 0
    private var phone = "4000000000"

    /**
     * Null until setStart or a tag-1 AddressFromToEvent sets it; the tv_end click refuses to
     * continue while it is null.
     */
    private var startAddress: AddressEntity? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_intercity
    }

    /**
     * initView runs first because it assigns tv_start and bottomSheetBehavior, which initListener
     * dereferences.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()

        // Applies the stored flag now that the views exist; it only takes effect if the base
        // class's complete flag is already set.
        setHaveService(haveService)

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The banner refreshes at once only when the view exists; otherwise the list is kept and shown
     * later by initData or onResume.
     */
    fun setList(list: List<BannerEntity>) {
        this.list = list
        if (getView()?.findViewById<Banner>(R.id.banner) != null) {
            initBanner()
        }
    }

    fun setPhone(p: String) {
        phone = p
    }

    /**
     * Exactly one of nestedScrollView and ll_no_server ends up visible; nothing changes while
     * complete is false or the view is absent.
     */
    fun setHaveService(haveService: Boolean) {
        this.haveService = haveService

        if (complete && getView()?.findViewById<NestedScrollView>(R.id.nestedScrollView) != null) {
            if (haveService) {
                view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility = View.GONE
            } else {
                view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility = View.VISIBLE
            }
        }
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.zhulaochuxing).visibility = View.VISIBLE
        // Taken from the base class's mRootView, while the other lookups go through view.
        tv_start = mRootView.findViewById<TextView>(R.id.tv_start)

        // BottomSheetBehavior.from throws unless the scroll view's layout params carry a
        // BottomSheetBehavior inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from<View>(view!!.findViewById<NestedScrollView>(R.id.nestedScrollView))
        if (!isSetData) {
            // The same two-entry array feeds both switchers, so the service and no-service layouts
            // cycle the same text every 3000 ms.
            val strs = arrayOf("安全中心", "百万保险出行无忧")
            // Registering this fragment as the width listener lets onChangeWidth resize both
            // switchers.
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                    .setonChangeWidth(this@IntercityFragment)
            view!!.findViewById<CustomTextSwitcher>(R.id.intercity_no_server_tvDownUpTextSwitcher)
                    .setonChangeWidth(this@IntercityFragment)
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                    .setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(strs)
                    .startSwitch(3000)
            view!!.findViewById<CustomTextSwitcher>(R.id.intercity_no_server_tvDownUpTextSwitcher)
                    .setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(strs)
                    .startSwitch(3000)

            isSetData = true
        }
    }

    private fun initData() {
        initBanner()
    }

    fun setAreaId(areaId: Int) {
        this.areaId = areaId
    }

    fun setAreaName(startAreaName: String) {
        this.startAreaName = startAreaName
    }

    fun setPoint(pointEntity: PointEntity) {
        this.pointEntity = pointEntity
        LogUtil.log("BWQ", "${this.pointEntity.lat},,, ${this.pointEntity.lon}")
    }

    /**
     * The address and city are always stored, but tv_start's text only changes when the view is
     * complete and tv_start has been looked up.
     */
    fun setStart(startCity: String, startAddress: String, addressEntity: AddressEntity) {
        LogUtil.log("FlashFragment", "Intercity " + startAddress + "  " + addressEntity + " complete = " + complete)
        this.startAddress = addressEntity
        startAreaName = startCity
        if (complete && tv_start != null) {
            LogUtil.log("Index", "INTERCITY IF" + startAddress + "  " + addressEntity)
            if (startCity.length > 0) {
                tv_start!!.text = startAddress
            } else {
                tv_start!!.text = startAddress
            }
        }
    }

    private fun initListener() {

        // Whenever the sheet settles into any state other than dragging, a height above maxHeight
        // is cut down, e.g. 900 px with maxHeight 700 becomes 700.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                LogUtil.log("选择1111", "CITY滑动状态" + newState)
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    val layoutParams = bottomSheet.layoutParams
                    if (bottomSheet.height > maxHeight) {
                        layoutParams.height = maxHeight
                        bottomSheet.layoutParams = layoutParams
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        // The security center opens only for a logged-in user; otherwise the login screen is
        // opened through ARouter in a new task.
        view!!.findViewById<RelativeLayout>(R.id.rl_security_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin) {
                    SecurityCenterDialog(context!!, 0).show()
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.rl_no_server_security_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin) {
                    SecurityCenterDialog(context!!, 0).show()
                } else{
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })
        // The non-null assertion relies on initView having set tv_start before initListener runs.
        tv_start!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin) {
                    val intent = Intent(context, IntercityChooseAddressActivity::class.java)
                    intent.putExtra("tag", 1)
                    intent.putExtra("startName", startAreaName)
                    intent.putExtra("startAreaId", areaId)
                    intent.putExtra("startCityId", areaId)
                    // The cast throws ClassCastException at click time unless PointEntity
                    // implements Serializable.
                    intent.putExtra("pointEntity", pointEntity as Serializable)
                    LogUtil.log("BWQ", "${pointEntity.lat},,, ${pointEntity.lon}")
                    startActivity(intent)
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })
        // The destination chooser is only reachable after a start address exists; otherwise a
        // short toast is shown.
        view!!.findViewById<TextView>(R.id.tv_end).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (startAddress != null) {
                    chooseEnd()
                } else {
                    ToastUtil.showShort("请先选择出发地")
                }
            }
        })

        // Both location buttons just post ToCurrentLocationEvent; the subscriber elsewhere decides
        // what to do with it.
        view!!.findViewById<ImageView>(R.id.img_my_location).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                EventBus.getDefault().post(ToCurrentLocationEvent())
            }
        })
        view!!.findViewById<ImageView>(R.id.img_no_server_my_location).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                EventBus.getDefault().post(ToCurrentLocationEvent())
            }
        })
        // Shows a confirm dialog built from the current phone value, so a setPhone call made
        // before the click is reflected.
        view!!.findViewById<ImageView>(R.id.zhulaochuxing).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val content = "拨打电话" + phone + " 叫车"
                val dialog = CommonDialog(context!!, content, "确认", "取消")
                dialog.show()
                dialog.setOnDialogClickListener(object : IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        // Only the "ok" result opens the dialer; any other string closes the
                        // dialog without action. ACTION_DIAL fills in the number without placing
                        // the call.
                        if (TextUtils.equals("ok", str)) {
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
                            startActivity(intent)
                        }
                    }
                })
            }
        })
    }


    /**
     * Public, so callers can reach it without the tv_end null check; a null startAddress then
     * passes through the nullable cast as a null extra.
     */
    fun chooseEnd() {
        if (isLogin) {
            val intent = Intent(context, IntercityChooseAddressActivity::class.java)
            intent.putExtra("tag", 2)//1表示选择出发地，2表示选择目的地
            intent.putExtra("trip_point_type", 2)
            intent.putExtra("startAreaId", areaId)
            intent.putExtra("startCityId", areaId)
            intent.putExtra("startAddress", startAddress as Serializable?)
            startActivity(intent)
        } else {
            ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }

    }

    /**
     * Each resume rebuilds the banner and measures again, since heights can change while the
     * fragment is paused.
     */
    override fun onResume() {
        super.onResume()
        initBanner()

        if (getView()?.findViewById<RelativeLayout>(R.id.rl) != null) {
            // The 300 ms delay lets layout finish so measuredHeight is filled; the runnable checks
            // the view again because it may be gone by then.
            getView()!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                if (getView()?.findViewById<RelativeLayout>(R.id.rl) != null) {
                    peekHeight = getView()!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - getView()!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                    setBottomHeight()
                }
            }, 300)
        }

        if (getView()?.findViewById<LinearLayout>(R.id.ll_bottom) != null) {
            // maxHeight is only updated here, so the sheet callback uses 0 until this runnable has
            // run once.
            getView()!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed({
                if (getView()?.findViewById<LinearLayout>(R.id.ll_bottom) != null) {
                    maxHeight = getView()!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight
                }
            }, 300)
        }
    }

    /**
     * Disabling hideable keeps the sheet from being swiped fully off screen below its peek height.
     */
    private fun setBottomHeight() {
        LogUtil.log("动态高度", "动态高度" + peekHeight)
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheetBehavior.isHideable = false
    }

    private fun initBanner() {
        if (!list.isEmpty()) {
            haveBanner = true
            // A snapshot of the list, so the click listener indexes the entries shown now even if
            // setList replaces list later.
            val entries = list.toList()
            val images = ArrayList<Any>()
            for (item in list) {
                images.add(item.pic)
            }
            val width = DeviceScreen.getScreenWidth(context!!)
            // The banner keeps a 3:1 aspect ratio, e.g. a 1080 px wide screen gives 360 px height.
            val height = width / 3

            val layoutParams = getView()!!.findViewById<Banner>(R.id.banner).layoutParams
            layoutParams.width = width
            layoutParams.height = height

            view!!.findViewById<Banner>(R.id.banner).setLayoutParams(layoutParams)
            view!!.findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)
            view!!.findViewById<Banner>(R.id.banner).setImageLoader(BannerImagerLoader())
                    .setImages(images)
                    .isAutoPlay(true)
                    .setDelayTime(3800)
                    .start()

            // A user without a token is sent to login; otherwise an entry whose url is non-empty
            // opens in WebActivity with its slug as the title.
            view!!.findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
                if (TextUtils.isEmpty(BaseApplication.getInstance()!!.token)) {
                    ARouter.getInstance().build("/login_register/LoginActivity").navigation()
                } else {

                    if (entries[position].url != null && entries[position].url!!.length > 0) {
                        val intent = Intent(context!!, WebActivity::class.java)
                        intent.putExtra("url", entries[position].url)
                        intent.putExtra("title", entries[position].slug)
                        startActivity(intent)
                    }
                }
            }

            view!!.findViewById<CardView>(R.id.cv_banner).visibility = View.VISIBLE

            // Showing cv_banner changes how peekHeight is derived, so it is measured again after
            // layout.
            if (getView()?.findViewById<RelativeLayout>(R.id.rl) != null) {
                getView()!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                    if (getView()?.findViewById<RelativeLayout>(R.id.rl) != null && getView()?.findViewById<CardView>(R.id.cv_banner) != null) {
                        peekHeight = getView()!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - getView()!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                        setBottomHeight()
                    }
                }, 300)
            }
        }
    }

    /**
     * Only tag 1 events update the start address; events with any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressFromToEvent) {
        if (event.tag == 1) {
            startAddress = event.addressEntity
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The shared reference is cleared only if it still points at this instance, so a later
        // getInstance call builds a fresh fragment.
        if (fragment === this) {
            fragment = null
        }
    }

    /**
     * Returns early when the main switcher is not found; otherwise it gives the same params
     * object, with the new width and MATCH_PARENT height, to both switchers.
     */
    override fun onChangeWidth(width: Int) {
        if (view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher) == null)
            return
        val params = view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams
        params.width = width
        params.height = LinearLayout.LayoutParams.MATCH_PARENT
        view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams = params

        view!!.findViewById<CustomTextSwitcher>(R.id.intercity_no_server_tvDownUpTextSwitcher).layoutParams = params
    }

    /**
     * One shared instance is kept until it is destroyed. Each getInstance call replaces its list,
     * but the banner only shows the new list after initBanner runs, via setList, initData or
     * onResume.
     */
    companion object {
        var fragment: IntercityFragment? = null

        fun getInstance(list: List<BannerEntity>): IntercityFragment {
            if (fragment == null) {
                fragment = IntercityFragment()
            }
            fragment!!.list = list
            return fragment!!
        }
    }
}
