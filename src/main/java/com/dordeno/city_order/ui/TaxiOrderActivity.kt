/*
 * Shows a single ride order to the passenger on an AMap navigation view, changing the title, top
 * tips and bottom panel to match the order's status. initData asks CityOrderPresenter for the
 * order detail, and getOrderInfo takes the reply and redraws the status screen. For statuses 2 to
 * 39 other than 11 it then fetches stored path points and calculates a drive route; the success
 * callback draws the route and starts navigation. For statuses above 39 it pages through recorded
 * track points and draws them as a polyline, or plans a route when there are none. Countdown
 * timers, a waiting dialog, the route overlay and the track overlays are shared mutable state that
 * each refresh stops, replaces or clears. Live position, distance, time and price arrive as
 * EventBus events and are passed to the navigator as external GPS data, and payment goes through a
 * chooser dialog to Alipay on a background thread or to WeChat pay parameters.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.services.search.model.LatLonPoint
import com.amap.api.navi.view.RouteOverLay
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.query.entity.Point
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.ChoosePayDialog
import com.dordeno.base_library.dialog.EvaluationDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.dialog.SecurityCenterDialog
import com.dordeno.base_library.dialog.WaitingCancelDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.EvaluationEntity
import com.dordeno.base_library.entity.GetPointEvent
import com.dordeno.base_library.entity.GpsLocationEntity
import com.dordeno.base_library.entity.PayResult
import com.dordeno.base_library.event.CityOrderGailEvent
import com.dordeno.base_library.event.CityOrderRefreshEntity
import com.dordeno.base_library.event.RefreshOrderDetailBus
import com.dordeno.base_library.event.SystemCancelEvent
import com.dordeno.base_library.event.WXPayBuilder
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.GPSLocation
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.utils.WXPayUtils
import com.dordeno.base_library.view.CircleImageView
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.amap.SimpleNavListener
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PayOrderEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.event.RefreshOrderEvent
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderView
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_taxi_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and as the listener for the countdown timer and the text switcher.
 * initView must run before initData, and getOrderInfo must have set orderDetail before any click
 * handler, route calculation or timer callback reads it.
 */
