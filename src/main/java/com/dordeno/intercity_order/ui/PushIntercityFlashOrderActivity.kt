/*
 * Builds and submits an intercity parcel order on a map screen by filling one
 * FlashOrderParametersEntity from the launching intent, the two addresses and a series of dialogs.
 * initView reads the extras, initOrder copies both addresses and the appointment time into the
 * order, and init shows the addresses, draws the route and asks the presenter for a price. The
 * presenter answers through the view callbacks: getCost(cost) shows the price and coupon, while
 * the failure callbacks clear the price and redraw the route with a code that decides which marker
 * gets flagged. Address or contact edits come back as an event that rewrites one side of the order
 * and reruns init. Submitting goes through the presenter, and submitSuccess opens the next screen
 * and finishes this one.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.CommonThreeBtnDialog
import com.dordeno.base_library.dialog.PassengerTimeDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.FlashOrderParametersEntity
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.TripEntity
import com.dordeno.base_library.entity.VehicleTypeEntity
import com.dordeno.base_library.event.FinishEvent
import com.dordeno.base_library.event.FlashAddressPersonFromToEvent
import com.dordeno.base_library.utils.AnimationUtil
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.DriverRouteOverlay
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PhoneUtil
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.dialog.NoteFlashDialog
import com.dordeno.intercity_order.dialog.PayTypeDialog
import com.dordeno.intercity_order.dialog.ProductTypeDialog
import com.dordeno.intercity_order.presenter.PushIntercityFlashPresenter
import com.dordeno.intercity_order.ui.flash.FlashClientWaitActivity
import com.dordeno.intercity_order.ui.flash.FlashOrderActivity
import com.dordeno.intercity_order.view.FlashPushIntercityOrderView
import com.dordeno.intercity_order.view.PushIntercityOrderView
import com.gyf.barlibrary.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view interfaces the presenter reports back through, so callbacks such as
 * getCost(cost), setPackageType, submitSuccess and the pick-up-area failures arrive here after the
 * matching presenter request.
 */
class PushIntercityFlashOrderActivity : BaseActivity(), FlashPushIntercityOrderView,PushIntercityOrderView {
    private var rl_toolbar : RelativeLayout?=null
    private var ib_arrow : ImageView?=null
    private var ib_expand : ImageButton?=null
    private var mapView: TextureMapView?=null
    private var amap: AMap? = null
    private var tv_pay_type: TextView?=null
    private var tv_note: TextView?=null
    private var tv_product_type: TextView?=null
    private var tv_start_person: TextView?=null
    private var tv_end_person: TextView?=null
    private var layout_select_time : LinearLayout?=null
    private var mRouteSearch: RouteSearch? = null
    /**
     * Full height of the collapsible panel. It is measured when the panel collapses and reused as
     * the target height when the panel expands again.
     */
    private var height: Int = 0

