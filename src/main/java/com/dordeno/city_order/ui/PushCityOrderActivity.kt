/*
 * Shows the confirmation screen for a city ride. It reads the start and end addresses, the taxi
 * flag and the order type from the launching intent, then draws both points and a driving route on
 * an AMap map. It asks PushCityOrderPresenter for car-type prices and finally submits the order.
 * One CityPassengerOrderSubmitEntity holds the shared state: initView, initData, the time dialogs,
 * car selection and the passenger-change event each fill fields of it, and the submit button sends
 * it to the presenter. Route drawing is asynchronous: setfromandtoMarker starts the query and
 * onDriveRouteSearched draws the result, while the MapView is driven from the activity lifecycle
 * callbacks.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CityPassengerTimeDialog
import com.dordeno.base_library.dialog.CityReservationPassengerTimeDialog
import com.dordeno.base_library.dialog.SecurityCenterDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.UserMesEntity
import com.dordeno.base_library.utils.AMapUtil
import com.dordeno.base_library.utils.DriverRouteOverlay
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.utils.SoundPoolPlayUtil
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.CarTypePriceEntity
import com.dordeno.city_order.entity.CityPassengerOrderSubmitEntity
import com.dordeno.city_order.presenter.PushCityOrderPresenter
import com.dordeno.city_order.view.PushCityOrderView
import com.dordeno.city_order.widget.ChooseCarView
import kotlinx.android.synthetic.main.activity_push_city_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view, the car list's selection callback, the route search listener and
 * the text switcher's width callback, so all of those results arrive on this one activity.
 */
