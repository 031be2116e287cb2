package com.dordeno.city_order.ui

import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.view.RouteOverLay
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.query.entity.Point
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.WaitingCancelDialog
import com.dordeno.base_library.entity.GpsLocationEntity
import com.dordeno.base_library.entity.PayResult
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.amap.SimpleNavListener
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderView
import kotlinx.android.synthetic.main.activity_taxi_order.*
import java.util.LinkedList

class TaxiOrderActivity :
    BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate,
    CustomTextSwitcher.ChangetWidth {

    val TAG = "CITY"
    private var orderId = ""
    private var distance = ""
    private var time = ""
    private var price = "0.00"
    override fun getLayoutId(): Int {
        return R.layout.activity_taxi_order
    }

    private var list: MutableList<PointEntity> = mutableListOf()//途经点
    private var startPoint = PointEntity()//起点
    private var endPoint = PointEntity()//终点
    private val polylines = LinkedList<Polyline>()
    private val endMarkers = LinkedList<Marker>()
    private var mAMapNavi: AMapNavi? = null
    private val pageSize = 100
    private var page = 1
    private var trackId: Long = 0
    private var aMapTrackClient: AMapTrackClient? = null
    private var amap_terminal_id: Long = 0
    private var amap_tr_start_time: Long = 0
    private var amap_tr_end_time: Long = 0
    private var commonDialog: WaitingCancelDialog? = null
    private var countDownUtils: TimerCountDownUtils? = null
    private var countDown: Long = 0
    private var allPoints: List<Point> = arrayListOf()
    private var changeRoute = true
    private var canEvaluation = false
    /**
     * Must be set before any route is calculated, since onCalculateRouteSuccess reads it;
     * otherwise an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var orderDetail: OrderDetailEntity
    private lateinit var presenter: CityOrderPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The map view needs the saved state before the map is used or styled below.
        map.onCreate(savedInstanceState)
        map.map.moveCamera(CameraUpdateFactory.zoomTo(17f))
        map.map.isMyLocationEnabled = false

        // Location updates come every 2000 ms.
        map.map.myLocationStyle =
            MyLocationStyle().interval(2000).myLocationType(4)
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
        // isShowCar is still false here, so the first setup uses R.mipmap.tran as the car icon.
        initMap(isShowCar)
        mAMapNavi = AMapNavi.getInstance(this)
        mAMapNavi!!.addAMapNaviListener(navListener)
        map.setAMapNaviViewListener(navViewListener)
        // Navigation is set to use GPS data supplied to it from outside rather than only its own
        // positioning.
        mAMapNavi!!.setIsUseExtraGPSData(true)
    }


    private var routeOverlay: RouteOverLay? = null
    private var isShowCar = false

    private var isSetData = false
    /**
     * The parameter shadows the field of the same name; callers pass the field.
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
    private var location: Location? = null
    private val navListener = object : SimpleNavListener() {
        override fun onInitNaviSuccess() {

        }

        override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {
            // A null result throws here, so nothing below runs without a result.
            Log.e(
                TAG,
                "${routeResult!!.errorCode.toString()}:${routeResult.errorDetail}"
            )

            // The previous overlay is destroyed and cleared before a new one is built, so only one
            // calculated route stays on the map.
            if (routeOverlay != null) {
                map.displayOverview()// 显示全览模式
                routeOverlay!!.destroy()
                routeOverlay = null
            }

            // Reapplies the view options with the current isShowCar, so a change to it takes
            // effect on every new route.
            initMap(isShowCar)
            // Cleared after the first successful route.
            firstRoute = false

            cleanRouteOverLay(routeOverlay)
            routeOverlay = RouteOverLay(
                map.map, mAMapNavi!!.naviPath, this@TaxiOrderActivity
            )
            // Since the first two tests follow from the third, this branch runs only for status
            // 30; it draws no start icon and marks the end with R.mipmap.end.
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
            routeOverlay!!.setWayPointBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.tran
                )
            )
            routeOverlay!!.addToMap()
            // Navigation starts right after the route is drawn, with no separate step.
            mAMapNavi!!.startNavi(1)
        }

        override fun onCalculateRouteFailure(routeResult: AMapCalcRouteResult?) {
            Log.e(
                TAG,
                "失败${routeResult!!.errorCode.toString()}:${routeResult.errorDetail}"
            )
        }

        // Every navigation update returns the map to the overview, so the whole route stays in
        // view; auto zoom and car lock are off in initMap.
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

    private val SDK_PAY_FLAG = 1
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may show toasts and reload data.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj must be a Map<String, String>; any other object throws
                    // ClassCastException.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功")
                        initData()
                    }
                }
                else -> {
                }
            }
        }
    }
    private var gpsLocationEntity = GpsLocationEntity()
    private var firstRoute = true
}
