/*
 * Runs the city ride-booking screen: a bottom sheet with start and destination fields, an
 * immediate/appointment toggle, security-center entries, a banner carousel and a separate panel
 * for cities without service. Setters and an EventBus subscriber collect the start address, area,
 * point, order type and appointment time, and these are packed into intents for
 * ChooseAddressActivity when the start or destination field is tapped. Sheet sizing comes from
 * measurements posted 300 ms after layout changes: peekHeight is applied through setBottomHeight,
 * and maxHeight caps the sheet in the state callback. initAllMembersView must run initView before
 * initListener, because the listeners use bottomSheetBehavior and tv_start, which initView
 * assigns.
 */
package com.dordeno.city_main.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.NonNull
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
import com.dordeno.base_library.dialog.CityReservationPassengerTimeDialog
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
import com.dordeno.city_main.R
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ChangetWidth so both text switchers report their width to onChangeWidth.
 */
class CityFragment : BaseFragment(), CustomTextSwitcher.ChangetWidth {
    override fun getContentViewId(): Int {
        return R.layout.frament_city
    }

    /**
     * Banner entries read by initBanner. getInstance and setList replace the list, and onResume
     * rebuilds the carousel from it.
     */
    private var list: MutableList<BannerEntity> = mutableListOf()
    private var haveBanner: Boolean = false

    /**
     * Set to the measured height of rl minus half the banner card height. For example, rl at 900
     * px and card at 240 px give 780 px.
     */
    internal var peekHeight: Int = 0 //peekHeight
    /**
     * Measured height of ll_bottom. It stays 0 until a delayed measurement runs, and
     * onStateChanged uses it as the sheet's height cap.
     */
    internal var maxHeight: Int = 0
    /**
     * Assigned in initView. Any earlier access from initListener or setBottomHeight throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Bound in initView and left null until then, which is why setStart checks it before writing
     * the label.
     */
    private var tv_start: TextView? = null
    private var startAreaName: String = ""
    private var areaId: Int = 0
    private var startAddress: AddressEntity? = null
    /**
     * Label text kept so that a setStart call made before the view exists is shown when initView
     * runs.
     */
    private var startText: String? = null
    /**
     * Sent to ChooseAddressActivity as a Serializable when the start field is tapped.
     */
    private var pointEntity: PointEntity = PointEntity()

    /**
     * Becomes true after the first initView, so later initView calls on the same instance skip the
     * text-switcher setup.
     */
    private var isSetData: Boolean = false//是否设置了公告数据
    private var haveService: Boolean = true//城市是否开通服务
    /**
     * A value of 1 selects the layout_to_gaode sub-panel in the no-service view, and any other
     * value selects layout_no.
     */
    private var amap_type: Int = 0


    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
        // Reapplies service state stored by earlier setHaveService calls, which only updated the
        // fields while the view was not complete.
        setHaveService(haveService, amap_type)

        // EventBus throws when the same subscriber registers twice, and this method can run again
        // on the reused singleton.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {

