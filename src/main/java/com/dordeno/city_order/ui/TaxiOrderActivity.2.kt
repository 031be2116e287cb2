package com.dordeno.city_order.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.view.RouteOverLay
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.query.entity.Point
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.WaitingCancelDialog
import com.dordeno.base_library.entity.GpsLocationEntity
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderView
import java.util.ArrayList
import java.util.LinkedList

class TaxiOrderActivity : BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate, CustomTextSwitcher.ChangetWidth {

    private lateinit var presenter: CityOrderPresenter
    private var countDownUtils: TimerCountDownUtils? = null
    private var commonDialog: WaitingCancelDialog? = null
    private var orderDetail: OrderDetailEntity? = null
    private var isSetData: Boolean = false
    private lateinit var orderId: String
    private var isShowCar: Boolean = false
    private var changeRoute: Boolean = false
    private var location: Location? = null
    private lateinit var aMapTrackClient: AMapTrackClient
    private var routeOverlay: RouteOverLay? = null
    private var time: String? = null
    private var distance: String? = null
    private var trackId: Long = 0
    private var amap_terminal_id: Long = 0
    private var amap_tr_start_time: Long = 0
    private var amap_tr_end_time: Long = 0
    private lateinit var list: MutableList<PointEntity>
    private lateinit var startPoint: PointEntity
    private lateinit var endPoint: PointEntity
    private val polylines = LinkedList<Polyline>()
    private val endMarkers = LinkedList<Marker>()
    private val pageSize = 0
    private var page :Int = 0;
    private lateinit var allPoints :  MutableList<Point>
    /**
     * 自定义的GPS的数据
     */
    private lateinit var gpsLocationEntity: GpsLocationEntity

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
        // The fix time is the current time, not a time from gpsLocationEntity.
        location!!.time = System.currentTimeMillis() // 时间
        LogUtil.log("导航GPS数据", location.toString())


