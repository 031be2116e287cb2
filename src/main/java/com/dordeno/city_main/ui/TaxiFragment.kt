/*
 * Shows the taxi booking panel inside a bottom sheet, with start and end address fields, a tab to
 * choose a ride now or by appointment, a banner carousel, safety-center entries and a separate
 * no-service layout. The host passes data in through the setters, and these store fields first and
 * touch views only once the view exists. AddressFromToEvent messages can also replace the start
 * address. Address clicks open ChooseAddressActivity with the stored area, start address, order
 * type and appointment time, and users who are not logged in go to the login screen instead. Sheet
 * heights are measured 300 ms after layout changes, and a single instance kept in the companion
 * holds this state across view rebuilds.
 */
package com.dordeno.city_main.ui

import android.content.Intent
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
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.base_library.web.WebActivity
import com.dordeno.city_main.R
import com.youth.banner.Banner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ChangetWidth so that both text switchers report a width back through onChangeWidth.
 */
class TaxiFragment : BaseFragment(), CustomTextSwitcher.ChangetWidth {
    override fun getContentViewId(): Int {
        return R.layout.frament_taxi
    }

    /**
     * initView must run before initListener, because the listeners read the lateinit
     * bottomSheetBehavior and tv_start. setHaveService runs again here so that a value stored
     * before the view existed is now applied. Registration is guarded because the shared instance
     * can pass through here more than once, and EventBus rejects a second registration of the same
     * subscriber.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
        setHaveService(haveService, amap_type)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                .register(this)
        }
    }

    /**
     * Assigned in initView. setBottomHeight and the sheet callback depend on it having been set
     * first.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Measured from ll_bottom 300 ms after resume or after a tab switch. The sheet callback uses
     * it as the upper bound on sheet height.
     */
    internal var maxHeight: Int = 0
    /**
     * Computed as the rl height minus half the cv_banner height. For example, rl at 600 px and a
     * 200 px banner card give a peek of 500 px.
     */
    internal var peekHeight: Int = 0


    private var list: List<BannerEntity> = ArrayList<BannerEntity>()

    /**
     * The list is stored even when no banner view is found. In that case initData or onResume
     * builds the carousel from it later.
     */
    fun setList(list: List<BannerEntity>) {
        this.list = list
        if (view!!.findViewById<Banner>(R.id.banner) == null)
            return
        initBanner()
    }

    private var areaId: Int = 0    //区域id
    private var startAreaName = ""    //区域name
    private var pointEntity = PointEntity()     //经纬度
    private var isSetData = false
    private var haveBanner = false
    private var haveService = true
    private var amap_type: Int = 0

    /**
     * Holds the full string returned by the time dialog. It is sent only while tv_time shows
     * something other than the default prompt.
     */
    internal var earlyTime = ""   //预约时间
    /**
     * 1 means ride now and 2 means appointment. The default of 1 matches the tab that starts out
     * selected.
     */
    internal var orderType = 1   //订单类型