    private var tv_start: TextView?=null
    private var tv_end: TextView?=null
    private var tv_time: TextView?=null
    private var tv_price: DinAlternateBoldTextView?=null
    private var startAddressEntity: AddressEntity?=null
    private var endAddressEntity: AddressEntity?=null
    private var trip: TripEntity?=null
    private var presenter: PushIntercityFlashPresenter?=null
    /**
     * Appointment time string. It starts as the current time from DateUtil and is replaced by
     * whatever the time dialog returns; the display code cuts it at index 11, so it must be at
     * least 11 characters long.
     */
    private var earlyTime: String = ""
    /**
     * Current note text. It is kept so the note dialog reopens with it, and it is mirrored into
     * passengerOrder.remark.
     */
    private var description: String = ""
    /**
     * The one request object used both for pricing and for submission. Every dialog and the
     * address event write into it, so whatever it holds when the submit button is tapped is what
     * gets sent.
     */
    private var passengerOrder = FlashOrderParametersEntity()
    private var startPersonName =""
    private var startPersonPhone =""
    private var endPersonName =""
    private var endPersonPhone =""
    /**
     * Stays null until the presenter delivers setPackageType. The product row will not open the
     * dialog while it is null or empty.
     */
    private var packageTypeEntitys: ArrayList<PackageTypeEntity>?=null
    private var layout_start : LinearLayout?=null
    private var layout_end : LinearLayout?=null
    private var layout_note : LinearLayout?=null
    private var layout_product_type : LinearLayout?=null
    private var layout_pay_type : LinearLayout?=null
    private var tv_push_order_go : TextView?=null
    /**
     * Becomes true once a time is fixed, either by a trip or by the time dialog. The product
     * dialog checks it to decide whether to ask for a time before pricing.
     */
    private var isShowTimeEd: Boolean = false
    private var layout_pickup_area : LinearLayout?=null
    /**
     * Passed unchanged to the time dialog. It stays empty when the intent has no such extra.
     */
    private var line_time_text:String = ""
    private var tv_price_yijia : LinearLayout?=null
    private var tv_price_ll : LinearLayout?=null
    /**
     * TextureMapView depends on the activity forwarding its lifecycle calls. This call starts that
     * chain, and onSaveInstanceState, onResume, onPause and onDestroy continue it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView = findViewById(R.id.mapView)
        mapView!!.onCreate(savedInstanceState)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_push_intercity_flash_order
    }

    override fun initView() {
        tv_price = findViewById(R.id.tv_price)
        // The price shows a dash until a cost arrives, and every failure callback resets it to the
        // same dash.
        tv_price!!.text = "-"
        val statusBarHeight = PhoneUtil.getStatusBarHeight(this)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The top margin equals the status bar height, so the toolbar starts below the status bar.
        lp.setMargins(0, statusBarHeight, 0, 0)
        rl_toolbar = findViewById(R.id.rl_toolbar)
        rl_toolbar!!.layoutParams = lp
        ib_expand =findViewById(R.id.ib_expand)
        // Selected means the collapsible panel is expanded. The click handler toggles from this
        // starting state, so the first tap collapses the panel and measures its height.
        ib_expand!!.isSelected=true
        KeyboardUtil.hideSoftKeyboard(this)
        presenter = PushIntercityFlashPresenter(this)
        presenter!!.attachView(this)
        // Each extra is checked here, but initOrder and init dereference both addresses with !!.
        // The intent must therefore carry startAddress and endAddress, or setup throws.
        if(intent.hasExtra("startAddress")){
            startAddressEntity = intent.getSerializableExtra("startAddress") as AddressEntity
        }
        if(intent.hasExtra("endAddress")){
            endAddressEntity = intent.getSerializableExtra("endAddress") as AddressEntity
        }
        if(intent.hasExtra("trip")){
            trip = intent.getSerializableExtra("trip") as TripEntity
        }
        // Contact labels are built step by step. A name alone shows just the name; when a phone
        // follows, the text is rewritten as name, space, phone, so "A" becomes "A 123".
        if(intent.hasExtra("startPersonName")){
            startPersonName = intent.getStringExtra("startPersonName")!!
            passengerOrder.sender_name = startPersonName
            tv_start_person = findViewById(R.id.tv_start_person)
            tv_start_person!!.text = startPersonName

        }
        if(intent.hasExtra("startPersonPhone")){
            startPersonPhone = intent.getStringExtra("startPersonPhone")!!
            passengerOrder.sender_mobile = startPersonPhone
            tv_start_person = findViewById(R.id.tv_start_person)
            tv_start_person!!.text ="$startPersonName $startPersonPhone"
        }
        if(intent.hasExtra("endPersonName")){
            endPersonName = intent.getStringExtra("endPersonName")!!
            passengerOrder.receiver_name = endPersonName
            tv_end_person = findViewById(R.id.tv_end_person)
            tv_end_person!!.text = endPersonName
        }
        if(intent.hasExtra("endPersonPhone")){
            endPersonPhone = intent.getStringExtra("endPersonPhone")!!
            passengerOrder.receiver_mobile = endPersonPhone
            tv_end_person = findViewById(R.id.tv_end_person)
            tv_end_person!!.text ="$endPersonName $endPersonPhone"
        }
        if(intent.hasExtra("productId")){
            passengerOrder.package_type_id = intent.getStringExtra("productId")!!
        }
        if(intent.hasExtra("productName")){
            passengerOrder.package_type_name = intent.getStringExtra("productName")!!
        }
        if(intent.hasExtra("productWeight")){
            passengerOrder.package_weight = intent.getStringExtra("productWeight")!!
            tv_product_type = findViewById(R.id.tv_product_type)
            // The label joins the product name set just above with the weight and a kilogram
            // suffix, so productWeight is shown next to whatever productName supplied.
            tv_product_type!!.text  = passengerOrder.package_type_name+"  "+passengerOrder.package_weight+"公斤"
        }
        if(intent.hasExtra("line_time_text")){
            line_time_text = intent.getStringExtra("line_time_text")!!

        }
        // A non-empty note shows only a fixed marker label, not the note itself. The full text
        // stays in description and remark, and an empty note blanks the label.
        if(intent.hasExtra("note")){
            passengerOrder!!.remark = intent.getStringExtra("note")!!
            description = intent.getStringExtra("note")!!
            if (description!!.isNotEmpty()) {
                tv_note = findViewById(R.id.tv_note)
                tv_note!!.text = "已备注"
            } else {
                tv_note = findViewById(R.id.tv_note)
                tv_note!!.text =""
            }
        }

        // The default appointment time is now. initOrder uses it only when no trip was passed.
        earlyTime = DateUtil.getNowTime()

        mapView = findViewById(R.id.mapView)
        amap = mapView!!.map
        tv_start = findViewById(R.id.tv_start)
        tv_end = findViewById(R.id.tv_end)
        tv_time = findViewById(R.id.tv_time)

        layout_start = findViewById(R.id.layout_start)
        layout_end = findViewById(R.id.layout_end)
        layout_note = findViewById(R.id.layout_note)
        layout_product_type = findViewById(R.id.layout_product_type)
        layout_pay_type = findViewById(R.id.layout_pay_type)
        layout_select_time = findViewById(R.id.layout_select_time)
        ib_arrow = findViewById(R.id.ib_arrow)
        ib_expand  = findViewById(R.id.ib_expand)
        tv_push_order_go = findViewById(R.id.tv_push_order_go)
        layout_pickup_area = findViewById(R.id.layout_pickup_area)
        tv_price_ll = findViewById(R.id.ll_price)
        tv_price_yijia = findViewById(R.id.ll_price_yijia)

        val mapStyleOptions = CustomMapStyleOptions() //设置自定义地图样式
        mapStyleOptions.setEnable(true)
        mapStyleOptions.setStyleId("YOUR_AMAP_STYLE_ID")

        // Both style blobs are read from the app assets. AssetManager.open throws if either asset
        // is missing.
        val styleData = FileUtil().getBytes(resources.assets.open("style.data"))
        mapStyleOptions.setStyleData(styleData)
        val styleExtraData = FileUtil().getBytes(resources.assets.open("style_extra.data"))
        mapStyleOptions.setStyleExtraData(styleExtraData)   //设置地图自定义样式
        amap!!.setCustomMapStyle(mapStyleOptions)

        val uiSettings = amap!!.uiSettings
        uiSettings.setLogoBottomMargin(-50)
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
        // Route results come back asynchronously into this listener. Only driving results are
        // drawn; the bus, ride and walk callbacks do nothing.
        mRouteSearch = RouteSearch(this)
        mRouteSearch!!.setRouteSearchListener(object :RouteSearch.OnRouteSearchListener{
            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            }

            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, rCode: Int) {
                // Only result code 1000 with at least one path draws a line. Any other result
                // leaves only the markers that searchRouteResult has already placed.
                if (rCode == 1000) {
                    LogUtil.log("route",rCode.toString())
                    if (driveRouteResult != null && driveRouteResult.paths != null && driveRouteResult.paths.size > 0) {

                        val drivePath = driveRouteResult.paths[0]
                        val drivingRouteOverlay = DriverRouteOverlay(
                            this@PushIntercityFlashOrderActivity, amap, drivePath,driveRouteResult.startPos,
                            driveRouteResult.targetPos, null)
                        drivingRouteOverlay.setNodeIconVisibility(false)
                        drivingRouteOverlay.setIsColorfulline(false)
                        drivingRouteOverlay.setRouteWidth(20f)
                        drivingRouteOverlay.setThroughPointIconVisibility(false)
                        drivingRouteOverlay.removeFromMap()
                        drivingRouteOverlay.addToMap()
                    }
                }
            }

            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            }

            override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            }
        })
        showMyLocation()

        // initOrder has to run before init. init requests a price with passengerOrder, and the
        // addresses and appointment time reach the order only through initOrder.
        initOrder()
        init()
    }

    /**
     * Sets a location style but turns the location layer off, so the device position is not drawn
     * on this map.
     */
    private fun showMyLocation() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        amap!!.myLocationStyle = myLocationStyle
        amap!!.isMyLocationEnabled = false
    }

    /**
     * Shared by first setup and by onEvent after an address change. It refreshes both address
     * labels, replaces the markers and route using code 1 (which flags neither marker), and
     * requests a new price.
     */
    private fun init(){
        tv_start!!.text = startAddressEntity!!.city + "·" + startAddressEntity!!.name
        tv_end!!.text = endAddressEntity!!.city + "·" + endAddressEntity!!.name
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon, endAddressEntity!!.lat, endAddressEntity!!.lon,1)
        getCost()
    }

    /**
     * Requests package types. The reply arrives in setPackageType, which opens the product dialog
     * straight away.
     */
    override fun initData() {
        if(presenter!!.isViewAttached){
            presenter!!.getPackageType()
        }
    }

    private fun initOrder() {
        PreferencesService.getInstance().getPerferencesUser(this)// 获取用的信息
        passengerOrder!!.from_area_id = startAddressEntity!!.area_id
        passengerOrder!!.from_longitude = startAddressEntity!!.lon
        passengerOrder!!.from_latitude = startAddressEntity!!.lat
        passengerOrder!!.from_location = startAddressEntity!!.name
        passengerOrder!!.from_city = startAddressEntity!!.city
        passengerOrder!!.to_city = endAddressEntity!!.city
        passengerOrder!!.to_area_id = endAddressEntity!!.area_id
        passengerOrder!!.to_longitude = endAddressEntity!!.lon
        passengerOrder!!.to_latitude = endAddressEntity!!.lat
        passengerOrder!!.to_location = endAddressEntity!!.name
        // A trip fixes the time. Its departure_time is only displayed, trip.time is what goes into
        // appointment_time, and the time row later refuses changes.
        if (trip != null){
            isShowTimeEd = true
            passengerOrder!!.trip_id = trip!!.tid.toString()
            tv_time!!.text = trip!!.departure_time
            passengerOrder!!.appointment_time = trip!!.time
        }else{
            // The display text is DateUtil's date part plus everything from index 11 on. For a
            // value in yyyy-MM-dd HH:mm form, index 11 is where the HH:mm part starts.
            tv_time!!.text = DateUtil.getDateDetails(earlyTime).plus(earlyTime.substring(11,earlyTime.length))
            passengerOrder!!.appointment_time = earlyTime
        }
    }

    override fun initListener() {

        ib_arrow!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        layout_note!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                noteDialog()
            }
        })

        layout_product_type!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The product dialog needs the list from setPackageType. Until that list arrives,
                // a tap only shows a toast.
                if (packageTypeEntitys != null && packageTypeEntitys!!.size > 0){
                    productTypeDialog()
                }else{
                    ToastUtil.showShort("未获取到物品类型")
                }
            }
        })

        layout_pay_type!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                payTypeDialog()
            }
        })

        layout_start!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                var pointEntity = PointEntity()
                pointEntity.lat = startAddressEntity!!.lat.toDouble()
                pointEntity.lon = startAddressEntity!!.lon.toDouble()
                ARouter.getInstance()
                    .build("/flash_person_information/FillPersonInformationActivity")
                    .withInt("tag",1)
                    .withInt("isupdate",1)
                    .withString("startName",startAddressEntity!!.city)
                    .withInt("startAreaId",startAddressEntity!!.area_id.toInt())
                    .withString("startLoc",startAddressEntity!!.address)
                    .withSerializable("pointEntity",pointEntity)
                    .withBoolean("fromPushOrder",true)
                    .withString("startPersonName",startPersonName)
                    .withString("startPersonPhone",startPersonPhone)
                    .withInt("startCityId",startAddressEntity!!.area_id.toInt())
                    .withInt("endCityId",endAddressEntity!!.area_id.toInt())
                    .navigation()
            }
        })

        layout_end!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Receiver editing uses tag 2 and passes both full address entities along with
                // both contacts.
                ARouter.getInstance()
                        .build("/flash_person_information/FillPersonInformationActivity")
                        .withInt("tag",2)
                        .withInt("isupdate",1)
                        .withString("title",endAddressEntity!!.city)
                        .withInt("startAreaId",startAddressEntity!!.area_id.toInt())
                        .withSerializable("startAddress",startAddressEntity)
                        .withSerializable("endAddressEntity",endAddressEntity)
                        .withBoolean("fromPushOrder",true)
                        .withString("startPersonName",startPersonName)
                        .withString("startPersonPhone",startPersonPhone)
                        .withString("endPersonName",endPersonName)
                        .withString("endPersonPhone",endPersonPhone)
                        .withInt("startCityId",startAddressEntity!!.area_id.toInt())
                        .withInt("endCityId",endAddressEntity!!.area_id.toInt())
                        .navigation()
            }
        })
        layout_select_time!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // An order tied to a trip keeps the trip's time, so only open orders can pick one.
                if (trip != null){
                    ToastUtil.showShort("行程时间无法修改")
                }else{
                    startTimeDialog()
                }
            }
        })

        ib_expand!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Collapsing measures the panel first, so that a later expand can animate from 0
                // back to that stored height.
                if (ib_expand!!.isSelected){
                    ib_expand!!.isSelected=false
                    height = AnimationUtil.measuredHeight(findViewById<LinearLayout>(R.id.layout_is_hind))
                    AnimationUtil.animationHeight(findViewById<LinearLayout>(R.id.layout_is_hind), height, 0)
                }else{
                    ib_expand!!.isSelected=true
                    AnimationUtil.animationHeight(findViewById<LinearLayout>(R.id.layout_is_hind), 0, height)
                }
            }
        })

        tv_push_order_go!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Only empty strings get a toast here. Both fields are dereferenced with !!, so
                // they must be non-null by the time of submission.
                if (passengerOrder!!.appointment_time!!.isEmpty()) {
                    ToastUtil.showShort("请选择时间")
                    return
                }
                if (passengerOrder!!.package_type_id!!.isEmpty()) {
                    ToastUtil.showShort("请选择物品类型")
                    return
                }
                submitOrder()
            }
        })

        // Opens the pick-up area screen with both area ids and business type 3, in a new task.
        findViewById<LinearLayout>(R.id.layout_to_look).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                ARouter.getInstance()
                    .build("/intercity_main/PickUpAreaActivity")
                    .withString("from_area_id", startAddressEntity!!.area_id)
                    .withString("to_area_id", endAddressEntity!!.area_id)
                    .withInt("business_type", 3)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
            }
        })
    }
    /**
     * Sends the accumulated order only while the presenter still holds this view; otherwise the
     * tap has no effect.
     */
    private fun submitOrder() {
        if (presenter!!.isViewAttached) {
           presenter!!.submitOrder(passengerOrder)
        }
    }
    /**
     * FinishEvent is posted before the next screen starts. A trip order goes to FlashOrderActivity
     * and an open order to FlashClientWaitActivity, both with the returned order id, and then this
     * screen finishes.
     */
    override fun submitSuccess(order: SubmitOrderEntity) {
        EventBus.getDefault().post(FinishEvent())
        if(trip != null){
            val intent = Intent(this, FlashOrderActivity::class.java)
            intent.putExtra("order_id", order.order_id)
            startActivity(intent)
        }else{
            val intent = Intent(this, FlashClientWaitActivity::class.java)
            intent.putExtra("order_id", order.order_id)
            startActivity(intent)
        }
        finish()
    }

    /**
     * The picked time replaces earlyTime and appointment_time, marks a time as chosen, updates the
     * label the same way initOrder does, and requests a new price. Cancelling leaves everything as
     * it was.
     */
    private fun startTimeDialog() {
        val passengerTimeDialog = PassengerTimeDialog(this, 1,line_time_text)
        passengerTimeDialog.show()
        passengerTimeDialog.setOnPassengerTimeDialogClick(object :PassengerTimeDialog.OnPassengerTimeDialogListener{
            override fun onPassengerTimeDialogClick(time: String) {
                isShowTimeEd = true
                earlyTime = time
                passengerOrder!!.appointment_time = earlyTime
                tv_time!!.text = DateUtil.getDateDetails(earlyTime).plus(earlyTime.substring(11,earlyTime.length))
                getCost()
            }

            override fun onPassengerTimeDialogCancel() {
            }
        })
    }

    /**
     * Opens with the current note. On refresh the text goes into both description and remark, so
     * an empty result clears the remark as well.
     */
    private fun noteDialog(){
        val noteDialog = NoteFlashDialog(this, description)
        noteDialog.setOnNoteDialogRefreshListener(object :NoteFlashDialog.OnNoteDialogClickListener{
            override fun onNoteDialogRefresh(description: String) {
                this@PushIntercityFlashOrderActivity.description = description
                if (description.isNotEmpty()) {
                    tv_note = findViewById(R.id.tv_note)
                    tv_note!!.text = "已备注"
                } else {
                    tv_note = findViewById(R.id.tv_note)
                    tv_note!!.text =""
                }
                passengerOrder!!.remark = this@PushIntercityFlashOrderActivity.description
            }
        })
        if (!noteDialog.isShowing) {
            noteDialog.show()
        }
    }


    /**
     * The weight is parsed with toInt, so package_weight must hold an integer string before this
     * dialog opens. After a pick, the type id, name and weight are stored. With no time chosen
     * yet, the time dialog opens next and reprices; otherwise pricing runs at once.
     */
    private fun productTypeDialog(){
        val productTypeDialog = ProductTypeDialog(this, passengerOrder!!.package_weight!!.toInt(), passengerOrder!!.package_type_id, packageTypeEntitys)
        productTypeDialog.setOnProductTypeDialogRefreshListener(object :ProductTypeDialog.OnProductTypeDialogClickListener{
            override fun onProductTypeDialogRefresh(num: String, type: String, typeText: String) {
                tv_product_type = findViewById(R.id.tv_product_type)
                tv_product_type!!.text = typeText+"  "+num+"公斤"
                passengerOrder!!.package_weight = num
                passengerOrder!!.package_type_id = type
                passengerOrder!!.package_type_name = typeText
                if (!isShowTimeEd){
                    startTimeDialog()
                }else{
                    getCost()
                }
            }
        })
        if (!productTypeDialog.isShowing) {
            productTypeDialog.show()
        }
    }

    /**
     * The choice is stored as the raw int in is_prepayment. Value 2 gets one label and every other
     * value gets the other.
     */
    private fun payTypeDialog(){
        val payTypeDialog = PayTypeDialog(this, passengerOrder.is_prepayment)
        payTypeDialog.setOnPayTypeDialogRefreshListener(object :PayTypeDialog.OnPayTypeDialogClickListener{
            override fun onPayTypeDialogRefresh(payType: Int) {
                description = description
                if (payType == 2) {
                    tv_pay_type = findViewById(R.id.tv_pay_type)
                    tv_pay_type!!.text = "寄货前支付"
                } else {
                    tv_pay_type = findViewById(R.id.tv_pay_type)
                    tv_pay_type!!.text = "收货后支付"
                }
               passengerOrder.is_prepayment = payType
            }
        })
        if (!payTypeDialog.isShowing) {
            payTypeDialog.show()
        }
    }

    /**
     * Pricing needs both an appointment time and a package type. If either is empty, or the view
     * is detached, nothing is requested and the last price text stays.
     */
    private fun getCost() {
        if (presenter!!.isViewAttached) {
            if (passengerOrder.appointment_time!!.isNotEmpty() && passengerOrder.package_type_id!!.isNotEmpty()) {
                presenter!!.getCost(passengerOrder!!)
            }
        }
    }

    /**
     * Clears the price and hides the pick-up hint. The dialog's "ok" result opens the dialer with
     * the service number filled in, without placing the call; any other result only closes the
     * dialog.
     */
    override fun callServer(title: String, serverPhone: String) {
        tv_price!!.text = "-"
        layout_pickup_area!!.visibility = View.GONE
        CommonDialog(this, title, "联系客服", "重新选择")
            .setOnDialogClickListener {
                if (it == "ok" && TextUtils.equals("ok", it)) {
                    startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:".plus(serverPhone))
                        )
                    )
                }
            }.show()
    }

    /**
     * The failure callbacks share one pattern: clear the price, redraw with a distinct code so
     * searchRouteResult flags the right markers, and show a dialog only when isShow is true. Code
     * 404 flags both markers and routes callDriver's edit to the sender side.
     */
    override fun notInPickUpArea(msg: String, phone: String, isShow: Boolean) {
        tv_price!!.text = "-"
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon,
            endAddressEntity!!.lat, endAddressEntity!!.lon,404)
        if (isShow){
            callDriver(msg, phone, 404)
        }
    }

    /**
     * Code 407 flags only the start marker, and callDriver's edit opens the sender editor.
     */
    override fun notStartInPickUpArea(
        msg: String,
        phone: String,
        isShow: Boolean
    ) {
        tv_price!!.text = "-"
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon,
            endAddressEntity!!.lat, endAddressEntity!!.lon,407)
        if (isShow){
            callDriver(msg, phone, 407)
        }
    }

    /**
     * Code 408 flags only the end marker, and callDriver's edit falls through to the receiver
     * editor.
     */
    override fun notEndInPickUpArea(
        msg: String,
        phone: String,
        isShow: Boolean
    ) {
        tv_price!!.text = "-"
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon,
            endAddressEntity!!.lat, endAddressEntity!!.lon,408)
        if (isShow){
            callDriver(msg, phone, 408)
        }
    }

    /**
     * Unlike the area callbacks, this one does not redraw, so the current markers and route stay.
     * It only clears the price and hides the pick-up hint.
     */
    override fun notInOpenTime(msg: String, phone: String, isShow: Boolean) {
        tv_price!!.text = "-"
        layout_pickup_area!!.visibility = View.GONE
        if (isShow){
            havePushTime(msg, phone)
        }
    }

    /**
     * Same two-button dialog as callServer, but the dial number comes from the callback instead of
     * a service number argument.
     */
    private fun havePushTime(msg: String, phone: String) {
        CommonDialog(this, msg, "联系客服", "取消")
                .setOnDialogClickListener {
                    if (it == "ok" && TextUtils.equals("ok", it)) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:".plus(phone))))
                    }
                }.show()
    }

    /**
     * Here the dialog is shown before the redraw. Code 406 flags both markers.
     */
    override fun haveTimeAndPickUpArea(msg: String, phone: String, isShow: Boolean) {
        if (isShow){
            CommonDialog(this, msg, "联系客服", "取消")
                .setOnDialogClickListener {
                    if (it == "ok" && TextUtils.equals("ok", it)) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:".plus(phone))))
                    }
                }.show()
        }
        tv_price!!.text = "-"
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon,
            endAddressEntity!!.lat, endAddressEntity!!.lon,406)
    }

    /**
     * Code 409 flags only the start marker. The dialog offers only the service call, with no
     * address edit.
     */
    override fun haveTimeAndPickUpStartArea(msg: String, phone: String, isShow: Boolean) {
        tv_price!!.text = "-"
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon,
            endAddressEntity!!.lat, endAddressEntity!!.lon,409)
        if (isShow){
            havePushTime(msg, phone)
        }
    }

    /**
     * Code 410 flags only the end marker. The dialog offers only the service call.
     */
    override fun haveTimeAndPickUpEndArea(msg: String, phone: String, isShow: Boolean) {
        tv_price!!.text = "-"
        searchRouteResult(startAddressEntity!!.lat, startAddressEntity!!.lon,
            endAddressEntity!!.lat, endAddressEntity!!.lon,410)
        if (isShow){
            havePushTime(msg, phone)
        }
    }



    /**
     * In the three-button dialog, "update" opens the person editor for the side chosen by code:
     * 404 and 407 go to the sender, and every other code, such as 408, goes to the receiver.
     * "call" opens the dialer with phone, and other results are ignored.
     */
    private fun callDriver(msg: String,phone: String,code:Int){
        CommonThreeBtnDialog(this, msg)
                .setOnDialogClickListener {
                    when (it){
                        "update"->{
                            if (code == 404 || code == 407){
                                val pointEntity = PointEntity()
                                pointEntity.lat = startAddressEntity!!.lat.toDouble()
                                pointEntity.lon = startAddressEntity!!.lon.toDouble()
                                ARouter.getInstance()
                                    .build("/flash_person_information/FillPersonInformationActivity")
                                    .withInt("tag",1)
                                    .withInt("isupdate",1)
                                    .withString("startName",startAddressEntity!!.city)
                                    .withInt("startAreaId",startAddressEntity!!.area_id.toInt())
                                    .withString("startLoc",startAddressEntity!!.address)
                                    .withSerializable("pointEntity",pointEntity)
                                    .withBoolean("fromPushOrder",true)
                                    .withString("startPersonName",startPersonName)
                                    .withString("startPersonPhone",startPersonPhone)
                                    .withInt("startCityId",startAddressEntity!!.area_id.toInt())
                                    .withInt("endCityId",endAddressEntity!!.area_id.toInt())
                                    .navigation()
                            }else{
                                ARouter.getInstance()
                                    .build("/flash_person_information/FillPersonInformationActivity")
                                    .withInt("tag",2)
                                    .withInt("isupdate",1)
                                    .withString("title",endAddressEntity!!.city)
                                    .withInt("startAreaId",startAddressEntity!!.area_id.toInt())
                                    .withSerializable("startAddress",startAddressEntity)
                                    .withSerializable("endAddressEntity",endAddressEntity)
                                    .withBoolean("fromPushOrder",true)
                                    .withString("startPersonName",startPersonName)
                                    .withString("startPersonPhone",startPersonPhone)
                                    .withString("endPersonName",endPersonName)
                                    .withString("endPersonPhone",endPersonPhone)
                                    .withInt("startCityId",startAddressEntity!!.area_id.toInt())
                                    .withInt("endCityId",endAddressEntity!!.area_id.toInt())
                                    .navigation()
                            }
                        }
                        "call"->{
                            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:".plus(phone))))
                        }
                    }
                }.show()
    }

    /**
     * Shows the price and hides the pick-up hint. Rows switch only when a trip exists: car_type 5
     * with is_bargain 1 hides the price row and shows the other one, and trip_rule must be
     * non-null then. coupon_rid is cleared first so a coupon from an earlier quote is never
     * resubmitted. It is set only for a non-zero id, so id 0 or a missing record leaves it empty
     * and shows hint-coloured text.
     */
    override fun getCost(cost: OrderCostEntity) {
        layout_pickup_area!!.visibility = View.GONE
        tv_price!!.text= cost.price.toString()
        if(trip != null){
            if (trip!!.trip_rule!!.car_type == 5){
                if (trip!!.trip_rule!!.is_bargain == 1){
                    tv_price_ll!!.visibility= View.GONE
                    tv_price_yijia!!.visibility= View.VISIBLE
                }else{
                    tv_price_ll!!.visibility= View.VISIBLE
                    tv_price_yijia!!.visibility= View.GONE
                }
            }else{
                tv_price_ll!!.visibility= View.VISIBLE
                tv_price_yijia!!.visibility= View.GONE
                tv_price!!.text= cost.price.toString()
            }
        }
        val tvDiscount = findViewById<TextView>(R.id.tvDiscount)
        passengerOrder!!.coupon_rid = ""
        if (cost.coupon_record != null){
            if (cost.coupon_record!!.coupon_rid!=0){
                passengerOrder!!.coupon_rid= cost.coupon_record!!.coupon_rid.toString()
                tvDiscount!!.text = cost.coupon_record!!.coupon_desc
                tvDiscount!!.setTextColor(resources.getColor(R.color.colorMain))
            }else{
                tvDiscount!!.text = "暂无优惠券可用"
                tvDiscount!!.setTextColor(resources.getColor(R.color.colorTextHint))
            }
        }else{
            tvDiscount!!.text = "暂无优惠券可用"
            tvDiscount!!.setTextColor(resources.getColor(R.color.colorTextHint))
        }


    }


    /**
     * Clears the whole map, so old markers and the old route disappear before the new pair is
     * added. The start marker is flagged for codes 404, 406, 407 and 409, and the end marker for
     * 404, 406, 408 and 410. For example, 407 flags only the start and 1 flags neither. Markers
     * and camera update at once; the route line arrives later in the search listener.
     */
    private fun searchRouteResult(slat : String, slon : String,elat : String, elon : String ,code:Int) {//路由规划，提交给高德的经纬度顺序是纬度在先经度在后
        amap!!.clear()
        val startPoint = LatLonPoint(slat.toDouble(), slon.toDouble())
        val endPoint = LatLonPoint(elat.toDouble(), elon.toDouble())

        val markerOptionsStart: MarkerOptions
        markerOptionsStart = if (code == 404||code == 409||code == 406||code == 407){
            makeMarker(slat, slon,  startAddressEntity!!.city + "· " + startAddressEntity!!.name, R.mipmap.icon_flash_start,
                    resources.getDrawable(R.drawable.shape_yuan_green), true)//起点
        }else{
            makeMarker(slat, slon,  startAddressEntity!!.city + "· " + startAddressEntity!!.name, R.mipmap.icon_flash_start,
                    resources.getDrawable(R.drawable.shape_yuan_green), false)//起点
        }


        val markerOptionsEnd: MarkerOptions
        markerOptionsEnd = if (code == 404||code == 406||code == 408||code == 410){
            makeMarker(elat, elon, endAddressEntity!!.city + "· " + endAddressEntity!!.name, R.mipmap.icon_flash_end,
                    resources.getDrawable(R.drawable.shape_yuan_main), true)//终点
        }else{
            makeMarker(elat, elon,  endAddressEntity!!.city + "· " + endAddressEntity!!.name, R.mipmap.icon_flash_end,
                    resources.getDrawable(R.drawable.shape_yuan_main), false)
        }

        amap!!.addMarker(markerOptionsStart)
        amap!!.addMarker(markerOptionsEnd)
        setCenterMarker(markerOptionsStart,markerOptionsEnd)

        val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式
        mRouteSearch!!.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询

    }

    /**
     * Inflates the overlay layout and turns it into a bitmap icon. The location row is always
     * hidden, and the pick-up warning label shows only when isNeedUpdate is true. lat and lon must
     * be non-null numeric strings.
     */
    private fun makeMarker(lat: String?, lon: String?, text: String?, imgId: Int, draw: Drawable, isNeedUpdate: Boolean): MarkerOptions {
        val view = LayoutInflater.from(this).inflate(R.layout.view_map_overlay, null)
        val img_overlay = view.findViewById<ImageView>(R.id.img_overlay)
        val tv_no_in_pickup = view.findViewById<TextView>(R.id.tv_no_in_pickup)
        val layout_location = view.findViewById<LinearLayout>(R.id.layout_location)
        img_overlay.setImageResource(imgId)
        layout_location.visibility = View.GONE
        if (isNeedUpdate){
            tv_no_in_pickup.visibility = View.VISIBLE
        }else{
            tv_no_in_pickup.visibility = View.GONE
        }

        val latLng = LatLng(lat!!.toDouble(), lon!!.toDouble())
        val bitmap = BitmapDescriptorFactory.fromView(view)
        val markerOptions = MarkerOptions().position(latLng).icon(bitmap)
        return markerOptions
    }

    /**
     * Each delivered list replaces the stored one and opens the product dialog immediately.
     */
    override fun setPackageType(data: java.util.ArrayList<PackageTypeEntity>) {
        packageTypeEntitys = data
        productTypeDialog()
    }

    /**
     * The bounds contain exactly the two marker positions, so the animated camera fits both points
     * inside a 300-pixel margin.
     */
    private fun setCenterMarker(markerOptionsStart: MarkerOptions,markerOptionsEnd:MarkerOptions) {//设置中心点和缩放比例
        val boundsBuilder = LatLngBounds.Builder()

        //起点终点坐标都包括在地图中
        boundsBuilder.include(markerOptionsStart.getPosition())//第一个
        boundsBuilder.include(markerOptionsEnd.getPosition())//最后一个

        val padding = 300 //offset from edges of the map in pixels
        val cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding)
        amap!!.animateCamera(cu)
    }
    /**
     * Runs on the main thread. Tag 1 replaces the sender address and contact, and tag 2 replaces
     * the receiver's. Any other tag changes nothing here but still reruns init. Because init runs
     * last, it overwrites tv_start and tv_end with city and name, so the address-based text set
     * here does not stay on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlashAddressPersonFromToEvent) {
        if (event.tag == 1) {
            startAddressEntity = event.addressEntity
            startPersonName= event.personName
            startPersonPhone= event.personPhone
            passengerOrder.sender_name = startPersonName
            passengerOrder.sender_mobile = startPersonPhone
            passengerOrder!!.from_city = startAddressEntity!!.city
            passengerOrder!!.from_area_id = startAddressEntity!!.area_id
            passengerOrder!!.from_longitude = startAddressEntity!!.lon
            passengerOrder!!.from_latitude = startAddressEntity!!.lat
            passengerOrder!!.from_location = startAddressEntity!!.name
            tv_start_person = findViewById(R.id.tv_start_person)
            tv_start_person!!.text  = startPersonName+"   "+startPersonPhone
            tv_start = findViewById(R.id.tv_start)
            tv_start!!.text =startAddressEntity!!.city+resources.getString(com.dordeno.base_library.R.string.dot)+startAddressEntity!!.address
        }else if(event.tag == 2){
            endAddressEntity = event.addressEntity
            endPersonName= event.personName
            endPersonPhone= event.personPhone
            passengerOrder.receiver_name= endPersonName
            passengerOrder.receiver_mobile= endPersonPhone
            passengerOrder!!.to_city= endAddressEntity!!.city
            passengerOrder!!.to_area_id= endAddressEntity!!.area_id
            passengerOrder!!.to_longitude= endAddressEntity!!.lon
            passengerOrder!!.to_latitude= endAddressEntity!!.lat
            passengerOrder!!.to_location= endAddressEntity!!.name
            tv_end_person = findViewById(R.id.tv_end_person)
            tv_end_person!!.text  = endPersonName+"   "+endPersonPhone
            tv_end = findViewById(R.id.tv_end)
            tv_end!!.text =endAddressEntity!!.city+resources.getString(com.dordeno.base_library.R.string.dot)+endAddressEntity!!.address
        }
        init()
    }
    /**
     * Forwards saved state to the map view, just as onResume and onPause below forward their
     * calls.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }
    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    /**
     * Detaching the presenter makes later isViewAttached checks false. The map is then cleared and
     * dropped, and the map view is destroyed last.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter!!.detachView()
        if (amap != null) {
            amap!!.clear()
            amap = null
        }
        if (mapView != null)
            mapView!!.onDestroy()
    }

    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
    }

    /**
     * Replaces the stored intent and reruns initView, so the extras are read again, a new
     * presenter is attached and the order is rebuilt. passengerOrder is not recreated, so fields
     * the new intent lacks keep their earlier values. mapView.onCreate is not called again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initView()
    }

    /**
     * Vehicle list replies are ignored on this screen.
     */
    override fun setVehicleList(vehicleTypeList: java.util.ArrayList<VehicleTypeEntity>) {

    }
}
