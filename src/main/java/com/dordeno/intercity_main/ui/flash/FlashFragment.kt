/*
 * Drives the panel for starting a delivery: two text switchers cycle the same strings, an optional
 * banner auto-plays, and a bottom sheet gets its peek and maximum heights from layout sizes
 * measured after a delay. The host pushes state in through setters (area id and name, map point,
 * start address, banner list, service availability). Each setter stores its value and only touches
 * views when a view exists; initAllMembersView or onResume apply the stored values later. EventBus
 * events fill in the sender's address and contact, and the start and end rows pass them as extras
 * to FillPersonInformationActivity.
 */
package com.dordeno.intercity_main.ui.flash

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.SecurityCenterDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.event.FlashAddressPersonFromToEvent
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
import com.youth.banner.listener.OnBannerListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ChangetWidth so both text switchers can report a width back here through
 * onChangeWidth.
 */
class FlashFragment : BaseFragment(), CustomTextSwitcher.ChangetWidth {
    override fun onChangeWidth(width: Int) {
        // Only the normal switcher is checked. The no-service switcher then gets the very same
        // LayoutParams object, so both end up with the reported width and MATCH_PARENT height.
        if (view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)==null){
            return
        }
        val lp= view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams
        lp.width = width
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams=lp

        view!!.findViewById<CustomTextSwitcher>(R.id.flash_no_server_tvDownUpTextSwitcher).layoutParams=lp
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_flash
    }




    private var tv_flash_start: TextView? = null

    /**
     * Assigned in initView. initListener and setBottomHeight use it, so calling either before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
        // Reapplies the stored flag, so a value passed to setHaveService before the view existed
        // takes effect here.
        setHaveService(haveService)
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    private var list: List<BannerEntity> = ArrayList()

    /**
     * Stays 0 until the delayed ll_bottom measurement in onResume runs; onStateChanged clamps the
     * sheet height to this value.
     */
    private var maxHeight: Int = 0
    private var startAreaName = ""
    private var startLocation = ""
    /**
     * Measured height of rl minus half the banner card. For example, rl 1200 px and card 300 px
     * give 1200 - 150 = 1050.
     */
    private var peekHeight: Int = 0


    fun setList(list: List<BannerEntity>) {
        this.list = list


        // Before onCreateView only the list is kept; initData and onResume build the banner.
        if (view?.findViewById<Banner>(R.id.banner) != null) {
            initBanner()
        }

    }


    /**
     * Starts true, so the normal panel shows unless the host says there is no service.
     */
    private var haveService = true

    fun setHaveService(haveService: Boolean) {
        this.haveService = haveService
        // When complete is false only the flag is stored, and the short-circuit skips every view
        // lookup.
        if (complete&&view!!.findViewById<NestedScrollView>(R.id.nestedScrollView)!=null){
            // True shows nestedScrollView and hides ll_no_server, false does the reverse, so
            // exactly one of the two panels is visible.
            if (haveService){
                view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility=View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility=View.GONE
            }else{
                view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility=View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility=View.VISIBLE
            }
        }

    }

    companion object {
        /**
         * Shared instance reused by getInstance; onDestroy clears it only when the instance being
         * destroyed is this one.
         */
        var fragment: FlashFragment? = null

        fun getInstance(list: List<BannerEntity>): FlashFragment {
            if (fragment == null) {
                fragment = FlashFragment()
            }
            // Assigns the field directly instead of calling setList, so no banner is built here;
            // initData or onResume builds it from this list.
            fragment!!.list = list
            return fragment!!
        }
    }

    private var startAddress: AddressEntity? = null

    /**
     * Set after the first binding, so later initView calls do not bind or start the switchers
     * again.
     */
    private var isSetData: Boolean = false

    private var areaId: Int = 0

    private fun initView() {
        tv_flash_start = mRootView!!.findViewById(R.id.tv_flash_start)
        bottomSheetBehavior =
            BottomSheetBehavior.from<View>(view!!.findViewById<NestedScrollView>(R.id.nestedScrollView))

        if (!isSetData) {
            // Both switchers get these strings, the same animations and the same startSwitch
            // argument, so the normal and no-service panels show matching text.
            val s = arrayOf("安全中心", "百万保险出行无忧")
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).setonChangeWidth(this)
            view!!.findViewById<CustomTextSwitcher>(R.id.flash_no_server_tvDownUpTextSwitcher).setonChangeWidth(this)

            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                .setInAnimation(R.anim.animation_down_up_in_animation)
                .setOutAnimation(R.anim.animation_down_up_out_animation)
                .bindData(s)
                .startSwitch(3000)
            view!!.findViewById<CustomTextSwitcher>(R.id.flash_no_server_tvDownUpTextSwitcher)
                    .setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(s)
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

    private var pointEntity = PointEntity()

    fun setPoint(pointEntity: PointEntity) {
        this.pointEntity = pointEntity
        LogUtil.log("FlashFragment", "" + this.pointEntity.lat + ",,, " + this.pointEntity.lon)
    }

    /**
     * Always stores the city, text and entity. The label is written only when complete is true and
     * initView has already found tv_flash_start.
     */
    fun setStart(startCity: String, startAddress: String, addressEntity: AddressEntity) {
        LogUtil.log("FlashFragment", "Flash $startAddress  $addressEntity complete = $complete")
        this.startAddress = addressEntity
        startAreaName = startCity
        startLocation = startAddress
        if (complete) {
            if (tv_flash_start != null) {
                LogUtil.log("FlashFragment", "INTERCITY IF$startAddress  $addressEntity")
                if (startCity.isNotEmpty()) {
                    tv_flash_start!!.text = startAddress
                } else {
                    tv_flash_start!!.text = startAddress
                }

            }
        }
    }

    private fun initListener() {
        // The callback caps the sheet once it settles into any state other than dragging, so it
        // can be pulled freely but never rests taller than maxHeight.
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                LogUtil.log("FlashFragment", "CITY滑动状态$newState")

                // 拖动中不限制高度
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    val layoutParams = bottomSheet.layoutParams
                    // Example: a sheet 1400 px tall with maxHeight 1100 is set to 1100; a sheet
                    // 900 px tall is left unchanged.
                    if (bottomSheet.height > maxHeight) {
                        layoutParams.height = maxHeight
                        bottomSheet.layoutParams = layoutParams
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        // Both security-center rows act the same: a logged-in user gets SecurityCenterDialog,
        // anyone else is routed to the login screen as a new task.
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
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }

        })


        // Opens the person form with tag 1. The single areaId is sent as both startAreaId and
        // startCityId, together with the current location text, map point and any sender contact
        // already known.
        view!!.findViewById<LinearLayout>(R.id.layout_start)!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin) {
                    val intent = Intent(context, FillPersonInformationActivity::class.java)
                    intent.putExtra("tag", 1)
                    intent.putExtra("startName", startAreaName)
                    intent.putExtra("startAreaId", areaId)
                    intent.putExtra("startCityId", areaId)
                    intent.putExtra("startLoc", startLocation)
                    intent.putExtra("pointEntity", pointEntity)
                    intent.putExtra("startPersonName", startPersonName)
                    intent.putExtra("startPersonPhone", startPersonPhone)
                    LogUtil.log("BWQ", "" + pointEntity.lat + ",,, " + pointEntity.lon)
                    startActivity(intent)
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }

        })
        view!!.findViewById<LinearLayout>(R.id.layout_end).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin) {
                    // The end row stays blocked, with a toast, until a start address, a sender
                    // name and a phone exist and the start label no longer holds the given marker
                    // text.
                    if (startAddress == null || startPersonName == "" || startPersonPhone == "" ||
                        tv_flash_start!!.text.contains("正在获取上车地点")) {
                        ToastUtil.showShort("请先完善寄件人信息")
                    } else {

                        chooseEnd()
                    }
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })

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

    }




    /**
     * Public entry for the end step, using tag 2. It sends the startAddress entity instead of
     * startName, startLoc and pointEntity, and it checks isLogin again itself.
     */
    fun chooseEnd() {
        if (isLogin) {
            val intent = Intent(context, FillPersonInformationActivity::class.java)
            intent.putExtra("tag", 2)//是终点地址过来的
            intent.putExtra("startAreaId", areaId)
            intent.putExtra("startCityId", areaId)
            intent.putExtra("startAddress", startAddress)
            intent.putExtra("startPersonName", startPersonName)
            intent.putExtra("startPersonPhone", startPersonPhone)
            startActivity(intent)
        } else {
            ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        }
    }

    /**
     * Rebuilds the banner on every resume, then schedules measurement of the peek and maximum
     * heights.
     */
    override fun onResume() {
        super.onResume()
        initBanner()

        //在界面显示完成后 延时 300 毫秒 获取布局高度
        if (   view!!.findViewById<RelativeLayout>(R.id.rl)!=null) {
            // The 300 ms delay lets layout finish so measuredHeight is filled. The inner check
            // uses view? because the view may be gone when the block runs.
            view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                if (  view?.findViewById<RelativeLayout>(R.id.rl)!=null) {
                    peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2

                    setBottomHeight()
                }

            }, 300)
        }

        if (  view!!.findViewById<LinearLayout>(R.id.ll_bottom)!=null) {
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed({

                if (  view?.findViewById<LinearLayout>(R.id.ll_bottom)!=null) {
                    // Sets the cap used by onStateChanged from ll_bottom's measured height.
                    maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight
                }


            }, 300)
        }
    }

    private fun setBottomHeight() {
        LogUtil.log("动态高度", "动态高度$peekHeight")
        // Applies the value from the most recent delayed measurement. Both onResume and initBanner
        // can call this, so whichever block runs last wins.
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheetBehavior.isHideable = false//使用者是否可以点击或滑动menu 关闭BottomSheet布局
    }

    private var haveBanner = false

    private fun initBanner() {
        // An empty list leaves the banner untouched: no images are set, the card's visibility is
        // not changed and no height is recomputed.
        if (list.isNotEmpty()) {
            haveBanner = true
            // A copy taken now, so a later setList cannot shift the indices the click listener
            // below reads.
            val entries = list.toList()
            val images = ArrayList<String>()
            // Images are added in list order, so the position passed to OnBannerClick indexes the
            // same entry in entries, the list the banner was built from.
            for (bannerEntity in list) {
                images.add(bannerEntity.pic)
            }
            // 运营位 宽高比 3：1
            val screenWidth = DeviceScreen.getScreenWidth(context!!)
            // Keeps a 3:1 ratio from screen width. For example, 1080 px wide gives a height of 360
            // px.
            val screenHeight = screenWidth / 3

            val layoutParams = view!!.findViewById<Banner>(R.id.banner).layoutParams
            layoutParams.width = screenWidth
            layoutParams.height = screenHeight
            view!!.findViewById<Banner>(R.id.banner).layoutParams = layoutParams
            view!!.findViewById<Banner>(R.id.banner).setBannerStyle(1)    //设置指示器样式
            view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(6)//指示器居中
            view!!.findViewById<Banner>(R.id.banner).setImageLoader(BannerImagerLoader())//图片加载器
            view!!.findViewById<Banner>(R.id.banner).setImages(images)
            view!!.findViewById<Banner>(R.id.banner).isAutoPlay(true)
            view!!.findViewById<Banner>(R.id.banner).setDelayTime(3800) //轮播间隔  ms
            view!!.findViewById<Banner>(R.id.banner).start()
            view!!.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // A null or empty token sends the user to login, without the new-task flag
                    // used elsewhere. Otherwise a tap opens WebActivity only when the entry has a
                    // non-empty url, with slug as the title.
                    if (TextUtils.isEmpty(BaseApplication.instance!!.token)) {
                        ARouter.getInstance().build("/login_register/LoginActivity").navigation()
                    } else {
                        if (entries[position].url != null && entries[position].url!!.isNotEmpty()) {
                            //本地web  webview
                            val intent = Intent(context!!, WebActivity::class.java)
                            intent.putExtra("url", entries[position].url)
                            intent.putExtra("title", entries[position].slug)
                            startActivity(intent)
                        }
                    }
                }
            })
            // Showing the card changes its height, so peekHeight is measured again after another
            // 300 ms delay using the new card size.
            view!!.findViewById<CardView>(R.id.cv_banner).visibility = View.VISIBLE
            //            设置bottomSheet 的高度
            if (view!!.findViewById<RelativeLayout>(R.id.rl) != null) {
                view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                    if (  view?.findViewById<RelativeLayout>(R.id.rl)!=null) {
                        if (view?.findViewById<CardView>(R.id.cv_banner)!=null){
                            peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                            setBottomHeight()
                        }

                    }

                }, 300)
            }
        }
    }

    /**
     * Filled only by FlashAddressPersonFromToEvent with tag 1. Until then both are empty, which
     * keeps the end row blocked.
     */
    private var startPersonName = ""
    private var startPersonPhone = ""

    /**
     * Tag 1 replaces only the start address; the labels and contact fields stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressFromToEvent) {
        if (event.tag == 1) {
            startAddress = event.addressEntity
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlashAddressPersonFromToEvent) {
        if (event.tag == 1) {
            startAddress = event.addressEntity
            startPersonName = event.personName
            startPersonPhone = event.personPhone
            // Shows the name and phone separated by three spaces. The start label becomes the
            // city, the dot string resource, then the address.
            view!!.findViewById<TextView>(R.id.tv_start_person).text = "$startPersonName   $startPersonPhone"

            tv_flash_start!!.text = startAddress!!.city + resources.getString(com.dordeno.base_library.R.string.dot) + startAddress!!.address
        }

    }

    /**
     * Unregisters from EventBus, and clears the shared instance only when it is this fragment, so
     * a newer instance is not dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("FlashFragment", "onDestroy")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (fragment === this) {
            fragment = null
        }
    }

}