        // orderId is lateinit; initData reads it, so without this extra it throws
        // UninitializedPropertyAccessException.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")!!
        }

        // The text switcher is set up only once and switches every 3000 ms.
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


    override fun initData() {
        if (presenter.isViewAttached()) {
            presenter.getOrderDetail(orderId)
        }
    }


    override fun getOrderInfo(orderDetail: OrderDetailEntity) {
        this.orderDetail = orderDetail;
        // order_data must be non-null, and the coordinate strings must parse as numbers, or this
        // throws.
        startPoint.latitude = orderDetail.order_data!!.from_latitude.toDouble()
        startPoint.longitude = orderDetail.order_data!!.from_longitude.toDouble()
        endPoint.latitude = orderDetail.order_data!!.to_latitude.toDouble()
        endPoint.longitude = orderDetail.order_data!!.to_longitude.toDouble()
        LogUtil.log("BWQ", "已在行程中,订单状态" + orderDetail.order_data!!.status.toString())
        if (orderDetail.order_data!!.status > 39) {
            time = orderDetail.order_data!!.time_num.toString()
            distance = orderDetail.order_data!!.startmileage.toString()
        }
        initViewByStatus();
        // Statuses 2 to 39, except 11, take the in-trip branch; every other status, including 0,
        // 1, 11 and anything above 39, draws the start and end markers instead.
        if ((orderDetail.order_data!!.status in 2..39) && orderDetail.order_data!!.status != 11) {
            LogUtil.log("BWQ", "已在行程中" + changeRoute.toString())
            if (changeRoute) {
                // The flag is cleared before the thread starts, so each time changeRoute is set,
                // at most one delayed getPoint runs, however many order updates arrive.
                changeRoute = false;
                val runnable = object : Runnable {
                    override fun run() {

                        try {
                            // The in-trip branch waits 2 seconds on a background thread before
                            // calling getPoint, so this callback returns without blocking the UI
                            // thread.
                            Thread.sleep(2000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        // Looper.prepare gives this background thread a message queue so getPoint
                        // can use handlers or callbacks that need one; Looper.loop then blocks,
                        // and the thread keeps running until that looper is quit.
                        Looper.prepare()
                        getPoint()
                        Looper.loop()
                    }
                }
                val thread = Thread(runnable)
                thread.start()

            }
        } else {
            if (orderDetail.order_data!!.status > 39) {
                amap_terminal_id = orderDetail.order_data!!.driver_data!!.amap_terminal_id.toLong()
                // These times are multiplied by 1000 when passed to the track query, e.g. 1200
                // becomes 1200000.
                amap_tr_start_time = orderDetail.order_data!!.order_dotime_30.toLong()
                amap_tr_end_time = orderDetail.order_data!!.order_dotime_40.toLong()
                trackId = orderDetail.order_data!!.amap_trid
                time = orderDetail.order_data!!.time_num.toString()
                distance = orderDetail.order_data!!.startmileage.toString()
            }
            list.clear();


            val startMarkerOptions = makeMarker(orderDetail.order_data!!.from_latitude, orderDetail.order_data!!.from_longitude, orderDetail.order_data!!.from_location, R.mipmap.start,
                    resources.getDrawable(R.drawable.shape_yuan_green));
            findViewById<AMapNaviView>(R.id.map).map.addMarker(startMarkerOptions)

            val endMarkerOptions = makeMarker(orderDetail.order_data!!.to_latitude, orderDetail.order_data!!.to_longitude, orderDetail.order_data!!.to_location, R.mipmap.end,
                    resources.getDrawable(R.drawable.shape_yuan_main));

            findViewById<AMapNaviView>(R.id.map).map.addMarker(startMarkerOptions)
            findViewById<AMapNaviView>(R.id.map).map.addMarker(endMarkerOptions)
            val bounds = LatLngBounds.Builder()
            bounds.include(startMarkerOptions.position)
            bounds.include(endMarkerOptions.position)
            // 移动镜头属于聚合中心
            findViewById<AMapNaviView>(R.id.map).map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 400))
        }
        // Any order update stops the countdown and drops the waiting dialog reference.
        if (countDownUtils != null) {
            countDownUtils!!.stop()
            countDownUtils = null
        }
        commonDialog = null
    }

    /**
     * 生成地图标点
     */
    private fun makeMarker(lat: String, lon: String, text: String, imgId: Int, draw: Drawable): MarkerOptions {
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

    override fun getPoints(list: ArrayList<Point>) {
        allPoints.addAll(list)
        // A page exactly pageSize long asks for the next page; a shorter page ends paging. Points
        // from every page build up in allPoints, so it has to be emptied before a new query
        // starts.
        if (list.size == pageSize) {
            // 继续加载下一页
            if (presenter.isViewAttached()) {
                page++
                presenter.getTrockPoints(aMapTrackClient, trackId, page, pageSize, amap_tr_start_time * 1000, amap_tr_end_time * 1000, amap_terminal_id)
            }
        } else {
            // 已加载最后一页

            if (allPoints.isNotEmpty()) {
                // An existing route overlay is destroyed and the map re-initialised before the
                // recorded track is drawn, so the two are not shown together.
                if (routeOverlay != null) {
                    findViewById<AMapNaviView>(R.id.map).displayOverview()
                    routeOverlay!!.destroy()
                    routeOverlay = null;
                    initMap(isShowCar)
                }
                // 开始绘制轨迹
                drawTrackOnMap(allPoints)
            } else {
                // With no recorded points at all, a route is built instead of a track.
                createRoute()
            }
        }
    }


    /**
     * 开始绘制轨迹
     */
    private fun drawTrackOnMap(points: MutableList<Point>) {
        endMarkers.clear()
        val bounds = LatLngBounds.Builder()
        // 绘制轨迹
        val polyline = PolylineOptions()
        polyline.color(Color.BLUE).width(20f)
        // The start marker is taken from the first point, so the list must be non-empty for it.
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

        // The end marker needs at least two points, so a one-point track does not get two markers
        // on the same spot.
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

        // Overlays are removed from the map before the lists are cleared; clearing first would
        // lose the only references to them.
        for (polyline in polylines) {
            polyline.remove()
        }
        for (m in endMarkers) {
            m.remove()
        }
        endMarkers.clear()
        polylines.clear()
    }

}