        /**
         * Shared instance returned by getInstance. onDestroy clears it only when it still points
         * at the destroyed fragment.
         */
        var fragment: CityFragment? = null
        /**
         * Every call until that fragment is destroyed returns the same fragment, so state such as the start
         * address, area id and isSetData carries over. Each call replaces its banner list with the
         * caller's list object. The list is not copied.
         */
        fun getInstance(list: MutableList<BannerEntity>): CityFragment {
            if (fragment == null) {
                val args = Bundle()
                fragment = CityFragment()
            }
            fragment!!.list = list
            return fragment!!
        }
    }

    /**
     * Uses view!!, so calling it before the view is created or after it is destroyed throws a
     * NullPointerException.
     */
    fun setList(list: MutableList<BannerEntity>) {
        this.list = list
        if (view!!.findViewById<Banner>(R.id.banner) != null) {
            initBanner()
        }
    }


    fun setHaveService(haveService: Boolean, amap_type: Int) {
        this.haveService = haveService
        this.amap_type = amap_type

        // Changes visibility only once the inherited complete flag is set and nestedScrollView is
        // found. Otherwise the values are just stored.
        if (complete && view?.findViewById<NestedScrollView>(R.id.nestedScrollView) != null) {
            if (haveService) {
                view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility = View.GONE
            } else {
                view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility = View.VISIBLE
                // Within the no-service panel, layout_no and layout_to_gaode are mutually
                // exclusive. Only layout_to_gaode holds the tv_go_gaode button.
                if (amap_type == 1) {//高德
                    view!!.findViewById<LinearLayout>(R.id.layout_no).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.layout_to_gaode).visibility = View.VISIBLE

                } else {
                    view!!.findViewById<LinearLayout>(R.id.layout_no).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.layout_to_gaode).visibility = View.GONE

                }
            }
        }
    }

    private fun initView() {
        tv_start = mRootView!!.findViewById<TextView>(R.id.tv_start)
        if (startText != null) tv_start!!.text = startText
        //初始化bottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from(view!!.findViewById<NestedScrollView>(R.id.nestedScrollView))

        if (!isSetData) {
            // Both switchers get this same two-message array and the same in and out animations,
            // so their text stays in step.
            val message = arrayOf("安全中心", "百万保险出行无忧")
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                    .setonChangeWidth(this)
            view!!.findViewById<CustomTextSwitcher>(R.id.city_no_server_tvDownUpTextSwitcher)
                    .setonChangeWidth(this)
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                    .setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(message)
                    .startSwitch(3000)
            view!!.findViewById<CustomTextSwitcher>(R.id.city_no_server_tvDownUpTextSwitcher)
                    .setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(message)
                    .startSwitch(3000)
            isSetData = true
        }
    }

    private fun initData() {
        initBanner()
    }

    private fun initListener() {
        //监听bottomSheet状态的改变
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            // Logs every state change, and once the sheet leaves the dragging state it shrinks any
            // height above maxHeight. For example, a 1400 px sheet with maxHeight 1100 is set to
            // 1100 px.
            override fun onStateChanged(@NonNull bottomSheet: View, newState: Int) {
                LogUtil.log("选择1111", "CITY滑动状态" + newState)
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    val lp = bottomSheet.layoutParams
                    if (bottomSheet.height > maxHeight) {
                        lp.height = maxHeight
                        bottomSheet.layoutParams = lp
                    }
                }

            }

            override fun onSlide(@NonNull bottomSheet: View, slideOffset: Float) {

            }
        })

        //立即用车
        view!!.findViewById<TextView>(R.id.tv_choose_now).setOnClickListener(object : NoDoubleClickListener() {
            // Switches to immediate mode: it highlights this tab, hides the time row, resets
            // tv_time to the placeholder and sets orderType to 1. earlyTime keeps its old value,
            // but the destination tap sends it only while tv_time differs from the placeholder.
            override fun onNoDoubleClick(v: View) {
                view!!.findViewById<TextView>(R.id.tv_choose_now_line).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_appointment_line).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_now).setTextColor(resources.getColor(R.color.colorMain))
                view!!.findViewById<TextView>(R.id.tv_choose_appointment).setTextColor(resources.getColor(R.color.color_888))

                view!!.findViewById<LinearLayout>(R.id.ll_choose_time).findViewById<LinearLayout>(R.id.ll_choose_time).visibility = View.GONE
                view!!.findViewById<View>(R.id.appointment_line).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.city_appointment_time)
                orderType = 1

                // The 300 ms delay lets a layout pass measure the views after the visibility
                // change. The null check drops the run if the view was destroyed in the meantime.
                view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                        setBottomHeight()
                    }
                }, 300)
                view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight
                    }
                }, 300)

            }
        })
        //预约用车
        view!!.findViewById<TextView>(R.id.tv_choose_appointment).setOnClickListener(object : NoDoubleClickListener() {
            // Switches to appointment mode, showing the time row and its divider and setting
            // orderType to 2. peekHeight and maxHeight are measured again because the extra row
            // changes the heights.
            override fun onNoDoubleClick(v: View) {
                view!!.findViewById<View>(R.id.tv_choose_appointment_line).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.tv_choose_now_line).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_now).setTextColor(resources.getColor(R.color.color_888))
                view!!.findViewById<TextView>(R.id.tv_choose_appointment).setTextColor(resources.getColor(R.color.colorMain))

                view!!.findViewById<LinearLayout>(R.id.ll_choose_time).findViewById<LinearLayout>(R.id.ll_choose_time).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.appointment_line).visibility = View.VISIBLE
                orderType = 2

                view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                        setBottomHeight()
                    }
                }, 300)
                view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight
                    }
                }, 300)
            }
        })
        //预约时间
        view!!.findViewById<LinearLayout>(R.id.ll_choose_time).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // A logged-out user is sent to the login route instead of seeing the time picker.
                if (isLogin()) {
                    val dialog = CityReservationPassengerTimeDialog(context!!, 1)
                    dialog.setOnPassengerTimeDialogClick(object : CityReservationPassengerTimeDialog.OnPassengerTimeDialogListener {
                        override fun onPassengerTimeDialogClick(str: String) {
                            // Strings of five characters or fewer, including an empty one, are
                            // shown whole. Longer strings drop their first five characters on
                            // screen, so a 16-character value shows its last 11. earlyTime always
                            // keeps the full string.
                            if (str == "" || str.length <= 5) {
                                view!!.findViewById<TextView>(R.id.tv_time).text = str
                                earlyTime = str
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_time).text = str.substring(5, str.length)
                                earlyTime = str
                            }

                        }

                        override fun onPassengerTimeDialogCancel() {

                        }
                    }).show()
                } else {
                    // The login route is opened with FLAG_ACTIVITY_NEW_TASK through ARouter.
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })

        //行程安全
        view!!.findViewById<RelativeLayout>(R.id.rl_security_center).setOnClickListener(object : NoDoubleClickListener() {
            // Security-center entry in the serviced panel. rl_no_server_security_center below does
            // the same in the no-service panel.
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val dialog = SecurityCenterDialog(context!!, 0)
                    dialog.show()
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }

            }
        })
        //行程安全
        view!!.findViewById<RelativeLayout>(R.id.rl_no_server_security_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val dialog = SecurityCenterDialog(context!!, 0)
                    dialog.show()
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }

            }
        })

        //从哪里出发
        tv_start!!.setOnClickListener(object : NoDoubleClickListener() {
            // Opens address selection for the start point with tag 1 and is_taxi 0. It passes the
            // area name, area id and the current pointEntity.
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val intent = Intent(context, ChooseAddressActivity::class.java)
                    intent.putExtra("tag", 1)
                    intent.putExtra("is_taxi", 0)
                    intent.putExtra("startName", startAreaName)
                    intent.putExtra("startAreaId", areaId)
                    intent.putExtra("pointEntity", pointEntity as Serializable)
                    LogUtil.log("BWQ", "" + pointEntity.lat + ",,, " + pointEntity.lon)
                    startActivity(intent)
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })

        //前往哪里
        view!!.findViewById<TextView>(R.id.tv_end).setOnClickListener(object : NoDoubleClickListener() {
            // Opens address selection for the destination with tag 2. The start address entity may
            // be null here. appointmentTime is added only when tv_time is non-empty and not the
            // placeholder, which in practice means a time was picked in appointment mode.
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val intent = Intent(context, ChooseAddressActivity::class.java)
                    intent.putExtra("tag", 2)
                    intent.putExtra("is_taxi", 0)
                    intent.putExtra("startAreaId", areaId)
                    intent.putExtra("startName", startAreaName)
                    intent.putExtra("startAddress", startAddress as Serializable?)
                    if (view!!.findViewById<TextView>(R.id.tv_time).text.toString() != resources.getString(R.string.city_appointment_time)) {
                        if (view!!.findViewById<TextView>(R.id.tv_time).text.length > 0) {
                            intent.putExtra("appointmentTime", earlyTime)
                        }
                    }
                    intent.putExtra("orderType", orderType)
                    startActivity(intent)
                } else {
                    ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                }
            }
        })

        //前往高德打车
        view!!.findViewById<TextView>(R.id.tv_go_gaode).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Does nothing until a start address entity exists. It comes from setStart or an
                // AddressFromToEvent with tag 1.
                if (startAddress != null) {
                    checkGaodeMap(startAddress!!.lat.toDouble(), startAddress!!.lon.toDouble(), startAddress!!.address)
                }
            }
        })

        //回到当前定位
        view!!.findViewById<ImageView>(R.id.img_my_location).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // This fragment only posts ToCurrentLocationEvent. Its own subscriber handles
                // AddressFromToEvent only.
                EventBus.getDefault().post(ToCurrentLocationEvent())
            }
        })

        //回到当前定位(没有城市服务的界面)
        view!!.findViewById<ImageView>(R.id.img_no_server_my_location).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                EventBus.getDefault().post(ToCurrentLocationEvent())
            }
        })

    }


    /**
     * Stored for the next start or destination tap. It does not refresh any view.
     */
    fun setAreaId(areaId: Int) {
        this.areaId = areaId
    }

    fun setAreaName(startAreaName: String) {
        this.startAreaName = startAreaName
    }

    /**
     * The city name, entity and label text are stored even before the view is ready. The label is
     * set here once the view is complete and tv_start is bound, otherwise initView sets it. The
     * startAddress parameter is the display text, while the field of the same name holds the entity.
     */
    fun setStart(startCity: String, startAddress: String, addressEntity: AddressEntity) {
        LogUtil.log("FlashFragment", "City $startAddress  $addressEntity complete = $complete")
        this.startAreaName = startCity
        this.startAddress = addressEntity
        this.startText = startAddress
        LogUtil.log("Index", "CITY $startAddress  $addressEntity")
        if (complete && tv_start != null) {
            LogUtil.log("Index", "CITY IF $startAddress  $addressEntity")
            if (startCity.length > 0) {
                tv_start!!.text = startAddress

            } else {
                tv_start!!.text = startAddress

            }

        }
    }

    /**
     * Replaces the point that is sent on the next start-field tap.
     */
    fun setPoint(pointEntity: PointEntity) {
        this.pointEntity = pointEntity
    }


    override fun onResume() {
        super.onResume()
        // Rebuilds the banner on every resume so that a list swapped in while paused is shown.
        initBanner()
        // The findViewById null guards let the delayed measurements be skipped on layouts that
        // lack these views.
        if (view!!.findViewById<RelativeLayout>(R.id.rl) != null) {
            view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed(object : Runnable {
                override fun run() {
                    if (view == null) return
                    if (view!!.findViewById<RelativeLayout>(R.id.rl) != null) {
                        peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                        setBottomHeight()
                    }
                }
            }, 300)
        }
        if (view!!.findViewById<LinearLayout>(R.id.ll_bottom) != null) {
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed(object : Runnable {
                override fun run() {
                    if (view == null) return
                    if (view!!.findViewById<LinearLayout>(R.id.ll_bottom) != null) {
                        maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight
                    }

                }
            }, 300)
        }

    }


    /**
     * 动态设置bottomSheet状态的高度
     */
    internal fun setBottomHeight() {
        LogUtil.log("动态高度", "动态高度" + peekHeight)
        // Turning hideable off keeps the user from swiping the sheet fully away. Only the peek
        // height changes here.
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheetBehavior.isHideable = false
    }

    /**
     * Full string from the time dialog, sent as appointmentTime. It is not cleared when switching
     * back to immediate mode.
     */
    private var earlyTime: String = ""
    /**
     * 1 means immediate and 2 means appointment. It starts at 1, and the tab handlers set it.
     */
    private var orderType: Int = 1


    /**
     * 初始化banner
     */
    private fun initBanner() {
        // An empty list changes nothing, so the banner card keeps whatever visibility it had.
        if (!list.isEmpty()) {
            //有图片则设置图片
            haveBanner = true
            // toList makes a new list, so click positions keep matching the loaded images even if
            // list is later replaced or changed.
            val bannerList = list.toList()
            val images = ArrayList<String?>()
            list.forEach { item ->
                images.add(item.pic)
            }
            val screenWidth = DeviceScreen.getScreenWidth(context!!)
            // The banner is sized to full screen width at a 3:1 ratio. For example, a 1080 px wide
            // screen gives a 360 px tall banner.
            val screenHeight = screenWidth / 3
            var layoutParams = view!!.findViewById<Banner>(R.id.banner).layoutParams
            layoutParams.width = screenWidth
            layoutParams.height = screenHeight
            view!!.findViewById<Banner>(R.id.banner).layoutParams = layoutParams
            //设置banner样式
            view!!.findViewById<Banner>(R.id.banner).setBannerStyle(1)
            //设置指示器位置
            view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
            view!!.findViewById<Banner>(R.id.banner).setImageLoader(BannerImagerLoader())
            //设置图片集合
            view!!.findViewById<Banner>(R.id.banner).setImages(images)
            //设置自动轮播
            view!!.findViewById<Banner>(R.id.banner).isAutoPlay(true)
            //设置轮播时间
            view!!.findViewById<Banner>(R.id.banner).setDelayTime(3800)
            //banner设置方法全部调用完毕时最后调用
            view!!.findViewById<Banner>(R.id.banner).start()
            //banner进行点击事件
            view!!.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // Banner taps require a non-empty token. Without one, the login route opens
                    // without the NEW_TASK flag that the other handlers add.
                    var baseApplication = BaseApplication.getInstance()!!
                    if (TextUtils.isEmpty(baseApplication!!.getToken())) {
                        ARouter.getInstance().build("/login_register/LoginActivity").navigation()
                    } else {
                        // Entries with a null or empty url do nothing when tapped. The position
                        // indexes the list the banner was built from.
                        if (bannerList.get(position).url != null && bannerList.get(position).url!!.length > 0) {
                            val intent = Intent(context!!, WebActivity::class.java)
                            intent.putExtra("url", bannerList.get(position).url)
                            intent.putExtra("title", bannerList.get(position).slug)
                            startActivity(intent)

                        }
                    }

                }
            })
            // Showing the card changes its measured height, so peekHeight is recomputed after the
            // next layout.
            view!!.findViewById<CardView>(R.id.cv_banner).visibility = View.VISIBLE
            if (view!!.findViewById<RelativeLayout>(R.id.rl) != null) {
                view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed(object : Runnable {
                    override fun run() {
                        if (view == null) return
                        if (view!!.findViewById<RelativeLayout>(R.id.rl) != null && view!!.findViewById<CardView>(R.id.cv_banner) != null) {
                            peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                            setBottomHeight()
                        }
                    }
                }, 300)
            }

        }
    }

    /**
     * Runs on the main thread. A tag of 1 replaces only the start address entity, not startText or
     * the tv_start label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressFromToEvent) {
        if (event.tag == 1) {
            this.startAddress = event.addressEntity
        }
    }

    /**
     * Unregisters from EventBus to match the registration in initAllMembersView. The singleton is
     * cleared only if it is this instance, so a newer instance stays reachable.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (fragment === this) {
            fragment = null
        }
    }

    /**
     * 公告宽度监听
     */
    override fun onChangeWidth(width: Int) {
        // The reported width is written to both switchers through one shared LayoutParams object,
        // so they end up equally wide and match their parent's height.
        if (view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher) == null) return
        var layoutParams = view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams
        layoutParams.width = width + 0
        layoutParams.height = -1//LinearLayout.LayoutParams.MATCH_PARENT
        view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams = layoutParams
        view!!.findViewById<CustomTextSwitcher>(R.id.city_no_server_tvDownUpTextSwitcher).layoutParams = layoutParams
    }

    /*跳转到市场*/
    private fun intentMarker() {
        try {
            val uri = Uri.parse("market://details?id=com.sankuai.meituan")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showShort("未检测到应用市场")
        }

    }
}