class PushCityOrderActivity : BaseActivity(), PushCityOrderView, ChooseCarView.SelectCarList,
    RouteSearch.OnRouteSearchListener, CustomTextSwitcher.ChangetWidth {

    /**
     * Created in initView with this activity as its listener; its asynchronous drive query reports
     * back to onDriveRouteSearched.
     */
    private var mRouteSearch: RouteSearch ?= null

    private lateinit var presenter: PushCityOrderPresenter

    private var chooseCar: List<CarTypePriceEntity> ?= null

    /**
     * The passed-in or picked appointment time; empty means no time has been set, which initData
     * reads as an immediate order and getCost passes on to the price query.
     */
    private var earlyTime: String = ""

    private var passengerOrder: CityPassengerOrderSubmitEntity = CityPassengerOrderSubmitEntity()//乘客提交订单实体类

    /**
     * 1 is immediate and 2 is a reservation; the submit button demands an appointment time only
     * when it is 2, and both time dialogs switch it between the two values.
     */
    private var orderType = 1  // 预约类型

    /**
     * Set only in initView from the launching orderType and never changed by the dialogs, so it
     * alone decides which time dialog startTimeDialog opens.
     */
    private var isHaveNow: Boolean = true  // 是否立即约车

    /**
     * Keeps the text switcher from being configured and started a second time if initView runs
     * again.
     */
    private var isSetData = false

    /**
     * Taken from the MapView in initView; every later map call force-unwraps it, so initView must
     * run before them.
     */
    private var amap: AMap ?= null

    //地址实体
    private var startAddress: AddressEntity? = null	//起点


    private var endAddress: AddressEntity? = null	//终点

    /**
     * Stays 0 unless the intent carries is_taxi; it is forwarded unchanged to the price query.
     */
    private var is_taxi = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView gets the saved state at creation, matching the forwards in onPause,
        // onResume, onSaveInstanceState and onDestroy below.
        map.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_city_order
    }

    override fun initView() {
        presenter =
            PushCityOrderPresenter(
                this
            )
        presenter.attachView(this)
        tv_title.text = resources.getString(R.string.city_order_submit_order)

        // Both addresses are force-unwrapped later in showMyLocation, initData and getCost, so the
        // screen must be launched with both extras.
        if (intent.hasExtra("startAddress")) {
            startAddress = intent.getSerializableExtra("startAddress") as AddressEntity
            LogUtil.log("route", startAddress.toString())
        }

        if (intent.hasExtra("endAddress")) {
            endAddress = intent.getSerializableExtra("endAddress") as AddressEntity
            LogUtil.log("route", endAddress.toString())
        }

        // The presence of is_taxi, not its value, selects front_pos 4 over 2.
        if (intent.hasExtra("is_taxi")) {
            passengerOrder.front_pos = 4
            is_taxi = intent.getIntExtra("is_taxi", 0)
        } else {
            passengerOrder.front_pos = 2
        }

        // realtime_type is first copied from orderType, so a value other than 1 or 2 is kept as
        // that number with no time set.
        orderType = intent.getIntExtra("orderType", 1)
        passengerOrder.realtime_type = orderType.toString()
        if (orderType == 1) {//立即约车
            passengerOrder.appointment_time = ""
            tv_time.text = "现在"
            passengerOrder.realtime_type = "1"
            isHaveNow = true
        } else if (orderType == 2) {//预约
            isHaveNow = false
            // A non-empty appointTime is used directly and an empty one opens the picker at once;
            // if the extra is missing, the order has no time, and the submit button then asks for
            // one.
            if (intent.hasExtra("appointTime")) {
                earlyTime = intent.getStringExtra("appointTime")
                if (earlyTime != "") {
                    passengerOrder.appointment_time = earlyTime
                    // Only the part after the first five characters is shown, while the full
                    // string goes into appointment_time.
                    tv_time.text = earlyTime.substring(5, earlyTime.length)
                    passengerOrder.realtime_type = "2"
                } else {
                    if (orderType == 2) {
                        startTimeDialog()
                    }
                }
            }
        }

        //初始化地图
        amap = map.map
        amap!!.setCustomMapStyle(
            CustomMapStyleOptions().setEnable(true).setStyleId("YOUR_MAP_STYLE_ID")
                .setStyleData(FileUtil().getBytes(resources.assets.open("style.data")))
                .setStyleExtraData(FileUtil().getBytes(resources.assets.open("style_extra.data")))
        )

        //初始化mRouteSearch
        mRouteSearch = RouteSearch(this)
        mRouteSearch!!.setRouteSearchListener(this)//设置监听
        amap!!.uiSettings.setLogoBottomMargin(-50)//隐藏logo

        // Must come after the map and route search exist, because showMyLocation ends by placing
        // markers and starting the route query.
        showMyLocation()

        if (!isSetData) {
            val stringArray = arrayOf("安全中心", "百万保险出行无忧")
            // The switcher registers for width callbacks before it starts, so onChangeWidth can
            // resize it as the two texts alternate with 3000 as the switch interval.
            tvDownUpTextSwitcher.setonChangeWidth(this)
            tvDownUpTextSwitcher.setInAnimation(R.anim.animation_down_up_in_animation)
                .setOutAnimation(R.anim.animation_down_up_out_animation)
                .bindData(stringArray).startSwitch(3000)
            isSetData = true
        }
    }

    //设置自定义定位蓝点
    private fun showMyLocation() {
        //初始化定位蓝点样式类myLocationStyle
        var myLocationStyle: MyLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        amap!!.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        amap!!.uiSettings.isMyLocationButtonEnabled = false

        // The user's own position is kept off the map; the view is fitted to the route by
        // zoomToSpan once the route arrives.
        amap!!.isMyLocationEnabled = false

        setfromandtoMarker(startAddress!!.lat, startAddress!!.lon, endAddress!!.lat, endAddress!!.lon)
    }

    override fun initData() {
        // Expects a stored user whose username and mobile are both set, since both are
        // force-unwrapped.
        var userInfoEntity = PreferencesService.getInstance().getPerferencesUser(this)
        passengerOrder.name = userInfoEntity.username!!//用户名
        passengerOrder.mobile = userInfoEntity.mobile!!//手机号
        passengerOrder.from_area_id = startAddress!!.area_id//用车城市id
        passengerOrder.from_city = startAddress!!.city//用车城市
        passengerOrder.from_latitude = startAddress!!.lat//起点纬度
        passengerOrder.from_longitude = startAddress!!.lon//起点经度
        passengerOrder.from_location = startAddress!!.name//起点名称
        passengerOrder.to_area_id = endAddress!!.area_id//目的地城市id
        passengerOrder.to_city = endAddress!!.city//目的地城市
        passengerOrder.to_latitude = endAddress!!.lat//终点纬度
        passengerOrder.to_longitude = endAddress!!.lon//终点经度
        passengerOrder.to_location = endAddress!!.name//终点名称
        passengerOrder.set_change_passenger("0")//不替换乘车人
        // Overrides the realtime_type chosen in initView: only a non-empty earlyTime counts as a
        // reservation.
        if (earlyTime.isEmpty()) {//判断是否立即约车
            passengerOrder.realtime_type = "1"//立即约车
        } else {
            passengerOrder.realtime_type = "2"//预约
        }

        getCost()
    }

    private fun getCost() {//获取价格示意

        // Skipped once the presenter is detached, so no price request is made after onDestroy.
        if (presenter.isViewAttached) {
            presenter.getCarTypePrice(
                startAddress!!.area_id,
                startAddress!!.lat,
                startAddress!!.lon,
                endAddress!!.lat,
                endAddress!!.lon,
                earlyTime, is_taxi
            )
        }
    }

    /**
     * Reads the first entry unconditionally, so the list must hold at least one car type; that
     * type is preselected into the order until selectCar replaces it.
     */
    override fun getCarTypePrice(list: MutableList<CarTypePriceEntity>) {
        passengerOrder.car_type = list[0].type.toString()//默认选择第一个车型
        choose_view.setList(list)
        choose_view.visibility = View.VISIBLE
    }

    //选择服务车型
    override fun selectCar(selectCar: CarTypePriceEntity) {
        // A type of 0 is stored as an empty car_type rather than "0".
        if (selectCar.type != 0) {
            passengerOrder.car_type = selectCar.type.toString()
        } else {
            passengerOrder.car_type = ""
        }
        LogUtil.log("选择车型", "=============================")
        LogUtil.log("选择车型", passengerOrder.car_type)
    }

    override fun initListener() {

        choose_view.setSelectCarList(this)

        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {//返回上一级页面
                onBackPressed()
            }

        })

        //选择用车时间
        ll_choose_time.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                startTimeDialog()
            }
        })

        //更换乘车人
        ll_change_passenger.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Started without asking for a result; a changed passenger reaches this screen
                // only through onEvent.
                var intent = Intent(this@PushCityOrderActivity,
                    ChangePassengerActivity::class.java)
                startActivity(intent)
            }
        })

        //提交订单
        btn_submit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // A reservation without appointment_time opens the picker instead of submitting;
                // once a time is picked, the user has to press submit again.
                if (orderType == 2) {//预约用车
                    if (passengerOrder.appointment_time == "") {
                        startTimeDialog()
                    } else {
                        submitOrder()
                    }
                } else {
                    submitOrder()
                }
            }
        })

        rl_security_center.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                SecurityCenterDialog(this@PushCityOrderActivity,0).show()
            }
        })

    }

    private fun submitOrder() {//提交订单
        // Skipped once the presenter is detached, so a click after onDestroy sends nothing.
        if (presenter.isViewAttached) {
            presenter.putOrder(passengerOrder)

        }
    }

    override fun submitSuccess(orderEntity: SubmitOrderEntity) {//订单提交成功
        LogUtil.log("submit", orderEntity.order_id)
        SoundPoolPlayUtil.getInstance(this).play(this, 5)
        var intent:Intent
        // business_type 2 opens CityOrderActivity and every other value opens TaxiOrderActivity;
        // both receive the order id, and finish removes this screen from the back stack.
        if (orderEntity.business_type == 2){
            intent = Intent(this, CityOrderActivity::class.java)
        }else{
            intent = Intent(this, TaxiOrderActivity::class.java)
        }
        intent.putExtra("orderId", orderEntity.order_id)
        startActivity(intent)
        finish()
    }

    private fun startTimeDialog() {//用车时间选择
        // Both branches handle the picked value the same way; only the dialog class differs, fixed
        // by the order type the screen was launched with.
        if (isHaveNow) {
            val dialog = CityPassengerTimeDialog(this, 1)
            dialog.show()
            dialog.setOnPassengerTimeDialogClick(object :
                CityPassengerTimeDialog.OnPassengerTimeDialogListener {

                override fun onPassengerTimeDialogClick(str: String) {
                    earlyTime = str
                    // A result of "现在" switches the order back to immediate and clears any
                    // appointment; any other string becomes the appointment time and switches the
                    // order to a reservation.
                    if (earlyTime == "现在") {
                        orderType = 1
                        tv_time!!.text = earlyTime
                        passengerOrder.realtime_type = "1"
                        passengerOrder.appointment_time = ""
                    } else {
                        orderType = 2
                        passengerOrder.appointment_time = str
                        tv_time.text = earlyTime.substring(5, earlyTime.length)
                        passengerOrder.realtime_type = "2"
                    }
                }

                override fun onPassengerTimeDialogCancel() {
                    //取消操作，不做任何事情
                }
            })
        } else {
            val dialog = CityReservationPassengerTimeDialog(this, 1)
            dialog.show()
            dialog.setOnPassengerTimeDialogClick(object :
                CityReservationPassengerTimeDialog.OnPassengerTimeDialogListener {

                override fun onPassengerTimeDialogClick(str: String) {
                    earlyTime = str
                    // Same handling as the other dialog: "现在" means immediate with no appointment,
                    // and anything else is stored as the reservation time.
                    if (earlyTime == "现在") {
                        orderType = 1
                        tv_time.text = earlyTime
                        passengerOrder.realtime_type = "1"
                        passengerOrder.appointment_time = ""
                    } else {
                        orderType = 2
                        passengerOrder.appointment_time = str
                        // As in initView, the label drops the first five characters while
                        // appointment_time keeps the whole string.
                        tv_time.text = earlyTime.substring(5, earlyTime.length)
                        passengerOrder.realtime_type = "2"
                    }
                }

                override fun onPassengerTimeDialogCancel() {
                    //取消操作，不做任何事情
                }
            })
        }

    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the MapView store its own state in the same bundle that onCreate later hands back
        // to it.
        map.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userMesEntity: UserMesEntity) {
        // Runs on the main thread, so the label can be updated directly; an event with an empty
        // name or mobile is ignored, and the previous passenger stays.
        if (userMesEntity.mobile.isNotEmpty() && userMesEntity.name.isNotEmpty()) {
            tv_change_passenger.text = userMesEntity.name
            passengerOrder.change_name = userMesEntity.name
            passengerOrder.change_phone = userMesEntity.mobile
            passengerOrder.set_change_passenger("1")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // After detaching, the isViewAttached checks in getCost and submitOrder turn any later
        // call into a no-op.
        presenter.detachView()
        map.onDestroy()
    }

    /**
     * 添加起终点标记并发起驾车路线查询
     */
    private fun setfromandtoMarker(fromLat: String, fromLon: String, toLat: String, toLon: String) {

        // Removes earlier markers and route overlays, so repeated calls do not stack them.
        amap!!.clear()// 清理地图上的所有覆盖物
        // Coordinates arrive as strings and are parsed here; a non-numeric value throws
        // NumberFormatException before any marker is drawn.
        val mStartPoint = LatLonPoint(java.lang.Double.parseDouble(fromLat), java.lang.Double.parseDouble(fromLon))
        LogUtil.log("routeFrom", "lat:" + fromLat + " , lon:" + fromLon)
        val mEndPoint = LatLonPoint(java.lang.Double.parseDouble(toLat), java.lang.Double.parseDouble(toLon))
        LogUtil.log("routeTo", "lat:" + toLat + " , lon:" + toLon)
        amap!!.addMarker(
            MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start))
        )
        amap!!.addMarker(
            MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end))
        )

        // Uses the same parsed points as the markers, so the route starts and ends where the start
        // and end icons sit.
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        //开始搜索
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Returns at once; the planned route arrives later in onDriveRouteSearched.
        mRouteSearch!!.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
    }

    /**
     * 驾车规划 结果
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        //返回类型第二个参数int 用来判断搜索结果是否成功
        if (errorCode == 1000) {
            //根据驾车结果  数据类型DrivePath
            LogUtil.log("route", errorCode.toString())
            //返回对象 DriveRouteResult (起点终点坐标、路径规划总距离、总费用、路线规划方案集合)
            if (null != result && null != result.paths && result.paths.size > 0) {
                // Only the first planned path is drawn; any other error code, a null result or an
                // empty path list leaves just the two markers on the map.
                val path = result.paths[0]
                // The overlay takes its start and target from the search result, not from the
                // markers placed earlier.
                val drivingRouteOverlay = DriverRouteOverlay(
                    this, amap, path, result.startPos,
                    result.targetPos, null
                )
                //是否显示节点编号图标
                drivingRouteOverlay.setNodeIconVisibility(false)
                // 是否用颜色展示交通拥堵情况
                drivingRouteOverlay.setIsColorfulline(false)
                //路线宽度
                drivingRouteOverlay.setRouteWidth(20f)
                // 隐藏转弯的节点
                drivingRouteOverlay.setThroughPointIconVisibility(false)
                //增加路线 先删除一次路线
                drivingRouteOverlay.removeFromMap()
                drivingRouteOverlay.addToMap()
                //定位到路线区域
                drivingRouteOverlay.zoomToSpan()

            }

        }
    }

    /**
     * Only driving routes are requested here, so the bus, ride and walk callbacks have nothing to
     * handle.
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }

    /*处理安全中心文字闪动部分*/
    override fun onChangeWidth(width: Int) {
        // Returns early if the synthetic view lookup yields null, so a late callback cannot touch
        // a missing view.
        if (tvDownUpTextSwitcher == null) return
        val layoutParams = tvDownUpTextSwitcher!!.layoutParams
        // Width follows the value the switcher reports for its current text; height always fills
        // the parent.
        layoutParams.width = width
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        tvDownUpTextSwitcher!!.layoutParams = layoutParams
    }
}