    /**
     * Applies any start text that setStart stored before tv_start could be found.
     */
    private fun initView() {
        tv_start = mRootView.findViewById(R.id.tv_start)
        if (startText != null) tv_start!!.text = startText
        bottomSheetBehavior = BottomSheetBehavior.from<View>(view!!.findViewById<NestedScrollView>(R.id.nestedScrollView))
        // The flag belongs to the shared instance, so once set it also skips this block on later
        // view rebuilds.
        if (!isSetData) {
            // Both switchers cycle through these two strings every 3000 ms.
            val ss = arrayOf("安全中心", "百万保险出行无忧")
            // The width listener is attached before switching starts, so the first width report
            // reaches onChangeWidth.
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).setonChangeWidth(this)
            view!!.findViewById<CustomTextSwitcher>(R.id.no_server_tvDownUpTextSwitcher).setonChangeWidth(this)
            view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).setInAnimation(R.anim.animation_down_up_in_animation)
                .setOutAnimation(R.anim.animation_down_up_out_animation)
                .bindData(ss)
                .startSwitch(3000)
            view!!.findViewById<CustomTextSwitcher>(R.id.no_server_tvDownUpTextSwitcher).setInAnimation(R.anim.animation_down_up_in_animation)
                .setOutAnimation(R.anim.animation_down_up_out_animation)
                .bindData(ss)
                .startSwitch(3000)
            isSetData = true
        }
    }

    /**
     * 数据初始化
     */
    private fun initData() {
        // Does nothing while the banner list is empty.
        initBanner()
    }

    private var tv_start: TextView? = null

    /**
     * 监听
     *
     */
    private fun initListener() {
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            // Once the sheet settles in any state other than dragging, a sheet taller than
            // maxHeight is clamped. For example, a 900 px sheet with maxHeight 700 is set to 700.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                LogUtil.log("选择1111", "CITY滑动状态$newState")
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
        // Ride-now tab: hides the time row and resets tv_time to the default prompt, so the
        // end-address click stops sending appointmentTime even though earlyTime keeps its old
        // value.
        view!!.findViewById<TextView>(R.id.tv_choose_now).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                view!!.findViewById<TextView>(R.id.tv_choose_now_line).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_appointment_line).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_now).setTextColor(resources.getColor(R.color.colorMain))
                view!!.findViewById<TextView>(R.id.tv_choose_appointment).setTextColor(resources.getColor(R.color.color_888))
                view!!.findViewById<LinearLayout>(R.id.ll_choose_time).visibility = View.GONE
                view!!.findViewById<View>(R.id.appointment_line).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.city_appointment_time)
                orderType = 1
                // The delay lets the visibility changes above reach a layout pass before
                // measuring. The view check covers a view destroyed during the wait.
                view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                    if (view == null) return@postDelayed
                    peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                    setBottomHeight()

                }, 300)
                view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed({
                    if (view == null) return@postDelayed
                    maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight

                }, 300)
            }
        })
        // Appointment tab: shows the time row and its divider and switches orderType to 2. Heights
        // are then re-measured, because the row changes the panel's height.
        view!!.findViewById<TextView>(R.id.tv_choose_appointment).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                view!!.findViewById<TextView>(R.id.tv_choose_appointment_line).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_now_line).visibility = View.INVISIBLE
                view!!.findViewById<TextView>(R.id.tv_choose_now).setTextColor(resources.getColor(R.color.color_888))
                view!!.findViewById<TextView>(R.id.tv_choose_appointment).setTextColor(resources.getColor(R.color.colorMain))
                view!!.findViewById<LinearLayout>(R.id.ll_choose_time).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.appointment_line).visibility = View.VISIBLE
                orderType = 2
                view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                    if (view == null) return@postDelayed
                    peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                    setBottomHeight()

                }, 300)

                // Measured after the same 300 ms delay as the peek height, so the cap reflects the
                // newly shown time row.
                view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed({ if (view != null) maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight }, 300)
            }
        })

        view!!.findViewById<LinearLayout>(R.id.ll_choose_time).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {

                // Picking a time requires login, and the dialog is never opened for a guest.
                if (!isLogin) {
                    ARouter.getInstance().build("/login_register/LoginActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    return
                }
                val timeDialog = CityReservationPassengerTimeDialog(context!!, 1)
                timeDialog.setOnPassengerTimeDialogClick(object :
                    CityReservationPassengerTimeDialog.OnPassengerTimeDialogListener {
                    override fun onPassengerTimeDialogClick(date: String) {
                        // For a date longer than five characters, only the characters from index 5
                        // onward are shown, while earlyTime keeps the full string. A 16-character
                        // value therefore shows its last 11 characters. Shorter or empty values
                        // are used unchanged.
                        if (date != "" && date.length > 5) {
                            view!!.findViewById<TextView>(R.id.tv_time).text = date.substring(5, date.length)
                            earlyTime = date
                        } else {
                            view!!.findViewById<TextView>(R.id.tv_time).text = date
                            earlyTime = date
                        }
                    }

                    override fun onPassengerTimeDialogCancel() {
                    }
                }).show()
            }
        })
        // The service layout and the no-service layout each open the same security-center dialog
        // behind the same login check.
        view!!.findViewById<RelativeLayout>(R.id.rl_security_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (!isLogin) {
                    ARouter.getInstance().build("/login_register/LoginActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    return
                }
                SecurityCenterDialog(context!!, 0).show()
            }
        })

        view!!.findViewById<RelativeLayout>(R.id.rl_no_server_security_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (!isLogin) {
                    ARouter.getInstance().build("/login_register/LoginActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    return
                }
                SecurityCenterDialog(context!!, 0).show()
            }
        })


        // Choosing the start address sends tag 1 with the area id, the area name and the stored
        // coordinates.
        tv_start!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (!isLogin) {
                    ARouter.getInstance().build("/login_register/LoginActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    return
                }
                val intent = Intent(context, ChooseAddressActivity::class.java)
                intent.putExtra("tag", 1)
                intent.putExtra("is_taxi", 1)
                intent.putExtra("startAreaId", areaId)
                intent.putExtra("startName", startAreaName)
                intent.putExtra("pointEntity", pointEntity)
                LogUtil.log("BWQ", "" + pointEntity.getLat() + ",,, " + pointEntity.getLon())
                startActivity(intent)
            }
        })
        // Choosing the end address sends tag 2 with the current start address, which may still be
        // null, together with the order type.
        view!!.findViewById<TextView>(R.id.tv_end).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (!isLogin) {
                    ARouter.getInstance().build("/login_register/LoginActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    return
                }
                val intent = Intent(context, ChooseAddressActivity::class.java)
                intent.putExtra("tag", 2)
                intent.putExtra("is_taxi", 1)
                intent.putExtra("startAreaId", areaId)
                intent.putExtra("startName", startAreaName)

                intent.putExtra("startAddress", startAddress)
                val tvTime = view!!.findViewById<TextView>(R.id.tv_time)
                // appointmentTime is added only when tv_time is non-empty and differs from the
                // default prompt.
                if (tvTime.text.toString() != resources.getString(R.string.city_appointment_time) && tvTime.text.length > 0) {
                    intent.putExtra("appointmentTime", earlyTime)
                }
                intent.putExtra("orderType", orderType)
                startActivity(intent)
            }
        })
        view!!.findViewById<TextView>(R.id.tv_go_gaode).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Nothing happens until a start address is known. parseDouble throws
                // NumberFormatException if lat or lon is not numeric.
                if (startAddress != null) {
                    checkGaodeMap(
                        java.lang.Double.parseDouble(startAddress!!.lat),
                        java.lang.Double.parseDouble(startAddress!!.lon),
                        startAddress!!.address
                    )
                }

            }
        })

        // Both location buttons post ToCurrentLocationEvent and leave the handling to whichever
        // subscriber is registered for it.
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
     * The value is read only when an address is clicked, so it can be set before the view exists.
     */
    fun setAreaId(areaId: Int) {
        this.areaId = areaId
    }

    private var startAddress: AddressEntity? = null
    private var startText: String? = null


    fun setAreaName(startAreaName: String) {
        this.startAreaName = startAreaName
    }

    /**
     * 主界面传递数据
     * @param startCity 城市名称
     * @param startAddress 上车地址
     * @param addressEntity 上车地址实体
     */
    fun setStart(startCity: String, startAddress: String, addressEntity: AddressEntity) {
        LogUtil.log("FlashFragment", "City $startAddress  $addressEntity complete = " + complete)
        this.startAreaName = startCity
        this.startAddress = addressEntity
        this.startText = startAddress
        LogUtil.log("Index", "CITY $startAddress  $addressEntity")
        // The values are stored first so callers can deliver them before the view is ready. The
        // text is applied here only once complete is true and tv_start has been found; otherwise
        // initView applies it.
        if (!complete || tv_start == null)
            return
        LogUtil.log("Index", "CITY IF $startAddress  $addressEntity")


        // The decision whether to write the text at all was already made by the early return
        // above.
        if (startCity.isNotEmpty()) {
            tv_start!!.text = startAddress
        } else {
            tv_start!!.text = startAddress
        }
    }


    /**
     * The point is sent only with the start-address request (tag 1).
     */
    fun setPoint(pointEntity: PointEntity) {
        this.pointEntity = pointEntity
    }

    override fun onResume() {
        super.onResume()
        // The banner is rebuilt on every resume, which picks up a list replaced through
        // getInstance or setList.
        initBanner()
        //动态设置高度
        if (view!!.findViewById<RelativeLayout>(R.id.rl) != null)
            // Re-measures the peek height after the resumed layout has settled.
            view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                if (view == null) return@postDelayed
                if (view!!.findViewById<RelativeLayout>(R.id.rl) == null)
                    return@postDelayed
                peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                setBottomHeight()
            }, 300)
        //设置最大高度
        if (view!!.findViewById<LinearLayout>(R.id.ll_bottom) != null)
            // Re-measures the height cap on the same 300 ms delay.
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).postDelayed({
                if (view == null) return@postDelayed
                if (view!!.findViewById<LinearLayout>(R.id.ll_bottom) == null)
                    return@postDelayed
                maxHeight = view!!.findViewById<LinearLayout>(R.id.ll_bottom).measuredHeight
            }, 300)
    }

    /**
     * Applies the last computed peekHeight. Because hiding is turned off, dragging down stops at
     * the peek height instead of dismissing the sheet.
     */
    internal fun setBottomHeight() {
        LogUtil.log("动态高度", "动态高度" + peekHeight)
        bottomSheetBehavior.setPeekHeight(peekHeight)
        //不允许隐藏
        bottomSheetBehavior.setHideable(false)
    }


    /**
     * An empty list returns before anything changes, so cv_banner keeps whatever visibility it
     * had.
     */
    private fun initBanner() {
        if (list.isEmpty())
            return

        haveBanner = true
        // The click handler uses this snapshot, so positions stay aligned with the images shown
        // even if list is replaced later.
        val entries = list.toList()
        //设置数据
        val bannerList = java.util.ArrayList<String>()
        for (data in list) {
            bannerList.add(data.pic)
        }
        // The banner height is a third of the screen width. For example, a 1080 px width gives a
        // 360 px banner.
        val width = DeviceScreen.getScreenWidth(context!!)
        val heightBanner = width / 3
        val lp = view!!.findViewById<Banner>(R.id.banner).layoutParams
        lp.width = width
        lp.height = heightBanner
        view!!.findViewById<Banner>(R.id.banner).layoutParams = lp
        //设置banner样式
        view!!.findViewById<Banner>(R.id.banner).setBannerStyle(1)
        //设置指示器位置（当banner模式中有指示器时）
        view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        //设置图片加载器
        view!!.findViewById<Banner>(R.id.banner).setImageLoader(BannerImagerLoader())
        //设置图片集合
        view!!.findViewById<Banner>(R.id.banner).setImages(bannerList)
        view!!.findViewById<Banner>(R.id.banner).isAutoPlay(true)
        //自定义轮播图的切换速度
        view!!.findViewById<Banner>(R.id.banner).setDelayTime(3800)
        //banner设置方法全部调用完毕时最后调用
        view!!.findViewById<Banner>(R.id.banner).start()
        // A missing or empty token sends the user to login. Otherwise a WebActivity opens only
        // when the entry has a non-empty url, with slug passed as the title.
        view!!.findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            val intent: Intent
            if (TextUtils.isEmpty(BaseApplication.instance!!.token)) {
                ARouter.getInstance().build("/login_register/LoginActivity").navigation()

                return@setOnBannerListener
            }
            if (entries[position].url != null && entries[position].url!!.length > 0) {
                intent = Intent(context!!, WebActivity::class.java)
                intent.putExtra("url", entries[position].url)
                intent.putExtra("title", entries[position].slug)
                startActivity(intent)
            }
        }
        // Showing the card changes its measured height, so the peek height is recomputed below.
        view!!.findViewById<CardView>(R.id.cv_banner).visibility = View.VISIBLE
        //动态设置高度
        if (view!!.findViewById<RelativeLayout>(R.id.rl) != null)
            view!!.findViewById<RelativeLayout>(R.id.rl).postDelayed({
                if (view == null) return@postDelayed
                if (view!!.findViewById<RelativeLayout>(R.id.rl) == null || view!!.findViewById<CardView>(R.id.cv_banner) == null)
                    return@postDelayed
                peekHeight = view!!.findViewById<RelativeLayout>(R.id.rl).measuredHeight - view!!.findViewById<CardView>(R.id.cv_banner).measuredHeight / 2
                setBottomHeight()
            }, 300)
    }

    companion object {

        /**
         * One instance is shared by every caller until it is destroyed. Fields such as isSetData,
         * startAddress and orderType therefore survive when the view is rebuilt.
         */
        var fragment: TaxiFragment? = null

        /**
         * Returns the existing instance when there is one and only swaps its list. The carousel is
         * rebuilt later, in initData or onResume.
         */
        fun getInstance(list: List<BannerEntity>): TaxiFragment {
            if (fragment == null) {
                fragment = TaxiFragment()
            }
            fragment!!.list = list
            return fragment!!
        }
    }

    /**
     * The values are always stored. They are applied only once complete is true and the scroll
     * view can be found; otherwise initAllMembersView applies them.
     */
    fun setHaveService(haveService: Boolean, amap_type: Int) {
        this.haveService = haveService
        this.amap_type = amap_type
        if (!complete || view?.findViewById<NestedScrollView>(R.id.nestedScrollView) == null)
            return

        // Exactly one of the two layouts is visible: the booking sheet or the no-service panel.
        if (haveService) {
            view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility = View.GONE
        } else {
            view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_no_server).visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread. Only tag 1 is handled, and it replaces the start address used
     * by the end-address click and the map button without changing tv_start's text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressFromToEvent) {
        if (event.tag == 1) {
            //上车地址
            startAddress = event.addressEntity
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                .unregister(this)
        }
        // The singleton is cleared only when it still points to this instance, so a newer instance
        // is not dropped.
        if (fragment === this) fragment = null
    }

    /**
     * One LayoutParams object is assigned to both switchers. Each gets the reported width and a
     * height that matches its parent.
     */
    override fun onChangeWidth(width: Int) {
        if (view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher) == null)
            return
        val lp = view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams
        lp.width = width
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT
        view!!.findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams = lp
        view!!.findViewById<CustomTextSwitcher>(R.id.no_server_tvDownUpTextSwitcher).layoutParams = lp
    }


}