open class TaxiOrderActivity :
    BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate,
    CustomTextSwitcher.ChangetWidth {

    val TAG = "CITY"
    /**
     * Read from the "orderId" intent extra in initView and left empty when that extra is absent.
     * Every presenter request uses it, and the refresh and system-cancel events are matched
     * against it.
     */
    var orderId = ""
    /**
     * Distance and time stay empty until they are filled from the order (statuses above 39) or
     * from CityOrderRefreshEntity events. The status 10 and 30 screens show them only when both
     * are non-empty.
     */
    private var distance = ""
    private var time = ""
    /**
     * Kept as text and replaced by cityOrderPrice and by refresh events. choosePayTypeDialog
     * parses it to a double, so it must always hold a numeric string.
     */
    var price = "0.00"
    override fun getLayoutId(): Int {
        return R.layout.activity_taxi_order
    }

    /**
     * Replaced as a whole by getStorageOrderPoint. createRoute uses its first entry as the route
     * start and all of its entries as waypoints.
     */
    private var list: MutableList<PointEntity> = mutableListOf()//途经点
    private var startPoint = PointEntity()//起点
    private var endPoint = PointEntity()//终点
    /**
     * Track overlays created by drawTrackOnMap. clearTracksOnMap removes them from the map and
     * empties both lists, so a redraw does not stack old lines and markers under the new ones.
     */
    private val polylines = LinkedList<Polyline>()
    private val endMarkers = LinkedList<Marker>()
    private var mAMapNavi: AMapNavi? = null
    /**
     * Page size for track queries. A page that comes back with exactly this many points makes
     * getPoints ask for the next page.
     */
    private val pageSize = 100
    private var page = 1
    /**
     * Track query parameters copied from a finished order in getOrderInfo and reused unchanged for
     * every following page request.
     */
    private var trackId: Long = 0
    private lateinit var aMapTrackClient: AMapTrackClient
    private var amap_terminal_id: Long = 0
    private var amap_tr_start_time: Long = 0
    private var amap_tr_end_time: Long = 0
    /**
     * Built lazily by countDownThreeMinute and reused while it exists. getOrderInfo and onDestroy
     * dismiss it and drop the reference, so the next three-minute callback builds a fresh dialog.
     */
    private var commonDialog: WaitingCancelDialog? = null
    /**
     * Only one timer is referenced at a time. Each path that starts a timer stops the previous one
     * first, and status changes stop it and set it to null.
     */
    private var countDownUtils: TimerCountDownUtils? = null
    private var countDown: Long = 0
    /**
     * Collects the points from all track pages. It is cleared, together with page being reset to
     * 1, before a new track query starts.
     */
    private var allPoints: MutableList<Point> = arrayListOf()
    /**
     * Lets only the first in-trip refresh schedule a path fetch, because later refresh events
     * would otherwise start a new delayed fetch each time. GetPointEvent sets it back to true.
     */
    private var changeRoute = true
    /**
     * Set true only by the not-yet-evaluated screen. The ll_evaluation click handler opens the
     * evaluation dialog only while it is true.
     */
    private var canEvaluation = false
    /**
     * Assigned only by getOrderInfo. Any code that reads it before the first detail reply arrives
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var orderDetail: OrderDetailEntity
    lateinit var presenter: CityOrderPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The navigation view has to receive onCreate before its map is configured; the other
        // lifecycle calls are forwarded to it in onPause, onResume, onSaveInstanceState and
        // onDestroy.
        map.onCreate(savedInstanceState)
        map.map.moveCamera(CameraUpdateFactory.zoomTo(17f))
        map.map.isMyLocationEnabled = false

        // A location style with a 2000 ms interval is set here, although the my-location layer
        // itself is switched off just above.
        map.map.myLocationStyle =
            MyLocationStyle().interval(2000).myLocationType(4)
        // The custom style is loaded from two asset files read into byte arrays. If either asset
        // is missing, open throws before the map is fully set up.
        map.map.setCustomMapStyle(
            CustomMapStyleOptions().setEnable(true)
                .setStyleId("YOUR_CUSTOM_MAP_STYLE_ID")
                .setStyleData(FileUtil().getBytes(resources.assets.open("style.data")))
                .setStyleExtraData(
                    FileUtil().getBytes(
                        resources.assets.open("style_extra.data")
                    )
                )
        )
        map.map.uiSettings.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示
        map.map.uiSettings.isZoomControlsEnabled = false
        map.map.uiSettings.setLogoBottomMargin(-100)//隐藏logo

        map.setTrafficLightsVisible(false)// 设置交通灯是否显示
        // No order is loaded yet and isShowCar is still false, so the first call uses the tran
        // image as the car icon.
        initMap(isShowCar)
        // The navigator instance receives navListener for route results.
        // setIsUseExtraGPSData(true) lets the positions passed through setExtraGPSData in the
        // CityOrderRefreshEntity handler feed navigation.
        mAMapNavi = AMapNavi.getInstance(this)
        mAMapNavi!!.addAMapNaviListener(navListener)
        map.setAMapNaviViewListener(navViewListener)
        mAMapNavi!!.setIsUseExtraGPSData(true)
    }


    /**
     * The planned route currently drawn. It is replaced on each successful route calculation and
     * destroyed before a recorded track is drawn.
     */
    private var routeOverlay: RouteOverLay? = null
    /**
     * Set by the status screens and read by initMap. It is true for 10, 20, 30, 40, 50 and 60,
     * false for 1 and 11, and left unchanged for status 0.
     */
    private var isShowCar = false

    /**
     * Makes sure the text switcher's data and animations are bound only once, even if initView
     * runs more than once.
     */
    private var isSetData = false
    /**
     * Reads the view options, turns off automatic route drawing, traffic, compass, auto zoom,
     * buttons and cross displays, picks the car icon, then writes the object back. The route
     * overlay and track code call it again after each teardown, so the icon follows the current
     * status.
     */
    private fun initMap(isShowCar: Boolean) {
        val options = map.viewOptions
        options.leaderLineColor // 读取引导线颜色。
        options.setAutoDrawRoute(false) //设置是否自动绘制路线。
        options.isTrafficLine = false //设置路线是否显示交通情况。
        options.isAfterRouteAutoGray = true //设置走过的路线是否变灰。
        options.isAutoNaviViewNightMode = false //设置是否自动切换夜间模式。
        options.isCompassEnabled = false //设置是否显示指南针。
        options.isAutoChangeZoom = false //设置是否自动缩放地图。
        options.isTrafficBarEnabled = false //设置是否显示路况光柱条。
        options.isRouteListButtonShow = false //设置是否显示路线列表按钮。
        options.setScreenAlwaysBright(false) //设置在导航界面，是否保持屏幕高亮。
        options.isLayoutVisible = false //设置所有按钮是否可见。
        options.isModeCrossDisplayShow =
            false //设置导航过程(非模拟)中是否显示模式十字路口和放大图。
        options.isRealCrossDisplayShow =
            false //设置导航过程(非模拟)中是否显示实景十字路口和放大图
        options.isSettingMenuEnabled = false
        options.isAutoLockCar =
            false //设置导航过程中是否锁车，锁车状态下，自车位标一直位于导航界面中心。

        // R.mipmap.map_car is used when the current status screen set isShowCar; otherwise
        // R.mipmap.tran is used for the car icon.
        if (isShowCar) {
            options.carBitmap = BitmapFactory.decodeResource(
                resources, R.mipmap.map_car//车标
            )

        } else {
            options.carBitmap = BitmapFactory.decodeResource(
                resources, R.mipmap.tran//车标
            )
        }

        options.fourCornersBitmap =
            BitmapFactory.decodeResource(resources, R.mipmap.tran)

        // The changed options take effect only once they are assigned back to the view.
        map.viewOptions = options
    }

    private val navViewListener = object : AMapNaviViewListener {
        override fun onNaviSetting() {
        }

        override fun onNaviCancel() {
        }

        override fun onNaviBackClick(): Boolean {
            return false
        }

        override fun onNaviMapMode(mode: Int) {
        }

        override fun onNaviTurnClick() {
        }

        override fun onNextRoadClick() {
        }

        override fun onScanViewButtonClick() {
        }

        override fun onLockMap(isLock: Boolean) {
        }

        override fun onNaviViewLoaded() {
        }

        override fun onMapTypeChanged(type: Int) {
        }

        override fun onNaviViewShowMode(mode: Int) {
        }
    }
    /**
     * A single Location object that is reused for navigation. initView creates it from the default
     * gpsLocationEntity, and each refresh event overwrites its fields before it is passed to the
     * navigator.
     */
    private var location: Location? = null
    private val navListener = object : SimpleNavListener() {
        override fun onInitNaviSuccess() {

        }

        // Runs after calculateDriveRoute in createRoute succeeds. It removes any old overlay,
        // reapplies the view options, draws the new path with icons that depend on status, and
        // then starts navigation.
        override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {
            Log.e(
                TAG,
                "${routeResult!!.errorCode.toString()}:${routeResult.errorDetail}"
            )

            // The previous overlay is destroyed first so two routes are never drawn at once; the
            // view switches to overview just before that.
            if (routeOverlay != null) {
                map.displayOverview()// 显示全览模式
                routeOverlay!!.destroy()
                routeOverlay = null
            }

            // Reapplies the view options so the car icon matches the isShowCar value set by the
            // latest initViewByStatus.
            initMap(isShowCar)
            firstRoute = false

            cleanRouteOverLay(routeOverlay)
            // The overlay is built from the navigator's current path, which is the route that was
            // just calculated.
            routeOverlay = RouteOverLay(
                map.map, mAMapNavi!!.naviPath, this@TaxiOrderActivity
            )
            // Status 30 draws only an end icon at the destination. Other statuses apart from 10
            // and 20 draw both start and end icons. For 10 and 20, createRoute ends the route at
            // the pickup point, so that end is drawn with R.mipmap.start.
            if (orderDetail.order_data!!.status != 10 && orderDetail.order_data!!.status != 20 && orderDetail.order_data!!.status == 30) {
                routeOverlay!!.setStartPointBitmap(null)
                routeOverlay!!.setEndPointBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.end
                    )
                )
            } else if (orderDetail.order_data!!.status != 10 && orderDetail.order_data!!.status != 20) {
                routeOverlay!!.setStartPointBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.start
                    )
                )
                routeOverlay!!.setEndPointBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.end
                    )
                )
            } else {
                routeOverlay!!.setStartPointBitmap(null)
                routeOverlay!!.setEndPointBitmap(
                    BitmapFactory.decodeResource(
                        resources, R.mipmap.start
                    )
                )
            }
            // Waypoints all use the tran image rather than a visible marker.
            routeOverlay!!.setWayPointBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.tran
                )
            )
            routeOverlay!!.addToMap()
            // Navigation starts only after the overlay has been added to the map.
            mAMapNavi!!.startNavi(1)
        }

        override fun onCalculateRouteFailure(routeResult: AMapCalcRouteResult?) {
            Log.e(
                TAG,
                "失败${routeResult!!.errorCode.toString()}:${routeResult.errorDetail}"
            )
        }

        // Each navigation info update switches the view back to overview, so the whole route stays
        // in view instead of following the car.
        override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {
            Log.e(TAG, "线路全览模式")
            map.displayOverview()
        }

        override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {
            Log.e(TAG, data!!.roadName)
        }

        override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
            Log.e(TAG, "lat:" + laneInfo!!.pointLatitude + "  lon:" + laneInfo.pointLongitude)
        }
    }

    /**
     * Message code that aliPayment sets and mHandler matches to recognise an Alipay result.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Created with no Looper argument while the activity is being built on the main thread, so
     * handleMessage runs on the main thread even though the payment result comes from a worker
     * thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the result map from PayTask.payV2; the unchecked cast relies on
                    // aliPayment being the only sender of SDK_PAY_FLAG.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only a success reloads the order. Any other result status leaves the
                        // screen as it is and shows no message.
                        showToast("支付成功")
                        initData()
                    }
                }
                else -> {
                }
            }
        }
    }
    /**
     * Starts as a default entity that only seeds location in initView. Each CityOrderRefreshEntity
     * for this order replaces it.
     */
    private var gpsLocationEntity = GpsLocationEntity()
    private var firstRoute = true


    /**
     * Attaches the presenter, creates the track client, seeds the reusable Location, reads orderId
     * and starts the banner switcher. initData depends on presenter and orderId, so this has to
     * run first.
     */
    override fun initView() {
        presenter = CityOrderPresenter(this);
        presenter.attachView(this)
        aMapTrackClient = AMapTrackClient(applicationContext)
        clearTracksOnMap()

        location = Location("gps仪器型号")
        location!!.longitude = gpsLocationEntity.lon.toDouble() // 经度
        location!!.latitude = gpsLocationEntity.lat.toDouble() // 纬度
        location!!.speed = gpsLocationEntity.speed // 速度
        location!!.accuracy = gpsLocationEntity.accuracy // 精度
        location!!.bearing = gpsLocationEntity.bearing // 方向
        location!!.time = System.currentTimeMillis() // 时间
        LogUtil.log("导航GPS数据", location.toString())


        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")!!
        }

        // Binds two banner texts and switches between them every 3000 ms. setonChangeWidth routes
        // the switcher's width changes to onChangeWidth.
        if (!isSetData) {
            val texts = arrayOf("安全中心", "百万保险出行无忧")
            findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                    .setonChangeWidth(this)
            findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher)
                    .setInAnimation(R.anim.animation_down_up_in_animation)
                    .setOutAnimation(R.anim.animation_down_up_out_animation)
                    .bindData(texts)
                    .startSwitch(3000L)
            isSetData = true
        }
    }


    /**
     * Single reload entry used after payment, evaluation and most events. It does nothing once the
     * presenter is detached in onDestroy, so late events start no request.
     */
    override fun initData() {
        if (presenter.isViewAttached()) {
            presenter.getOrderDetail(orderId)
        }
    }


    /**
     * Receives the order detail. It stores the endpoints, sets up the status screen, and then
     * either schedules a route (statuses 2 to 39 except 11) or starts a track query and places
     * start and end markers. It ends by stopping any countdown and closing the waiting dialog.
     */
    override fun getOrderInfo(orderDetail: OrderDetailEntity) {
        this.orderDetail = orderDetail;
        startPoint.latitude = orderDetail.order_data!!.from_latitude.toDouble()
        startPoint.longitude = orderDetail.order_data!!.from_longitude.toDouble()
        endPoint.latitude = orderDetail.order_data!!.to_latitude.toDouble()
        endPoint.longitude = orderDetail.order_data!!.to_longitude.toDouble()
        LogUtil.log("BWQ", "已在行程中,订单状态" + orderDetail.order_data!!.status.toString())
        // Finished orders (40, 50, 60) carry final figures: time comes from time_num and distance
        // from startmileage.
        if (orderDetail.order_data!!.status > 39) {
            time = orderDetail.order_data!!.time_num.toString()
            distance = orderDetail.order_data!!.startmileage.toString()
        }
        // Must run before the route logic below, because it sets isShowCar, which initMap reads
        // when the route callback redraws the map.
        initViewByStatus();
        // Examples: 10, 20 and 30 take the route branch. 11 is excluded even though it lies in the
        // range, and 0, 1, 40, 50 and 60 go to the else branch.
        if ((orderDetail.order_data!!.status in 2..39) && orderDetail.order_data!!.status != 11) {
            LogUtil.log("BWQ", "已在行程中" + changeRoute.toString())
            if (changeRoute) {
                changeRoute = false;
                val runnable = object : Runnable {
                    override fun run() {

                        try {
                            // Waits 2000 ms on a separate thread so the main thread is not blocked
                            // before the path request is made.
                            Thread.sleep(2000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        // getPoint is handed to the main thread, which already has a message
                        // queue, so this background thread ends once the wait is over.
                        runOnUiThread { getPoint() }
                    }
                }
                val thread = Thread(runnable)
                thread.start()

            }
        } else {
            // Statuses 0, 1 and 11 only get the two markers. Statuses above 39 also start paging
            // through the recorded track between the order_dotime_30 and order_dotime_40 times.
            if (orderDetail.order_data!!.status > 39) {
                amap_terminal_id = orderDetail.order_data!!.driver_data!!.amap_terminal_id.toLong()
                amap_tr_start_time = orderDetail.order_data!!.order_dotime_30.toLong()
                amap_tr_end_time = orderDetail.order_data!!.order_dotime_40.toLong()
                trackId = orderDetail.order_data!!.amap_trid
                time = orderDetail.order_data!!.time_num.toString()
                distance = orderDetail.order_data!!.startmileage.toString()
                // Resets the accumulator and page counter so a repeated refresh does not append a
                // second copy of the track.
                allPoints.clear()
                page = 1
                // The order times are multiplied by 1000 before being passed as the query range.
                presenter.getTrockPoints(aMapTrackClient, trackId, page, pageSize, amap_tr_start_time * 1000, amap_tr_end_time * 1000, amap_terminal_id)
            }
            // Clears stored path points so that a later createRoute, called when the track turns
            // out empty, does not reuse waypoints from an earlier trip phase.
            list.clear();


            val startMarkerOptions = makeMarker(orderDetail.order_data!!.from_latitude, orderDetail.order_data!!.from_longitude, orderDetail.order_data!!.from_location, R.mipmap.start,
                    resources.getDrawable(R.drawable.shape_yuan_green));

            val endMarkerOptions = makeMarker(orderDetail.order_data!!.to_latitude, orderDetail.order_data!!.to_longitude, orderDetail.order_data!!.to_location, R.mipmap.end,
                    resources.getDrawable(R.drawable.shape_yuan_main));

            findViewById<AMapNaviView>(R.id.map).map.addMarker(startMarkerOptions)
            findViewById<AMapNaviView>(R.id.map).map.addMarker(endMarkerOptions)
            // Fits the camera to the start and end markers with 400 pixels of padding.
            val bounds = LatLngBounds.Builder()
            bounds.include(startMarkerOptions.position)
            bounds.include(endMarkerOptions.position)
            // 移动镜头属于聚合中心
            findViewById<AMapNaviView>(R.id.map).map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 400))
        }
        // Any order update stops the countdown and closes the waiting dialog.
        if (countDownUtils != null) {
            countDownUtils!!.stop()
            countDownUtils = null
        }
        commonDialog?.dismiss()
        commonDialog = null
    }

    /**
     * 生成地图标点
     */
    private fun makeMarker(lat: String, lon: String, text: String, imgId: Int, draw: Drawable): MarkerOptions {
        // Inflates the overlay layout without a parent, fills in the label, icon and dot
        // background, hides the update text, and turns the whole view into a bitmap descriptor.
        // Later changes to that view do not affect the marker.
        val markerView =
                LayoutInflater.from(this).inflate(R.layout.view_map_overlay, null)
        val tvOverlay = markerView.findViewById<TextView>(R.id.tv_overlay)
        val imgOverlay = markerView.findViewById<ImageView>(R.id.img_overlay)
        val tvUpdate = markerView.findViewById<TextView>(R.id.tv_update)
        val tvRound = markerView.findViewById<TextView>(R.id.tv_yuan)
        tvUpdate.visibility = View.GONE
        tvOverlay.text = text
        imgOverlay.setImageResource(imgId)
        tvRound.background = draw
        val aMapLocation = LatLng(lat.toDouble(), lon.toDouble())
        val descriptor = BitmapDescriptorFactory.fromView(markerView)
        return MarkerOptions()
                .position(aMapLocation)
                .icon(descriptor)
    }

    /**
     * Track pages arrive here one by one. For example, 250 points come as pages of 100, 100 and
     * 50; the 50 stops paging with allPoints at 250. With exactly 200 points, a third request
     * returns 0 points and paging stops.
     */
    override fun getPoints(list: ArrayList<Point>) {
        allPoints.addAll(list)
        // A full page is taken to mean more may follow. Nothing more is requested once the
        // presenter is detached.
        if (list.size == pageSize) {
            // 继续加载下一页
            if (presenter.isViewAttached()) {
                page++
                presenter.getTrockPoints(aMapTrackClient, trackId, page, pageSize, amap_tr_start_time * 1000, amap_tr_end_time * 1000, amap_terminal_id)
            }
        } else {
            // 已加载最后一页

            if (allPoints.isNotEmpty()) {
                // A planned route overlay is removed before the track is drawn, so the two are not
                // shown on top of each other.
                if (routeOverlay != null) {
                    findViewById<AMapNaviView>(R.id.map).displayOverview()
                    routeOverlay!!.destroy()
                    routeOverlay = null;
                    initMap(isShowCar)
                }
                // 开始绘制轨迹
                drawTrackOnMap(allPoints)
            } else {
                // A finished order with no recorded points falls back to calculating a route
                // between the stored endpoints.
                createRoute()
            }
        }
    }


    /**
     * 开始绘制轨迹
     */
    private fun drawTrackOnMap(points: MutableList<Point>) {
        // Removes earlier track lines and markers first, so redrawing after another refresh does
        // not stack them.
        clearTracksOnMap()
        val bounds = LatLngBounds.Builder()
        // 绘制轨迹
        val polyline = PolylineOptions()
        polyline.color(Color.BLUE).width(20f)
        // With one point only the green start marker is added. With two or more, the last point
        // also gets a blue end marker.
        if (points.isNotEmpty()) {
            // 添加轨迹起点Marker
            var latLng = LatLng(points[0].lat, points[0].lng)
            var markerOptions = MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.defaultMarker(
                    BitmapDescriptorFactory.HUE_GREEN
                )
            )
            endMarkers.add(findViewById<AMapNaviView>(R.id.map).map.addMarker(markerOptions))

        }

        if (points.size > 1) {
            // 添加轨迹终点Marker
            var latLng = LatLng(points[points.size - 1].lat, points[points.size - 1].lng)
            var markerOptions = MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.defaultMarker(
                    BitmapDescriptorFactory.HUE_BLUE
                )
            )
            endMarkers.add(findViewById<AMapNaviView>(R.id.map).map.addMarker(markerOptions))
        }

        // 转换坐标
        for (p in points) {
            val latLng = LatLng(p.lat, p.lng)
            polyline.add(latLng)
            bounds.include(latLng)
        }

        // 画线
        polylines.add(findViewById<AMapNaviView>(R.id.map).map.addPolyline(polyline))
        // The camera fits the track with 30 pixels of padding, which is much tighter than the 400
        // used for the endpoint markers.
        findViewById<AMapNaviView>(R.id.map).map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds.build(),
                30
            )
        );
    }

    /**
     * 清除覆盖物
     */
    private fun clearTracksOnMap() {

        // Removes only the overlays this class tracked in the two lists, then empties the lists so
        // they stay in sync with the map.
        for (polyline in polylines) {
            polyline.remove()
        }
        for (m in endMarkers) {
            m.remove()
        }
        endMarkers.clear()
        polylines.clear()
    }



    /**
     * Stops any running timer and blanks its text, hides the five bottom sections, and then lets
     * the handler for the current status reveal its own. A status with no case here, for example
     * 2, leaves every section hidden.
     */
    private fun initViewByStatus() {
        if (countDownUtils != null) {
            countDownUtils!!.stop() //停止倒计时
            // The timer's text view is blanked, because a stopped timer can leave its last value
            // on screen.
            var tvTip1 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
            tvTip1.setText("")
            countDownUtils = null
        }

        val llWaiting = findViewById<View>(R.id.ll_waiting_order)
        llWaiting.visibility = View.GONE
        //司机信息详情
        val llDriverInfo = findViewById<View>(R.id.ll_driver_info)
        llDriverInfo.visibility = View.GONE
        //取消订单
        val llCancel = findViewById<View>(R.id.ll_cancel_order)
        llCancel.visibility = View.GONE
        //支付
        val llPay = findViewById<View>(R.id.ll_go_pay)
        llPay.visibility = View.GONE
        //评价
        val llEvaluation = findViewById<View>(R.id.ll_evaluation)
        llEvaluation.visibility = View.GONE

        when (orderDetail.order_data!!.status) {
            0 -> {
                initStatus0() //订单取消
            }
            1 -> {             //等待接单
                initStatus1()
            }
            10 -> {
                initStatus10()
            }
            11 -> {
                initStatus11()
            }
            20 -> {
                initStatus20()
            }
            30 -> {
                initStatus30()
            }
            40 -> {
                initStatus40()
            }
            50 -> {
                initStatus50()
            }
            60 -> {
                // is_evaluate 0 shows the rating entry point; any other value shows the stored
                // evaluation.
                if (orderDetail.order_data!!.is_evaluate == 0) {
                    initNoEvaluation() //未评价
                } else {
                    initHaveEvaluation() //已评价
                }
            }
        }
    }

    /**
     * status == 0
     */
    private fun initStatus0() {
        // Cancelled order: hides the top tips and shows only the cancelled block with its title.
        var ll_top = findViewById<LinearLayout>(R.id.ll_top)
        ll_top.visibility = View.GONE
        val tvTip1 = findViewById<TextView>(R.id.tv_top_tip1)
        tvTip1.visibility = View.GONE
        var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
        tvTip2.visibility = View.GONE

        var titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.setText(resources.getString(R.string.city_order_have_cancel))

        var llCancel = findViewById<View>(R.id.ll_cancel_order)
        llCancel.visibility = View.VISIBLE

        var tv_tip = findViewById<TextView>(R.id.tv_tip)
        tv_tip.visibility = View.GONE

        // initViewByStatus has already stopped the timer, so dropping the reference is enough
        // here.
        countDownUtils = null
    }

    /**
     * status == 1
     * 等待接单
     */
    private fun initStatus1() {
        // Waiting for a driver: shows the loading animation, the car type and both addresses. The
        // car icon is turned off.
        isShowCar = false

        var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
        tvTip2.visibility = View.GONE

        var ll_top = findViewById<LinearLayout>(R.id.ll_top)
        ll_top.visibility = View.VISIBLE

        var tv_tip = findViewById<TextView>(R.id.tv_tip)
        tv_tip.visibility = View.VISIBLE

        var tvTip1 = findViewById<TextView>(R.id.tv_top_tip1)
        tvTip1.visibility = View.VISIBLE  //正在为您寻找车辆
        tvTip1.setText("正在为您寻找车辆")

        var titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.setText(resources.getString(R.string.city_order_wait_push_order))

        var img = findViewById<ImageView>(R.id.img_gif)
        img.visibility = View.VISIBLE
        // The animated loading image is loaded through Glide with RESOURCE disk caching.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this).load(R.drawable.icon_loading_order).apply(options).into(img)

        val llWaiting = findViewById<View>(R.id.ll_waiting_order)
        llWaiting.visibility = View.VISIBLE
        //判断类型
        if (orderDetail.order_data!!.realtime_type == 2) { //预约单
            var tvTip1 = findViewById<TextView>(R.id.tv_top_tip1)
            tvTip1.visibility = View.VISIBLE
            var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
            tvTip2.visibility = View.GONE

            var startTimeTv = findViewById<TextView>(R.id.tv_start_time)
            startTimeTv.setText(orderDetail.order_data!!.appointment_time)
        } else { //实时单
            var startTimeTv = findViewById<TextView>(R.id.tv_start_time)
            startTimeTv.setText("现在出发")
            var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
            tvTip2.visibility = View.VISIBLE
            // The reply arrives in getOrderCountDown, which starts the timer on tv_top_tip2.
            presenter.getOrderCountDown(orderId)
        }

        var startCarType = findViewById<TextView>(R.id.tv_car_type)
        startCarType.setText(orderDetail.order_data!!.car_type_name)
        var startAddress = findViewById<TextView>(R.id.tv_start_address)
        startAddress.setText(orderDetail.order_data!!.from_location)
        var toAddress = findViewById<TextView>(R.id.tv_end_address)
        toAddress.setText(orderDetail.order_data!!.to_location)
    }
    
    /**
     * 倒计时
     */
    override fun getOrderCountDown(time: Int) {
        // Replaces any running timer with one built from the server value. The three-minute hook
        // is turned on, so countDownThreeMinute can fire while the passenger waits.
        var tvTop2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
        tvTop2.visibility = View.VISIBLE
        countDown = time.toLong()
        if (countDownUtils != null) {
            countDownUtils!!.stop()
        }
        // The server value is negated and converted to milliseconds before it is passed. For
        // example, 45 becomes -45000, with a 1000 ms step.
        countDownUtils = TimerCountDownUtils(this, findViewById<TextView>(R.id.tv_top_tip2), (-countDown) * 1000, 1000)
        countDownUtils!!.setCountDownThreeMinute(this, true)
        countDownUtils!!.begin()
    }

    /**
     * 3分钟倒计时
     * */
    override fun countDownThreeMinute() {
        // Builds the waiting dialog once and reuses it on later callbacks, showing it again only
        // if it is not already showing.
        if (commonDialog == null) {
            commonDialog = WaitingCancelDialog(this, "温馨提示", "系统已经帮您优先派单了\n因当前周围车辆较少\n耽误了您的行程我们十分抱歉",
                "继续等待", "取消订单").setOnDialogClickListener(object : IDialogClickListener {
                override fun setOnClickListener(str: String) {
                    // Only the "cancel" result acts, by starting cancellation. Other results leave
                    // the order unchanged.
                    when (str) {
                        "cancel" -> {
                            cancelOrder() //取消订单
                        }
                    }
                }
            })
            commonDialog!!.show()
        } else {
            if (!commonDialog!!.isShowing) {
                commonDialog!!.show()
            }
        }
    }




    //状态10:根据距离、预估时间情况，提示不同信息
    private fun initStatus10() {
        // Driver on the way: shows driver and car details. The distance line appears only when
        // both values are known, for example "距您2.5公里 约6分钟" for 2.5 and 6.
        isShowCar = true
        tv_title.text = "等待接驾"
        ll_top.visibility = View.VISIBLE
        tv_top_tip1.visibility = View.VISIBLE
        tv_top_tip2.visibility = View.GONE
        img_gif.visibility = View.GONE
        if (distance.isNotEmpty() && time.isNotEmpty()) {
            ll_top.visibility = View.VISIBLE
            tv_top_tip1.text = "距您" + distance + "公里 约" + time + "分钟"
        } else {
            ll_top.visibility = View.GONE
        }
        ll_driver_info.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        tv_tip.text = "司机正在赶来接您，请耐心等待"

        //显示接单司机的信息

        //初始化司机头像
        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {
            // The avatar is loaded only for a non-empty URL; otherwise the view keeps its current
            // image.
            val url = orderDetail.order_data!!.driver_data!!.headimgurl
            GlideImageLoader.displayAvator(this, url, civ_driver_avatar, R.mipmap.photo)
        }
        // The status 10 and 11 screens fill tv_car_brand from vehicle_brand; the later screens use
        // vehicle_version instead.
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_brand
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = "${orderDetail.order_data!!.driver_count.toString()}单"
    }

    //状态11:不显示距离、预估时间提示
    private fun initStatus11() {
        // Same driver panel as status 10, but the car icon is hidden and the top distance and time
        // line is not shown.
        isShowCar = false
        tv_title.text = "等待接驾"

        ll_driver_info.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        tv_top_tip1.visibility = View.VISIBLE
        tv_top_tip2.visibility = View.GONE
        img_gif.visibility = View.GONE
        ll_top.visibility = View.GONE
        tv_tip.text = "司机正在赶来接您，请耐心等待"

        //显示接单司机的信息

        //初始化司机头像
        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {

            GlideImageLoader.displayAvator(
                this,
                orderDetail.order_data!!.driver_data!!.headimgurl,
                civ_driver_avatar,
                R.mipmap.photo
            )
        }

        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_brand
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = "${orderDetail.order_data!!.driver_count.toString()}单"
    }





    /**
     * 显示待上车
     */
    private fun initStatus20() {
        // Driver has arrived: shows driver and car details and starts the wait timer, whose length
        // comes from the server through getCountDown.
        isShowCar = true
        tv_title.text = "待上车"

        ll_driver_info.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE

        ll_top.visibility = View.GONE
        tv_tip.text = "司机已到达上车点，请您尽快上车"
        getCountDown()

        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty())
            GlideImageLoader.displayAvator(
                this,
                orderDetail.order_data!!.driver_data!!.headimgurl,
                civ_driver_avatar,
                R.mipmap.photo
            )

        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"
    }


    /**
     * The server's reply arrives in getEtcNumber.
     */
    private fun getCountDown() {
        if (presenter.isViewAttached)
            presenter.dricerEtcUser(orderId)
    }

    // Restarts the timer with the remaining seconds; a non-positive value counts on tv_top_tip1 instead
    override fun getEtcNumber(sec: Int) {
        // For example, sec 120 counts 120000 ms on tv_no_waiting_time with the free-waiting layout
        // shown; sec -30 passes -30000 ms to a timer on tv_top_tip1.
        countDown = sec.toLong()

        countDownUtils?.stop()

        if (countDown > 0) {
            countDownUtils =
                TimerCountDownUtils(this, tv_no_waiting_time, countDown * 1000, 1000)
            tv_top_tip1.visibility = View.GONE
            layout_no_waiting_price.visibility = View.VISIBLE
        } else {
            countDownUtils = TimerCountDownUtils(this, tv_top_tip1, countDown * 1000, 1000)
            tv_top_tip1.visibility = View.VISIBLE
            layout_no_waiting_price.visibility = View.GONE
        }
        // The three-minute hook is turned off here, so the waiting dialog is only used before a
        // driver accepts.
        countDownUtils!!.setCountDownThreeMinute(this, false)
        // Registers this activity as the finish delegate, so onFinish handles the end of this
        // timer.
        countDownUtils!!.setFinishDelegate(this)
        countDownUtils!!.begin()
    }


    /**
     * 显示服务中
     */
    private fun initStatus30() {
        // Stops the pickup wait timer left over from status 20 before the trip screen is shown.
        countDownUtils?.stop()
        countDownUtils = null

        isShowCar = true
        tv_title.text = "行程中"

        tv_top_tip1.visibility = View.GONE
        tv_top_tip2.visibility = View.GONE
        layout_no_waiting_price.visibility = View.GONE

        ll_driver_info.visibility = View.VISIBLE
        view_line.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        ll_top.visibility = View.VISIBLE
        tv_top_tip1.visibility = View.VISIBLE

        tv_feedback.visibility = View.GONE
        img_gif.visibility = View.GONE
        // For distance "3.2" and time "8" the top line reads "距终点3.2公里 预计需要8分钟"; if either is
        // empty, the top area is hidden.
        if (distance.isNotEmpty() && time.isNotEmpty()) {
            ll_top.visibility = View.VISIBLE
            tv_top_tip1.text = "距终点${distance}公里 预计需要${time}分钟"
        } else
            ll_top.visibility = View.GONE

        tv_tip.text = "行程开始，请系好安全带"

        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty())
            GlideImageLoader.displayAvator(
                this,
                orderDetail.order_data!!.driver_data!!.headimgurl,
                civ_driver_avatar,
                R.mipmap.photo
            )
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"

        // The driver-side cancel entry is hidden once the trip is under way.
        tv_driver_cancel.visibility = View.GONE
        view_line.visibility = View.GONE
    }


    /**
     * 行程结束：停止倒计时，显示行程距离、时长以及司机和车辆信息
     */
    private fun initStatus40() {
        // Trip ended: shows the totals taken from the order in getOrderInfo, for example "全程3.2公里
        // 时长8分钟". Empty values still produce the line, with the numbers blank.
        if (countDownUtils != null) {
            countDownUtils?.let {
                it.stop()
            }
            countDownUtils = null
        }
        isShowCar = true

        findViewById<TextView>(R.id.tv_title).text = "行程结束"
        findViewById<View>(R.id.ll_driver_info).visibility = View.VISIBLE
        findViewById<View>(R.id.view_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_top_tip2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_driver_cancel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_top_tip1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_feedback).visibility = View.GONE
        findViewById<ImageView>(R.id.img_gif).visibility = View.GONE
        findViewById<TextView>(R.id.tv_top_tip1).text = "全程" + distance + "公里 时长" + time + "分钟"

        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {
            GlideImageLoader.displayAvator(this, orderDetail.order_data!!.driver_data!!.headimgurl, findViewById<CircleImageView>(R.id.civ_driver_avatar), R.mipmap.photo)
        }
        findViewById<TextView>(R.id.tv_car_num).text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        findViewById<TextView>(R.id.tv_car_color).text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        findViewById<TextView>(R.id.tv_car_brand).text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        findViewById<TextView>(R.id.tv_driver_name).text = orderDetail.order_data!!.driver_data!!.name
        findViewById<TextView>(R.id.tv_driver_orders_num).text = orderDetail.order_data!!.driver_count.toString() + "单"
    }

    /**
     * 待支付：显示去支付入口以及司机和车辆信息
     */
    private fun initStatus50() {
        isShowCar = true

        findViewById<TextView>(R.id.tv_title).text = "待支付"
        // The price arrives asynchronously in cityOrderPrice. Until then, the pay button uses
        // whatever price was stored before.
        presenter.getOrderPrice(orderId)
        findViewById<View>(R.id.ll_driver_info).visibility = View.VISIBLE
        findViewById<View>(R.id.view_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_driver_cancel).visibility = View.GONE
        findViewById<View>(R.id.ll_go_pay).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        findViewById<ImageView>(R.id.img_gif).visibility = View.GONE
        findViewById<TextView>(R.id.tv_feedback).visibility = View.GONE


        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {
            GlideImageLoader.displayAvator(this, orderDetail.order_data!!.driver_data!!.headimgurl, findViewById<CircleImageView>(R.id.civ_driver_avatar), R.mipmap.photo)
        }
        findViewById<TextView>(R.id.tv_car_num).text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        findViewById<TextView>(R.id.tv_car_color).text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        findViewById<TextView>(R.id.tv_car_brand).text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        findViewById<TextView>(R.id.tv_driver_name).text = orderDetail.order_data!!.driver_data!!.name
        findViewById<TextView>(R.id.tv_driver_orders_num).text = orderDetail.order_data!!.driver_count.toString() + "单"
    }



    // Trip-end screen for a finished order that has not been evaluated yet
    private fun initNoEvaluation() {
        // Shows the finished-trip panel with feedback and evaluation entries. Setting
        // canEvaluation makes a tap on ll_evaluation open the rating dialog.
        isShowCar = true
        tv_title.setText("行程结束")
        ll_driver_info.visibility = View.VISIBLE
        view_line.visibility = View.GONE
        img_gif.visibility = View.GONE
        tv_tip.visibility = View.GONE
        ll_top.visibility = View.GONE
        tv_feedback.visibility = View.VISIBLE
        tv_driver_cancel.visibility = View.GONE
        ll_evaluation.visibility = View.VISIBLE
        if (orderDetail.order_data!!.driver_data!!.headimgurl.length > 0) {
            val headimgurl = orderDetail.order_data!!.driver_data!!.headimgurl
            GlideImageLoader.displayAvator(this, headimgurl, civ_driver_avatar as ImageView, R.mipmap.photo)
        }
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"
        canEvaluation = true
    }

    // Trip-end screen for a finished order, showing the existing evaluation
    private fun initHaveEvaluation() {
        // Shows the stored star rating and label, and clears canEvaluation so tapping the
        // evaluation area does nothing.
        isShowCar = true
        tv_title.setText("行程结束")
        ll_driver_info.visibility = View.VISIBLE
        view_line.visibility = View.GONE
        tv_tip.visibility = View.GONE
        ll_top.visibility = View.GONE
        tv_feedback.visibility = View.VISIBLE
        tv_driver_cancel.visibility = View.GONE
        ll_evaluation.visibility = View.VISIBLE
        if (orderDetail.order_data!!.driver_data!!.headimgurl.length > 0) {
            val headimgurl = orderDetail.order_data!!.driver_data!!.headimgurl
            GlideImageLoader.displayAvator(this, headimgurl, civ_driver_avatar as ImageView, R.mipmap.photo)
        }
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"
        srb_star.setRating(orderDetail.order_data!!.evaluate_list!!.evaluate_star)
        LogUtil.log("评价", orderDetail.order_data!!.evaluate_list!!.evaluate_info_name.toString())
        // The label from the server is shown first. Ratings 1 to 5 then overwrite it with the
        // matching star text, and any other rating keeps the server label.
        tv_evaluation.setText(orderDetail.order_data!!.evaluate_list!!.evaluate_info_name)
        tv_evaluation.setTextColor(resources.getColor(R.color.colorMain))
        when (orderDetail.order_data!!.evaluate_list!!.evaluate_star) {
            1 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_one)
            }
            2 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_two)
            }
            3 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_three)
            }
            4 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_four)
            }
            5 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_five)
            }
        }
        canEvaluation = false
    }





    /**
     * Every click goes through NoDoubleClickListener. Several handlers read orderDetail, so they
     * rely on getOrderInfo having already run.
     */
    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        onBackPressed()
                    }

                })
        findViewById<RelativeLayout>(R.id.rl_security_center)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Passes the order id, the role "passenger", a "number color brand"
                        // vehicle description and the driver's name to the security dialog.
                        SecurityCenterDialog(this@TaxiOrderActivity,
                                1, orderId, "passenger",
                                orderDetail.order_data!!.vehicle_data!!.vehicle_number
                                        + " " + orderDetail.order_data!!.vehicle_data!!.vehicle_color + " " + orderDetail.order_data!!.vehicle_data!!.vehicle_brand,
                                orderDetail.order_data!!.driver_data!!.name
                        )
                                .show()
                    }

                })
        findViewById<TextView>(R.id.tv_wait_cancel)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        cancelOrder()
                    }

                })
        findViewById<TextView>(R.id.tv_wait_server)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + orderDetail.passenger_service_tel))
                        startActivity(intent)
                    }

                })
        findViewById<TextView>(R.id.tv_feedback)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Opens the feedback screen by route path, passing the order id as a
                        // string and the FLAG_ACTIVITY_NEW_TASK flag.
                        ARouter.getInstance()
                                .build("/mine/FeedBackActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withString("orderId", orderDetail.order_data!!.order_id.toString())
                                .navigation()
                    }

                })

        findViewById<AppCompatImageView>(R.id.iv_call)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Dials the driver's mobile number taken from the loaded order.
                        val uri = Uri.parse("tel:" + orderDetail.order_data!!
                                .driver_data!!.mobile)
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        startActivity(intent)
                    }

                })
        findViewById<TextView>(R.id.tv_driver_cancel)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        cancelOrder()
                    }

                })

        findViewById<TextView>(R.id.tv_driver_server)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + orderDetail.passenger_service_tel))
                        startActivity(intent)
                    }

                })
        findViewById<Button>(R.id.btn_go_to_pay)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        choosePayTypeDialog()
                    }

                })
        findViewById<View>(R.id.ll_evaluation)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        if (canEvaluation) {
                            getEvaluation()
                        }
                    }

                })
        findViewById<LinearLayout>(R.id.ll_cancel_rule)
                .setOnClickListener(CancelRuleListener())

        findViewById<TextView>(R.id.tv_submit_again)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Copies the order's start and end into two AddressEntity objects so a new
                        // order can be placed for the same trip. This screen closes once that
                        // activity is started.
                        val entity = AddressEntity()
                        val entity1 = AddressEntity()

                        entity.lat = orderDetail.order_data!!.from_latitude
                        entity.lon = orderDetail.order_data!!.from_longitude
                        entity.city = orderDetail.order_data!!.from_city
                        entity.address = orderDetail.order_data!!.from_location
                        entity.area_id = orderDetail.order_data!!.from_area_id.toString()
                        entity.name = orderDetail.order_data!!.from_location


                        entity1.lat = orderDetail.order_data!!.to_latitude
                        entity1.lon = orderDetail.order_data!!.to_longitude
                        entity1.city = orderDetail.order_data!!.to_city
                        entity1.address = orderDetail.order_data!!.to_location
                        entity1.name = orderDetail.order_data!!.to_location
                        entity1.area_id = orderDetail.order_data!!.to_area_id.toString()

                        val intent = Intent(this@TaxiOrderActivity,
                                PushCityOrderActivity::class.java)
                        intent.putExtra("startAddress", entity)
                        intent.putExtra("endAddress", entity1)
                        // The "is_taxi" extra is added only when front_pos is 4; otherwise it is
                        // left out.
                        if (orderDetail.order_data!!.front_pos == 4) {
                            intent.putExtra("is_taxi", 1)
                        }
                        startActivity(intent)
                        finish()
                    }

                })
    }


    private fun getEvaluation() {
        // The dialog reports the checked tags and the star count, which are then submitted through
        // evaluation.
        EvaluationDialog(this, 4).setOrderId(orderId)
                .setOnEvaluation(object : EvaluationDialog.OnEvaluationCheckListener {
                    override fun onEvaluation(list: MutableList<EvaluationEntity>, star: Int) {
                        // Joins the checked ids with a leading comma and then strips it. For
                        // example, checked 3 and 7 give ",3,7" and then "3,7"; with nothing
                        // checked, an empty string is sent.
                        var ids = ""
                        list.forEach {
                            if (it.check) {
                                ids += "," + it.id
                            }
                        }

                        if (ids.isNotEmpty()) {
                            if (ids.length > 1) {
                                ids = ids.substring(1)
                            }
                        }
                        LogUtil.log("评价", "评价Id$ids")
                        evaluation(ids, star.toString())
                    }

                })
                .show()
    }

    /**
     * 提交评价
     */
    private fun evaluation(evaluate_id: String, evaluate_star: String) {
        LogUtil.log("评价","评论$evaluate_id")
        // Submits the order id, the driver id, the comma-separated tag ids and the star count as
        // text. Nothing is sent once the presenter is detached.
        if (presenter.isViewAttached) {
            presenter.evaluation(orderId,
                    orderDetail.order_data!!.driver_data!!.id.toString(),
                    evaluate_id, evaluate_star)
        }
    }

    override fun evaluationSuccess() {
        // Reloads the order so the status 60 screen reflects the evaluation that was just saved.
        initData()
    }


    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // Asks the presenter whether cancelling carries responsibility. The noResponsible reply
        // continues to the cancel-reason screen.
        if (presenter.isViewAttached) {
            presenter.cancelResponsible(orderId)
        }
    }

    /**
     * 取消订单 不需要赔偿
     */
    override fun noResponsible() {
        // Opens the cancel-reason screen for this order and leaves this activity running
        // underneath.
        val intent = Intent(this@TaxiOrderActivity, CancelReasonActivity::class.java)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
    }

    /**
     * 选择支付方式
     */
    open fun choosePayTypeDialog() {
        // The price text is converted to a double and back for the dialog. For example, "0.00" is
        // shown as "0.0" and "25.5" stays "25.5".
        val dialog = ChoosePayDialog(this@TaxiOrderActivity,price!!.toDouble().toString())
        dialog.haveWXPay(true)
                .haveAliPay(true).haveRMB(true)
                .setOnPayTypeDialogRefreshListener(object : ChoosePayDialog.OnPayTypeDialogClickListener {
            override fun onPayTypeDialogRefresh(payType: Int) {

                // WeChat pay is refused with a toast before any pay order is created if the
                // package is missing. The other pay types go straight to toPayOrder.
                if (payType == ChoosePayDialog.WX_PAY) {
                    if (!isWxAppInstalledAndSupported()) {
                        showToast("未安装微信")
                        return
                    }
                }
                if (presenter.isViewAttached) {
                    presenter.toPayOrder(orderId, payType)
                }
            }
        })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * 检测微信状态
     * @return 状态
     */
    fun isWxAppInstalledAndSupported(): Boolean {
        // Returns true only if an installed package with that exact name is found. It does not
        // check version or feature support.
        val pm: PackageManager = this.packageManager
        val packageInfos: List<PackageInfo> = pm.getInstalledPackages(0)
        // 判断是否安装微信
        for (info in packageInfos) {
            if (info.packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    /**
     * 创建支付订单成功
     */
    override fun createPayOrderSuccess(data: PayOrderEntity) {
        // Sends the created pay order to the handler for its channel; any channel other than the
        // two listed is ignored.
        when(data.channel){
            "alipay_app"->{
                aliPayment(data.order_info)
            }
            "wx_app"->{
                // order_info is parsed as URL parameters, and each WeChat field is copied by name.
                // A field that is absent becomes null in the builder.
                val params = WXPayUtils.getUrlParams(data.order_info)
                val payBuilder = WXPayBuilder()
                payBuilder.timestamp = params!!["timestamp"] as String?
                payBuilder.appid = params!!["appid"] as String?
                payBuilder.noncestr= params!!["noncestr"] as String?
                payBuilder.partnerid= params!!["partnerid"] as String?
                payBuilder.prepayid= params!!["prepayid"] as String?
                payBuilder.sign = params!!["sign"] as String?
                wxPayment(payBuilder)
            }
        }

    }


    /**
     * 支付宝支付
     */
    fun aliPayment(aliInfo: String) {
        // PayTask.payV2 blocks until the payment finishes, so it runs on a new thread. The result
        // map is posted to mHandler, which handles it on the main thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@TaxiOrderActivity) //任务
            val result = alipay.payV2(aliInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    //微信支付
    fun wxPayment(wxPayBuilder: WXPayBuilder) {
        WXPayUtils.toWXPay(wxPayBuilder)
    }

    /**
     * 城际订单状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshOrderEvent) {
        // An order status change event only triggers a reload.
        initData()
    }

    override fun haveResponsible(price: Double) {
        return
    }

    /**
     * 取消城际订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityOrderGailEvent) {
        initData()
    }

    override fun cityOrderPrice(price: Double) {
        // Stores the price as text; for example, 25.0 becomes "25.0", which choosePayTypeDialog
        // later parses.
        this.price = price.toString()
    }

    /**
     * 实时回调城际价格
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityOrderRefreshEntity) {
        com.dordeno.base_library.utils.LogUtil.log("市内",event.toString())
        // Events for other orders are ignored, so only this order's live data replaces distance,
        // time, price and position.
        if (event.orderId != orderId) {
            return
        }
        distance = event.distance
        time = event.time
        price = event.price
        gpsLocationEntity = event.gpsLocationEntity
        com.dordeno.base_library.utils.LogUtil.log("导航GPS数据", gpsLocationEntity.toString())
        // The raw lat and lon strings are parsed and passed through GPSLocation.toGPSPoint. The
        // Location object created in initView must already exist here.
        var point: LatLonPoint = GPSLocation.toGPSPoint(java.lang.Double.parseDouble(gpsLocationEntity!!.lat), java.lang.Double.parseDouble(gpsLocationEntity!!.lon))
        location!!.longitude = point.longitude
        location!!.latitude = point.latitude
        location!!.speed = gpsLocationEntity!!.speed
        location!!.accuracy = gpsLocationEntity!!.accuracy
        location!!.bearing = gpsLocationEntity!!.bearing
        location!!.time = System.currentTimeMillis()
        // Passes the updated position to the navigator as external GPS data. This works because
        // setIsUseExtraGPSData was turned on in onCreate.
        mAMapNavi!!.setExtraGPSData(1, location)
        // Each refresh event also requests the full order detail again, which may rebuild the
        // status screen.
        initData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetPointEvent) {
        // Reopens the changeRoute gate and fetches the path right away, so the next in-trip
        // refresh can schedule another delayed fetch.
        changeRoute = true
        getPoint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshOrderDetailBus) {
        initData()
    }

    /**
     * 获取途经点
     */
    private fun getPoint() {
        // The reply arrives in getStorageOrderPoint, which then calculates the route.
        if (presenter.isViewAttached) {
            com.dordeno.base_library.utils.LogUtil.log("BWQ","获取途经点  获取途经点")
            presenter.getStorageOrderPath(orderId)
        }
    }


    /**
     * 获取途经点成功
     */
    override fun getStorageOrderPoint(pointList: MutableList<PointEntity>) {
        // Replaces the waypoint list rather than appending to it, then recalculates the route from
        // the new points.
        if (list.isNotEmpty()) list.clear()
        list.addAll(pointList)
        com.dordeno.base_library.utils.LogUtil.log("BWQ",list.size.toString())
        createRoute()
    }

    /**
     * 系统订单消失
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SystemCancelEvent) {
        // Closes the screen only if the system-cancel event names this order.
        if (orderId == event.orderId) {
            finish()
        }

    }

    /**
     * 计算路线
     */
    private fun createRoute() {
        // Builds the start, end and waypoint lists from the stored points and the order status,
        // then asks the navigator for a drive route; the result arrives in navListener. If
        // strategyConvert throws, strategy 0 is used.
        val strategyFlag = try {
            mAMapNavi!!.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        val wayList: MutableList<NaviLatLng> = java.util.ArrayList()
        //起终点列表
        val startList: MutableList<NaviLatLng> = java.util.ArrayList()
        val endList: MutableList<NaviLatLng> = java.util.ArrayList()
        // Every stored point becomes a waypoint, including the first one, which is also used as
        // the start.
        if (!list.isEmpty()) {
            for (point in list) {
                wayList.add(NaviLatLng(point!!.latitude, point.longitude))
            }
        }

        //当前终点
        //分类
        if (orderDetail!!.order_data!!.status == 10 || orderDetail!!.order_data!!.status == 20) {
            // For 10 and 20 the route ends at the pickup point (startPoint); otherwise it ends at
            // the destination. For example, 3 stored points with status 30 give start list[0], 3
            // waypoints and end endPoint.
            if (list.isEmpty()) {
                startList.add(NaviLatLng(startPoint.latitude, startPoint.longitude))
            } else {
                startList.add(NaviLatLng(list[0].latitude, list[0].longitude))
            }
            endList.add(NaviLatLng(startPoint.latitude, startPoint.longitude))
        } else {
            if (list.isEmpty()) {
                startList.add(NaviLatLng(startPoint.latitude, startPoint.longitude))
            } else {
                startList.add(NaviLatLng(list[0].latitude, list[0].longitude))
            }
            endList.add(NaviLatLng(endPoint.latitude, endPoint.longitude))
        }
        // The returned flag only shows whether the request was accepted; the route itself arrives
        // in onCalculateRouteSuccess or onCalculateRouteFailure.
        val calculateDriveRoute = mAMapNavi!!.calculateDriveRoute(startList, endList, wayList, strategyFlag)
        Log.e(TAG, "规划路径：$calculateDriveRoute")

    }

    override fun onPause() {
        super.onPause()
        // The navigation view's map needs the activity's pause and resume forwarded to it.
        findViewById<AMapNaviView>(R.id.map).onPause()

    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.map).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        findViewById<AMapNaviView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so that initData and other presenter calls stop making requests.
        // It also closes the dialog, stops the timer, and removes the nav listener before
        // destroying the map view.
        presenter.detachView()
        if (commonDialog != null) {
            commonDialog!!.dismiss()
            commonDialog = null
        }
        if (countDownUtils != null) {
            countDownUtils!!.stop()
            countDownUtils = null
        }
        mAMapNavi?.removeAMapNaviListener(navListener)
        findViewById<AMapNaviView>(R.id.map).onDestroy()
    }
    /**
     * 清除路线规划图
     */
    fun cleanRouteOverLay(routeOverLay: RouteOverLay?) {
        // Removes and destroys the given overlay, then clears the whole map. That clear also
        // removes markers and track lines added elsewhere, although the track lists still hold
        // them.
        if (routeOverLay != null) {
            routeOverLay.removeFromMap()
            routeOverLay.destroy()
            findViewById<AMapNaviView>(R.id.map).map.clear()
        }

    }

    /**
     * Called when a registered timer ends. For status 20 it starts a new timer from 0 on
     * tv_top_tip1 with a one-second step, and registers itself again so this can repeat.
     */
    override fun onFinish() {
        if (countDownUtils != null) {
            countDownUtils!!.stop()
            countDownUtils = null
        }
        if (orderDetail!!.order_data!!.status == 20) {
            findViewById<TextView>(R.id.tv_top_tip1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
            countDownUtils = TimerCountDownUtils(this, findViewById<TextView>(R.id.tv_top_tip1), 0, TimeUnit.SECONDS.toMillis(1))
            countDownUtils!!.setFinishDelegate(this)
            countDownUtils!!.begin()
        }
    }

    override fun onChangeWidth(width: Int) {
        // Callback from the banner switcher. It sets the switcher's width to the reported value
        // and its height to match the parent.
        if (findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher) == null) return
        val lp = findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams
        lp.width = width
        lp.height =  ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<CustomTextSwitcher>(R.id.tvDownUpTextSwitcher).layoutParams = lp
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event:String){
    }
}
