package com.dordeno.city_order.ui

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.services.search.model.LatLonPoint
import com.amap.api.navi.view.RouteOverLay
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.WaitingCancelDialog
import com.dordeno.base_library.entity.GetPointEvent
import com.dordeno.base_library.entity.GpsLocationEntity
import com.dordeno.base_library.event.CityOrderGailEvent
import com.dordeno.base_library.event.CityOrderRefreshEntity
import com.dordeno.base_library.event.RefreshOrderDetailBus
import com.dordeno.base_library.event.SystemCancelEvent
import com.dordeno.base_library.event.WXPayBuilder
import com.dordeno.base_library.utils.GPSLocation
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.utils.WXPayUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PayOrderEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.event.RefreshOrderEvent
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaxiOrderActivity : BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate, CustomTextSwitcher.ChangetWidth {
    private lateinit var orderDetail: OrderDetailEntity
    private var orderId: String? = null
    private var list: MutableList<PointEntity> = java.util.ArrayList()
    private lateinit var startPoint: PointEntity
    private lateinit var endPoint: PointEntity
    private var location: Location? = null
    private var mAMapNavi: AMapNavi? = null
    private lateinit var presenter: CityOrderPresenter
    private var gpsLocationEntity: GpsLocationEntity? = null

    /**
     * 创建支付订单成功
     */
    override fun createPayOrderSuccess(data: PayOrderEntity) {
        // Payment channels other than alipay_app and wx_app do nothing.
        when(data.channel){
            "alipay_app"->{
                aliPayment(data.order_info)
            }
            "wx_app"->{
                // A key missing from order_info leaves that field null. The call throws if
                // getUrlParams returns null.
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

    private val SDK_PAY_FLAG = 1
    private val mHandler = object : Handler() {}

    /**
     * 支付宝支付
     */
    fun aliPayment(aliInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@TaxiOrderActivity) //任务
            val result = alipay.payV2(aliInfo, true)
            // PayTask.payV2 blocks until payment ends, so its result is posted back to mHandler,
            // tagged SDK_PAY_FLAG. mHandler is bound to the looper of the thread that created the
            // activity.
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
        return
    }

    private var distance: String? = null //行驶距离
    private var time: String? = null //行驶时间（计算方式决定）
    private var price: String? = null //显示价格
    /**
     * 实时回调城际价格
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityOrderRefreshEntity) {
        com.dordeno.base_library.utils.LogUtil.log("市内",event.toString())
        // Price and position updates for other orders are ignored, so only this order's trip moves
        // the navigation position.
        if (event.orderId != orderId) {
            return
        }
        distance = event.distance
        time = event.time
        price = event.price
        gpsLocationEntity = event.gpsLocationEntity
        com.dordeno.base_library.utils.LogUtil.log("导航GPS数据", gpsLocationEntity.toString())
        // This needs gpsLocationEntity with numeric lat and lon, and non-null location and
        // mAMapNavi; parseDouble throws on text that is not a number.
        var point: LatLonPoint = GPSLocation.toGPSPoint(java.lang.Double.parseDouble(gpsLocationEntity!!.lat), java.lang.Double.parseDouble(gpsLocationEntity!!.lon))
        location!!.longitude = point.longitude
        location!!.latitude = point.latitude
        location!!.speed = gpsLocationEntity!!.speed
        location!!.accuracy = gpsLocationEntity!!.accuracy
        location!!.bearing = gpsLocationEntity!!.bearing
        // The same Location object is reused for every update, and its time is set to when the
        // update arrived, not when the fix was taken.
        location!!.time = System.currentTimeMillis()
        mAMapNavi!!.setExtraGPSData(1, location)
        initData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetPointEvent) {
        changeRoute = true
        getPoint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshOrderDetailBus) {
        initData()
    }

    private var changeRoute = false
    /**
     * 获取途经点
     */
    private fun getPoint() {
        // After onDestroy detaches the view, point events no longer start a request.
        if (presenter.isViewAttached) {
            com.dordeno.base_library.utils.LogUtil.log("BWQ","获取途经点  获取途经点")
            presenter.getStorageOrderPath(orderId)
        }
    }

    private val TAG = "TaxiOrderActivity"

    /**
     * 获取途经点成功
     */
    override fun getStorageOrderPoint(pointList: List<PointEntity>) {
        // The stored path replaces the old one entirely, so the route is always built from the
        // latest points.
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
        if (orderId == event.orderId) {
            finish()
        }

    }

    /**
     * 计算路线
     */
    private fun createRoute() {
        // If the strategy conversion throws, strategy 0 is used so the route is still calculated.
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
        if (!list.isEmpty()) {
            for (point in list) {
                wayList.add(NaviLatLng(point!!.latitude, point.longitude))
            }
        }

        //当前终点
        //分类
        if (orderDetail!!.order_data!!.status == 10 || orderDetail!!.order_data!!.status == 20) {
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
        val calculateDriveRoute = mAMapNavi!!.calculateDriveRoute(startList, endList, wayList, strategyFlag)
        Log.e(TAG, "规划路径：$calculateDriveRoute")

    }

    /**
     * AMapNaviView needs the activity's lifecycle calls passed on. The same is done in onResume,
     * onSaveInstanceState and onDestroy.
     */
    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.map).onPause()

    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.map).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<AMapNaviView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        if (commonDialog != null) {
            commonDialog = null
        }
        // The countdown is stopped here so it no longer calls back into this activity once it is
        // destroyed.
        if (countDownUtils != null) {
            countDownUtils!!.stop()
            countDownUtils = null
        }
        findViewById<AMapNaviView>(R.id.map).onDestroy()
    }
    /**
     * 清除路线规划图
     */
    fun cleanRouteOverLay(routeOverLay: RouteOverLay?) {
        if (routeOverLay != null) {
            routeOverLay.removeFromMap()
            routeOverLay.destroy()
            // This clears everything drawn on the map, not only this overlay. It happens only when
            // an overlay is passed.
            findViewById<AMapNaviView>(R.id.map).map.clear()
        }

    }

    private var commonDialog: WaitingCancelDialog? = null
    /**
     * 计时器
     */
    private var countDownUtils: TimerCountDownUtils? = null
    override fun onFinish() {
        // The finished timer is stopped and released first, so at most one countdown exists at a
        // time.
        if (countDownUtils != null) {
            countDownUtils!!.stop()
            countDownUtils = null
        }
        // Only status 20 starts a new countdown on tv_top_tip1 and hides the no-waiting-price
        // layout.
        if (orderDetail!!.order_data!!.status == 20) {
            findViewById<TextView>(R.id.tv_top_tip1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
            countDownUtils = TimerCountDownUtils(this, findViewById<TextView>(R.id.tv_top_tip1), 0, TimeUnit.SECONDS.toMillis(1))
            countDownUtils!!.setFinishDelegate(this)
            countDownUtils!!.begin()
        }
    }

    override fun onChangeWidth(width: Int) {
        // This returns when the layout has no tvDownUpTextSwitcher. Otherwise the width follows
        // the text, and the height always fills the parent.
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
