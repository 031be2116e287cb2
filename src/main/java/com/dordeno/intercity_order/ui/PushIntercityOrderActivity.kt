/*
 * Runs an intercity ride booking screen. The start and end addresses and an optional trip come
 * from the launching intent, and the screen draws both endpoints and a driving route on the map. A
 * single IntercityPassengerOrderEntity collects every choice the user makes: time, vehicle type,
 * notes, passenger and changed endpoints. Each fare-relevant change calls getCost(). The presenter
 * answers through getCost(OrderCostEntity), or through one of the area and time callbacks, which
 * blank the price and redraw the markers with a status code. Endpoint changes arrive as EventBus
 * events and rerun init. submitOrder sends the collected order, and submitSuccess moves on to the
 * next screen.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.CommonThreeBtnDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.dialog.PassengerTimeDialog
import com.dordeno.base_library.dialog.SecurityCenterDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.TripEntity
import com.dordeno.base_library.entity.VehicleTypeEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.event.FinishEvent
import com.dordeno.base_library.event.IntercityChooseToCityEvent
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.DriverRouteOverlay
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.utils.SoundPoolPlayUtil
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.dialog.NoteDialog
import com.dordeno.intercity_order.dialog.VehicleTypeDialog
import com.dordeno.intercity_order.entity.IntercityPassengerOrderEntity
import com.dordeno.intercity_order.event.ContactEvent
import com.dordeno.intercity_order.presenter.PushIntercityOrderPresenter
import com.dordeno.intercity_order.view.PushIntercityOrderView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_push_intercity_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushIntercityOrderActivity : BaseActivity(), PushIntercityOrderView, AMap.OnMarkerClickListener, CustomTextSwitcher.ChangetWidth {

    /**
     * Created and attached in initView and detached in onDestroy; every request in this class
     * first checks isViewAttached.
     */
    private lateinit var presenter: PushIntercityOrderPresenter
    private var startAddressEntity: AddressEntity? = null//本次呼叫乘客起始位置
    private var endAddressEntity: AddressEntity? = null//本次呼叫乘客结束位置
    /**
     * Taken from mapView in initView and nulled in onDestroy; most methods use it with !!, so they
     * must run between those two points.
     */
    private var amap: AMap? = null
    /**
     * Searches run asynchronously; the listener set in initView draws the result when it arrives.
     */
    private var mRouteSearch: RouteSearch? = null
    /**
     * Makes the text switcher bind and start only on the first init call; later init calls from
     * endpoint events skip that block.
     */
    private var isSetData: Boolean = false
    /**
     * When non-null, the trip fixes the appointment time (the time row only shows a toast), caps
     * seats in the vehicle dialog and sends submitSuccess to the order detail screen.
     */
    private var trip: TripEntity? = null//行程


    /**
     * Set to the current time in initView and replaced by the time dialog; display code keeps the
     * characters from index 11 on, so a shorter string would throw.
     */
    private var earlyTime: String = ""//选择的时间
    /**
     * Filled by setVehicleList; while it is empty, carTypeDialog shows a wait toast instead of
     * opening.
     */
    private var vehicleTypeList = ArrayList<VehicleTypeEntity>()
    /**
     * Charter type id handed back to VehicleTypeDialog as the preselection; it stays -1 until a
     * charter type is picked, and picking carpool later does not reset it.
     */
    private var vt_id = -1
    /**
     * Kept together with description so NoteDialog reopens showing the earlier input.
     */
    private var note = ""
    private var description = ""


    /**
     * The one order object that every dialog and event edits; the same instance goes to the
     * presenter for both pricing and submission.
     */
    private var passengerOrder = IntercityPassengerOrderEntity()
    /**
     * Mode label passed into VehicleTypeDialog; it switches between the carpool and charter labels
     * in the vehicle callback.
     */
    private var ride_type = "拼车"
    /**
     * Optional text from the intent, passed unchanged to PassengerTimeDialog.
     */
    private var line_time_text = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mapView: TextureMapView = findViewById(R.id.mapView)
        // The map view must receive savedInstanceState so it can restore; the lifecycle overrides
        // below forward the other calls.
        mapView.onCreate(savedInstanceState)


    }


    override fun getLayoutId(): Int {
        return R.layout.activity_push_intercity_order
    }

    override fun initView() {
        KeyboardUtil.hideSoftKeyboard(this)
        presenter = PushIntercityOrderPresenter(this)
        presenter.attachView(this)

        // The address extras must be read before initOrder and init, which dereference both
        // entities with !!. A missing extra therefore throws a NullPointerException there, and a
        // wrong type fails the cast here.
        if (intent.hasExtra("startAddress")) {
            startAddressEntity = intent.getSerializableExtra("startAddress") as AddressEntity
        }
        if (intent.hasExtra("endAddress")) {
            endAddressEntity = intent.getSerializableExtra("endAddress") as AddressEntity
        }
        if (intent.hasExtra("trip")) {
            trip = intent.getSerializableExtra("trip") as TripEntity
        }
        if (intent.hasExtra("line_time_text")) {
            line_time_text = intent.getStringExtra("line_time_text")

        }
        // Default time set before initOrder, which shows and submits it when there is no trip.
        earlyTime = DateUtil.getNowTime()
        amap = mapView.map
        // The custom style is read from two asset files; opening a missing asset throws and stops
        // initView.
        amap!!.setCustomMapStyle(CustomMapStyleOptions()
                .setEnable(true)
                .setStyleId("97ae9539d4a889a7143d2a94a2cbd0aa")
                .setStyleData(FileUtil().getBytes(this.getResources().getAssets().open("style.data")))
                .setStyleExtraData(FileUtil().getBytes(this.getResources().getAssets().open("style_extra.data"))))

        val uiSettings = amap!!.uiSettings
        // A negative bottom margin pushes the logo below the visible area.
        uiSettings.logoBottomMargin = -50//隐藏logo
        uiSettings.isZoomControlsEnabled = false//隐藏＋－
        uiSettings.isMyLocationButtonEnabled = false//隐藏默认的定位按钮
        mRouteSearch = RouteSearch(this)
        mRouteSearch!!.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(busRouteResult: BusRouteResult?, i: Int) {
            }

            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                // Only result code 1000 draws anything; any other code or an empty path list
                // leaves just the two markers on the map.
                if (errorCode == 1000) {
                    LogUtil.log("route", errorCode.toString() + "")
                    if (driveRouteResult == null || driveRouteResult!!.paths == null)
                        return
                    if (driveRouteResult!!.paths.size > 0) {
                        // Only the first returned path is drawn.
                        val drivePath = driveRouteResult!!.paths[0]
                        val drivingRouteOverlay = DriverRouteOverlay(this@PushIntercityOrderActivity, amap, drivePath,
                                driveRouteResult!!.startPos, driveRouteResult!!.targetPos, null)
                        drivingRouteOverlay.setNodeIconVisibility(false)
                        drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setRouteWidth(20f)
                        drivingRouteOverlay.setThroughPointIconVisibility(false)
                        // A new overlay is built per result; the route drawn before it was already
                        // removed by amap.clear() in searchRouteResult.
                        drivingRouteOverlay.removeFromMap()
                        drivingRouteOverlay.addToMap()
                    }

                }
            }

            override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) {
            }

            override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) {
            }
        })
        tv_title.text = "确认约车"
        // Order matters: initOrder fills passengerOrder and may open the time dialog, then init
        // draws the route and requests a price using that filled order.
        showMyLocation()
        initOrder()

        init()

    }

    /**
     * 定位小蓝点
     */
    private fun showMyLocation() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        amap!!.myLocationStyle = myLocationStyle
        // The location style is set, but the location layer stays off, so no own-position dot
        // appears.
        amap!!.isMyLocationEnabled = false
    }

    /**
     * Runs once from initView and again after every endpoint event, redrawing markers and route
     * and repricing with the current order.
     */
    private fun init() {

        if (!isSetData) {
            val list = arrayOf("安全中心", "百万保险出行无忧")
            tvDownUpTextSwitcher.setonChangeWidth(this)
            tvDownUpTextSwitcher.setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(list)
                    .startSwitch(3000)
            isSetData = true
        }
        // Code 1 matches none of the marker flag lists in searchRouteResult, so both markers draw
        // in their normal state.
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon, 1)
        getCost()
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            // Vehicle types depend on both area ids; the answer arrives in setVehicleList.
            presenter.getVehicleType(startAddressEntity!!.area_id, endAddressEntity!!.area_id)
        }
    }


    /**
     * 初始化订单信息
     */
    private fun initOrder() {
        // The stored user must have a username and mobile, because both are read with !!.
        var userInfo = PreferencesService.getInstance().getPerferencesUser(this)
        passengerOrder.username = userInfo.username!!
        passengerOrder.mobile = userInfo.mobile!!
        passengerOrder.from_city = startAddressEntity!!.city
        passengerOrder.from_area_id = startAddressEntity!!.area_id
        passengerOrder.from_longitude = startAddressEntity!!.lon
        passengerOrder.from_latitude = startAddressEntity!!.lat
        passengerOrder.from_location = startAddressEntity!!.name
        passengerOrder.to_city = endAddressEntity!!.city
        passengerOrder.to_area_id = endAddressEntity!!.area_id
        passengerOrder.to_longitude = endAddressEntity!!.lon
        passengerOrder.to_latitude = endAddressEntity!!.lat
        passengerOrder.to_location = endAddressEntity!!.name
        passengerOrder.app_remark = ""
        // Defaults of order type "1" and one passenger match the carpool branch of the vehicle
        // dialog (vt_id -1).
        passengerOrder.order_type = "1"
        passengerOrder.user_count = "1"
        // With a trip, its departure text is shown and trip.time is sent. Without one, the time
        // dialog opens at once, and the current time stays the fallback if the user cancels.
        if (trip != null) {
            passengerOrder.to_trip_id = trip!!.tid.toString() + ""
            tv_time.text = trip!!.departure_time
            passengerOrder.appointment_time = trip!!.time

        } else {
            // The day text comes from DateUtil, and the time part is everything from index 11 of
            // earlyTime.
            tv_time.text = DateUtil.getDateDetails(earlyTime) + "" + earlyTime.substring(11, earlyTime.length)
            passengerOrder.appointment_time = earlyTime
            startTimeDialog()

        }
    }

    /**
     * Package types are not used by this screen.
     */
    override fun setPackageType(vehicleTypeList: ArrayList<PackageTypeEntity>) {

    }

    override fun setVehicleList(vehicleTypeList: ArrayList<VehicleTypeEntity>) {
        // Replaces the list reference rather than copying it into the old list.
        this.vehicleTypeList = vehicleTypeList
    }

    override fun initListener() {
        // Every click handler uses NoDoubleClickListener, so rapid repeat taps do not open
        // duplicate dialogs or screens.
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        //时间选择
        layout_select_time.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // A trip's time cannot be changed; only free bookings reopen the time dialog.
                if (trip != null) {
                    Toast.makeText(this@PushIntercityOrderActivity, "行程时间无法修改", Toast.LENGTH_SHORT).show()
                } else {

                    startTimeDialog()
                }
            }
        })
        //选择车型
        tvWithSeat.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                carTypeDialog()
            }
        })

        tvNote.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                //特殊要求
                noteDialog()
            }
        })
        img_clent_close.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Turns the reminder off application-wide through BaseApplication, then hides the
                // banner. INVISIBLE keeps the banner's layout space.
                var base = BaseApplication.getInstance()!!
                base.setShowClientPriceRemind(false)
                layout_clent_jjr_price.visibility = View.INVISIBLE
            }
        })
        //乘车人
        tvMobile.setOnClickListener(object : NoDoubleClickListener() {
            // This click only opens the screen; passenger changes are applied in handlerContact
            // when a ContactEvent arrives.
            override fun onNoDoubleClick(v: View) {
                //乘车人
                var intent = Intent(this@PushIntercityOrderActivity, ChangePassengerActivity::class.java)
                startActivity(intent)
            }

        })
        //叫车
        tv_push_order_go.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                submitOrder()
            }
        })
        layout_to_look.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Opens the pickup area screen for the current area pair with business_type 1;
                // area ids are sent as strings here but as ints in the address pickers.
                ARouter.getInstance().build("/intercity_main/PickUpAreaActivity")
                        .withString("from_area_id", startAddressEntity!!.area_id)
                        .withString("to_area_id", endAddressEntity!!.area_id).withInt("business_type", 1).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
            }
        })
        rl_security_center.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {

                SecurityCenterDialog(this@PushIntercityOrderActivity, 0).show()
            }

        })
        // Marker taps go to onMarkerClick.
        amap!!.setOnMarkerClickListener(this)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // The start marker is recognised by exact double equality between the marker position and
        // the parsed start coordinates; any other marker, in practice the end marker, opens the
        // destination picker.
        val latLng = marker!!.position
        if(latLng.latitude==startAddressEntity!!.lat.toDouble()&&latLng.longitude==startAddressEntity!!.lon.toDouble()) {
            val entity = PointEntity()
            entity.lat = startAddressEntity!!.lat.toDouble()
            entity.lon = startAddressEntity!!.lon.toDouble()
            // Reopens the address picker in start mode (tag 1) around the current start point.
            // area_id.toInt() throws if an id is not numeric.
            ARouter.getInstance().build("/intercity_main/IntercityChooseAddressActivity")
                    .withInt("tag", 1).withInt("isupdate", 1).withString("startName", startAddressEntity!!.city).withInt("startAreaId", startAddressEntity!!.area_id.toInt()).withSerializable("pointEntity", entity)
                    .withBoolean("fromPushOrder",true)
                    .withInt("startCityId", startAddressEntity!!.area_id.toInt())
                    .withInt("endCityId", endAddressEntity!!.area_id.toInt()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()

        }else{
            // Destination mode (tag 2) passes the whole start address and the end city as title
            // instead of a point.
            ARouter.getInstance().build("/intercity_main/IntercityChooseAddressActivity")
                    .withInt("tag", 2).withInt("isupdate", 1).withString("title", endAddressEntity!!.city).withInt("startAreaId", endAddressEntity!!.area_id.toInt()).withSerializable("startAddress", startAddressEntity!!)
                    .withBoolean("fromPushOrder",true)
                    .withInt("startCityId", startAddressEntity!!.area_id.toInt())
                    .withInt("endCityId", endAddressEntity!!.area_id.toInt()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
    }
        // Returning false leaves the map's default marker handling active as well.
        return false
    }

    /**
     * 叫车
     */
    private fun submitOrder() {
        if (presenter.isViewAttached) {
            // Sends the accumulated order as it stands; this class does no validation before the
            // presenter call.
            presenter.submitOrder(passengerOrder)
        }
    }

    override fun submitSuccess(order: SubmitOrderEntity) {

        // FinishEvent is posted before the next screen starts, and finish() then closes this
        // screen too.
        EventBus.getDefault().post(FinishEvent())
        if (trip != null) {
            // Trip bookings go to the order detail screen; free bookings play a sound and go to
            // the driver waiting screen, both keyed by order_id.
            var intent = Intent(this, ClientOrderDetailActivity::class.java)
            intent.putExtra("order_id", order.order_id)
            startActivity(intent)
        } else {
            SoundPoolPlayUtil.getInstance(this).play(this, 5)

            var intent = Intent(this, ClientWaitDriverActivity::class.java)
            intent.putExtra("order_id", order.order_id)
            startActivity(intent)
        }
        finish()
    }

    /**
     * 预约时间
     */
    private fun startTimeDialog() {
        // The listener is attached right after show(); this works because the callback only fires
        // on a later user tap.
        var dialog = PassengerTimeDialog(this, 1, line_time_text)
        dialog.show()
        dialog.setOnPassengerTimeDialogClick(object : PassengerTimeDialog.OnPassengerTimeDialogListener {
            override fun onPassengerTimeDialogClick(time: String) {
                // A chosen time updates the displayed time and the order, then reprices;
                // cancelling leaves all three unchanged.
                earlyTime = time
                passengerOrder.appointment_time = earlyTime
                tv_time.text = DateUtil.getDateDetails(earlyTime) + "" + earlyTime.substring(11, earlyTime.length)
                getCost()
            }

            override fun onPassengerTimeDialogCancel() {
            }
        })
    }


    /**
     * 叫车类型
     */

    private fun carTypeDialog() {
        // Blocks the dialog until setVehicleList has delivered at least one type.
        if (vehicleTypeList.isEmpty()) {
            ToastUtil.showShort("正在获取可用车辆信息，请稍候...")
            return
        }
        var dialog = VehicleTypeDialog(this, ride_type, vehicleTypeList, vt_id)
        if (trip != null) {
            // For a trip the dialog gets the remaining and total seats.
            dialog.setSeat(trip!!.remain_seat, trip!!.car_seat)
        }
        dialog.setOnVehicleTypeListener(object : VehicleTypeDialog.OnVehicleTypeListener {
            override fun onTypeListener(vt_id: Int, vt_msg: String) {
                // vt_id -1 is treated as carpool: order type "1" and the passenger count taken
                // from vt_msg. Any other id is a charter: order type "2", and the id is remembered
                // for the next dialog.
                if (vt_id == -1) {
                    ride_type = "拼车"
                    tvWithSeat.text = "拼车 ${vt_msg}人"
                    passengerOrder.order_type = "1"
                    passengerOrder.vt_id = vt_id.toString() + ""
                    passengerOrder.user_count = vt_msg
                } else {
                    ride_type = "包车"
                    this@PushIntercityOrderActivity.vt_id = vt_id
                    tvWithSeat.text = "包车 ${vt_msg}"
                    // The charter branch does not touch user_count, so the last carpool count
                    // stays in the order.
                    passengerOrder.order_type = "2"
                    passengerOrder.vt_id = vt_id.toString() + ""
                }
                getCost()
            }
        })
        dialog.show()
    }

    /**
     * 备注
     */

    private fun noteDialog() {
        // The dialog opens prefilled with the last note and description.
        val dialog = NoteDialog(this, note, description)
        dialog.setOnNoteDialogRefreshListener(object : NoteDialog.OnNoteDialogClickListener {
            override fun onNoteDialogRefresh(str: String, description: String) {
                note = str
                this@PushIntercityOrderActivity.description = description
                // The label shows as noted when either field is non-empty.
                if (str.length > 0 || description.length > 0) {
                    tvNote.text = "已备注"
                } else {
                    tvNote.text = getString(R.string.special_need)
                }
                // Both parts are always joined with a comma, so note "a" with an empty description
                // sends "a,", and two empty fields send ",".
                passengerOrder.app_remark = note + "," + description
            }
        })
        dialog.show()
    }

    private fun getCost() {
        // Overload that requests a price; the presenter replies through getCost(OrderCostEntity)
        // or through one of the area and time callbacks below.
        if (presenter.isViewAttached) {
            presenter.getCost(passengerOrder)
        }
    }

    override fun callServer(title: String, serverPhone: String) {

        // The price is blanked and the pickup area row hidden before the dialog opens.
        tv_price.text = "-"
        layout_pickup_area.visibility = View.GONE
        CommonDialog(this@PushIntercityOrderActivity, title, "联系客服", "重新选择").setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    if (TextUtils.equals("ok", str)) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the other
                        // button just closes the dialog.
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serverPhone)))
                    }
                }
            }
        }).show()
    }

    /**
     * 起点终点都不在接客区域内
     */
    override fun notInPickUpArea(msg: String, phone: String, isShow: Boolean) {
        tv_price.text = "-"
        // Code 404 flags both markers with the update label in searchRouteResult.
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon, 404)
        if(isShow) {
            // The dialog appears only when isShow is true; the price and marker state change
            // either way.
            callDriver(msg, phone, 404)
        }
    }

    /**
     * 起点不在接客区域内
     */
    override fun notStartInPickUpArea(msg: String, phone: String, isShow: Boolean) {
        tv_price.text = "-"
        // Code 407 flags only the start marker.
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon, 407)
        if(isShow) {
            callDriver(msg, phone, 407)
        }
    }

    /**
     * 终点不在接客区域内
     */
    override fun notEndInPickUpArea(msg: String, phone: String, isShow: Boolean) {
        tv_price.text = "-"
        // Code 408 flags only the end marker.
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon, 408)
        if(isShow) {
            callDriver(msg, phone, 408)
        }
    }

    override fun haveTimeAndPickUpStartArea(msg: String, phone: String, isShow: Boolean) {
        tv_price.text = "-"
        // Code 409 flags the start marker, as 407 does, but the dialog offers only dialling and
        // cancel.
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon, 409)
        if(isShow) {
            havePushTime(msg, phone)
        }
    }


    override fun haveTimeAndPickUpEndArea(msg: String, phone: String, isShow: Boolean) {
        tv_price.text = "-"
        // Code 410 flags the end marker and uses the same two-button dialog as 409.
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon, 410)
        if(isShow) {
            havePushTime(msg, phone)
        }
    }

    override fun notInOpenTime(msg: String, phone: String, isShow: Boolean) {
        // Unlike the area callbacks, this one does not redraw the map, so the markers keep
        // whatever flags they had.
        tv_price.text = "-"
        layout_pickup_area.visibility = View.GONE
        if(isShow){
            havePushTime(msg, phone)
        }

    }

    private fun havePushTime(msg: String, phone: String) {
        // Two-button dialog: "ok" dials the given phone, and the other button only closes it.
        CommonDialog(this@PushIntercityOrderActivity, msg, "联系客服", "取消").setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    if (TextUtils.equals("ok", str)) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)))
                    }
                }
            }
        }).show()
    }

    override fun haveTimeAndPickUpArea(msg: String, phone: String, isShow: Boolean) {
        // This callback neither redraws the map nor hides the pickup area row; it only blanks the
        // price after the optional dialog.
        if (isShow) {
            CommonDialog(this@PushIntercityOrderActivity, msg, "联系客服", "取消").setOnDialogClickListener(object : IDialogClickListener {
                override fun setOnClickListener(str: String) {
                    if (str == "ok") {
                        if (TextUtils.equals("ok", str)) {
                            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)))
                        }
                    }
                }
            }).show()

        }
        tv_price.text = "-"

    }

    /**
     * 呼叫司机
     */
    private fun callDriver(msg: String, phone: String, code: Int) {

        // Three-button dialog: "call" dials the phone, and "update" reopens an address picker for
        // the failing endpoint.
        CommonThreeBtnDialog(this@PushIntercityOrderActivity, msg).setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "call") {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)))
                } else if (str == "update") {
                    // Codes 404 and 407 reopen the start picker, so for 404 (both endpoints
                    // outside) the start is fixed first; any other code, such as 408, opens the
                    // destination picker.
                    if (code == 404 || code == 407) {
                        var entity = PointEntity()
                        entity.lat = startAddressEntity!!.lat.toDouble()
                        entity.lon = startAddressEntity!!.lon.toDouble()
                        ARouter.getInstance().build("/intercity_main/IntercityChooseAddressActivity")
                                .withInt("tag", 1).withInt("isupdate", 1).withString("startName", startAddressEntity!!.city).withInt("startAreaId", startAddressEntity!!.area_id.toInt()).withSerializable("pointEntity", entity)
                                .withBoolean("fromPushOrder",true)
                                .withInt("startCityId", startAddressEntity!!.area_id.toInt())
                                .withInt("endCityId", endAddressEntity!!.area_id.toInt()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    } else {
                        ARouter.getInstance().build("/intercity_main/IntercityChooseAddressActivity")
                                .withInt("tag", 2).withInt("isupdate", 1).withString("title", endAddressEntity!!.city).withInt("startAreaId", endAddressEntity!!.area_id.toInt()).withSerializable("startAddress", startAddressEntity!!)
                                .withBoolean("fromPushOrder",true)
                                .withInt("startCityId", startAddressEntity!!.area_id.toInt())
                                .withInt("endCityId", endAddressEntity!!.area_id.toInt()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()

                    }
                }
            }
        }).show()

    }

    override fun getCost(cost: OrderCostEntity) {
        // A successful price hides the pickup area row and shows the price.
        layout_pickup_area.visibility = View.GONE
        tv_price.text = cost.price.toString() + ""
        // Price row visibility changes only for trips. A trip with car_type 5 and is_bargain 1
        // swaps the price row for ll_price_yijia, and every other trip shows the normal row.
        // Without a trip, whatever visibility the layout had stays.
        if (trip != null) {
            if (trip!!.trip_rule!!.car_type == 5) {

                if (trip != null && trip!!.trip_rule!!.is_bargain == 1) {
                    ll_price.visibility = View.GONE
                    ll_price_yijia.visibility = View.VISIBLE
                } else {
                    ll_price.visibility = View.VISIBLE
                    ll_price_yijia.visibility = View.GONE
                }
            } else {
                ll_price.visibility = View.VISIBLE
                ll_price_yijia.visibility = View.GONE
                tv_price.text = cost.price.toString() + ""
            }
        }
        // A coupon id of 0 or a missing coupon record counts as "no coupon". In that case
        // passengerOrder.coupon_rid is cleared.
        if (cost.coupon_record != null && cost.coupon_record!!.coupon_rid != 0) {
            // Stored as a string on the shared order, so the coupon goes out with the next
            // submitOrder.
            passengerOrder.coupon_rid = cost.coupon_record!!.coupon_rid.toString() + ""
            tvDiscount.text = cost.coupon_record!!.coupon_desc
            tvDiscount.setTextColor(resources.getColor(R.color.colorMain))
        } else {
            passengerOrder.coupon_rid = ""
            tvDiscount.text = "暂无优惠券可用"
            tvDiscount.setTextColor(resources.getColor(R.color.colorTextHint))
        }
    }

    /**
     * 设置路线规划
     * 起点坐标
     * 终点坐标
     */
    private fun searchRouteResult(fromLat: String, fromLon: String, toLat: String, toLon: String, code: Int) {
        // clear() removes the old markers and route before the two new markers are added. The
        // route for this call is drawn later by the search listener.
        amap!!.clear()
        val startPoint = LatLonPoint(fromLat.toDouble(), fromLon.toDouble())
        val endPoint = LatLonPoint(toLat.toDouble(), toLon.toDouble())
        var markerOptions1: MarkerOptions
        // Flag lists: start is flagged for 404, 406, 407 and 409, and end for 404, 406, 408 and
        // 410. For example, 407 flags only the start marker, and 1 flags neither.
        if (code == 404 || code == 409 || code == 406 || code == 407) {
            markerOptions1 = makeMarker(fromLat, fromLon, startAddressEntity!!.city + "· " + startAddressEntity!!.name, R.mipmap.start, getResources().getDrawable(R.drawable.shape_yuan_green), true)
        } else {
            markerOptions1 = makeMarker(fromLat, fromLon, startAddressEntity!!.city + "· " + startAddressEntity!!.name, R.mipmap.start, getResources().getDrawable(R.drawable.shape_yuan_green), false)
        }
        val markerOptions2: MarkerOptions
        if (code == 404 || code == 406 || code == 408 || code == 410) {
            markerOptions2 = makeMarker(toLat, toLon, endAddressEntity!!.city + "· " + endAddressEntity!!.name, R.mipmap.end, getResources().getDrawable(R.drawable.shape_yuan_main), true)
        } else {
            markerOptions2 = makeMarker(toLat, toLon, endAddressEntity!!.city + "· " + endAddressEntity!!.name, R.mipmap.end, getResources().getDrawable(R.drawable.shape_yuan_main), false)
        }

        amap!!.addMarker(markerOptions1)
        amap!!.addMarker(markerOptions2)
        // The camera is fitted to both markers before the route arrives.
        setCenterMarker(markerOptions1, markerOptions2)
        val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
        // A driving query with mode 0, no passing points, no avoid areas and no avoided road.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
        mRouteSearch!!.calculateDriveRouteAsyn(query)
    }

    private fun makeMarker(lat: String, lon: String, text: String, imgId: Int, draw: Drawable, isNeedUpdate: Boolean): MarkerOptions {
        // The marker view is inflated fresh and turned into a bitmap by fromView, so later changes
        // to this view do not reach the map.
        val local = View.inflate(this@PushIntercityOrderActivity, R.layout.view_map_overlay, null)
        val tvYuan = local.findViewById<TextView>(R.id.tv_yuan)
        val tvUpdate = local.findViewById<TextView>(R.id.tv_update)
        val tv_ocerlay = local.findViewById<TextView>(R.id.tv_overlay)
        val img_overlay = local.findViewById<ImageView>(R.id.img_overlay)
        val img_to_right = local.findViewById<ImageView>(R.id.img_to_right)
        tv_ocerlay.text = text
        img_overlay.setImageResource(imgId)
        tvYuan.background = draw
        var tv_no_in_pickup= local.findViewById<TextView>(R.id.tv_no_in_pickup)
        // Flagged markers show the update label and the not-in-pickup text and hide the arrow;
        // normal markers show the opposite.
        if (isNeedUpdate) {
            tvUpdate.visibility = View.VISIBLE
            img_to_right.visibility = View.GONE
            tv_no_in_pickup.visibility = View.VISIBLE
        } else {
            tvUpdate.visibility = View.GONE
            img_to_right.visibility = View.VISIBLE
            tv_no_in_pickup.visibility = View.GONE

        }
        return MarkerOptions().position(LatLng(lat.toDouble(), lon.toDouble())).icon(BitmapDescriptorFactory.fromView(local))
    }


    /**
     * 自动缩放地图
     */

    private fun setCenterMarker(markerOptions1: MarkerOptions, markerOptions2: MarkerOptions) {
        // Bounds cover both endpoints, with 300 px of padding around them in the camera update.
        val b = LatLngBounds.builder()
        b.include(markerOptions1.position)
        b.include(markerOptions2.position)
        amap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 300))
    }

    /**
     * 选择 起始地的 返回 event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressFromToEvent) {
        // Replaces the start address and copies its fields into the order, as initOrder did. init
        // then redraws the map and reprices, but vehicle types are not requested again here.
        KeyboardUtil.hideSoftKeyboard(this)
        startAddressEntity = event.addressEntity
        passengerOrder.from_city = startAddressEntity!!.city
        passengerOrder.from_area_id = startAddressEntity!!.area_id
        passengerOrder.from_longitude = startAddressEntity!!.lon
        passengerOrder.from_latitude = startAddressEntity!!.lat
        passengerOrder.from_location = startAddressEntity!!.name
        init()
    }

    /**
     * 选择 目的地的 返回 event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntercityChooseToCityEvent) {
        KeyboardUtil.hideSoftKeyboard(this)
        // Destination counterpart of the start event: it updates the to_ fields of the order, then
        // reruns init.
        endAddressEntity = event.addressEntity
        passengerOrder.to_city = endAddressEntity!!.city
        passengerOrder.to_area_id = endAddressEntity!!.area_id
        passengerOrder.to_longitude = endAddressEntity!!.lon
        passengerOrder.to_latitude = endAddressEntity!!.lat
        passengerOrder.to_location = endAddressEntity!!.name
        init()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerContact(bus: ContactEvent) {
        // The passenger changes only when both name and phone are non-empty; otherwise the event
        // is ignored.
        if (bus.phone != null && bus.phone!!.isNotEmpty() && bus.name != null && bus.name!!.isNotEmpty()) {
            tvMobile.text = bus.name
            passengerOrder.username = bus.name
            passengerOrder.mobile = bus.phone!!
            // Removes the compound drawables from the passenger label once a contact has been
            // chosen.
            tvMobile.setCompoundDrawables(null, null, null, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // The map view saves its state together with the activity.
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching first means any later request in this class fails its isViewAttached check.
        presenter.detachView()
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (amap != null) {
            // Clears map overlays and drops the map handle before the view itself is destroyed.
            amap!!.clear()
            amap = null
        }
        if (mapView != null) {
            mapView.onDestroy()
        }
    }

    /**
     * Called back by tvDownUpTextSwitcher, registered in init, to set the switcher's width to the
     * given value while keeping the height at MATCH_PARENT.
     */
    override fun onChangeWidth(width: Int) {
        if (tvDownUpTextSwitcher == null) {
            return
        }
        val layoutPtams: ViewGroup.LayoutParams = tvDownUpTextSwitcher.layoutParams
        layoutPtams.width = width
        layoutPtams.height = ViewGroup.LayoutParams.MATCH_PARENT
        tvDownUpTextSwitcher.layoutParams = layoutPtams
    }
}
