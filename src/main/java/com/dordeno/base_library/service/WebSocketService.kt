/*
 * Runs as a long-lived Android service that keeps a WebSocket open through RxWebSocket and also
 * gets location fixes from the AMap client. onCreate does these steps in order: it moves the
 * service to the foreground on Android O and later, configures RxWebSocket, opens the socket
 * through initDemo and connect, and then starts location updates. Each incoming text frame is
 * parsed as a JSON WebSocketEntity in output. output either answers with the current user token or
 * passes order notices to orderDetail, which turns them into EventBus events and sometimes plays a
 * sound. Location fixes are stored on BaseApplication, and onDestroy releases the socket
 * subscription and the location client.
 */
package com.dordeno.base_library.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dhh.websocket.Config
import com.dhh.websocket.RxWebSocket
import com.dhh.websocket.WebSocketSubscriber
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.entity.GetPointEvent
import com.dordeno.base_library.entity.GpsLocationEntity
import com.dordeno.base_library.entity.WebSocketEntity
import com.dordeno.base_library.event.CityOrderGailEvent
import com.dordeno.base_library.event.CityOrderRefreshEntity
import com.dordeno.base_library.event.RefreshOrderDetailBus
import com.dordeno.base_library.event.SystemCancelEvent
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.SoundPoolPlayUtil
import com.google.gson.Gson
import okhttp3.WebSocket
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import rx.Subscription

class WebSocketService : Service() {

    /**
     * Reads the endpoint from the passenger.ws system property and falls back to the built-in
     * address when that property is unset; connect and the fallback branch of send both use this
     * value.
     */
    private var url = System.getProperty("passenger.ws", "wss://api.ridehail.example/wss")
    private var mSubscription: Subscription? = null
    private var mSocket: WebSocket? = null
    /**
     * Only send reads this field: when it is non-null, frames go straight to it, otherwise they
     * are sent by url through RxWebSocket.
     */
    private var mWebSocket: WebSocket? = null
    /**
     * 声明AMapLocationClient类对象
     */
    var mLocationClient: AMapLocationClient? = null

    /**
     * 声明定位回调监听器
     */
    var mLocationListener: AMapLocationListener? = null

    /**
     * 声明AMapLocationClientOption对象
     */
    var mLocationOption: AMapLocationClientOption? = null

    override fun onCreate() {
        super.onCreate()

        // The channel and the foreground notification are created only on Android O and later; on
        // older versions the service runs without calling startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "2" must match the id passed to Notification.Builder below;
            // setSound(null, null) makes notifications on this channel silent.
            val channel: NotificationChannel = NotificationChannel("2", "server", NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val service: Notification;
            val builder: Notification.Builder = Notification.Builder(applicationContext, "2")
            service = builder.build();
            // Uses notification id 1, with a notification that has no title, text or icon set on
            // the builder.
            startForeground(1, service)
        }

        // The config is set before initDemo subscribes, so the first connection already logs.
        RxWebSocket.setConfig(Config.Builder()
            .setShowLog(true)
            .build())
        initDemo()

        //初始化AMapLocationClient，并绑定监听器
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationListener = MyLocationListener()
        mLocationClient!!.setLocationListener(mLocationListener)
        //声明AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // The interval is in milliseconds, so a fix is requested every 20 seconds; with the cache
        // disabled, each result comes from a new fix.
        mLocationOption!!.interval = 20000
        mLocationOption!!.isNeedAddress = true
        mLocationOption!!.isLocationCacheEnable = false

        mLocationClient!!.setLocationOption(mLocationOption)
        // Results arrive asynchronously in MyLocationListener.onLocationChanged.
        mLocationClient!!.startLocation()
    }

    /**
     * Subscribes to url with no handlers and unsubscribes at once if that subscription is still
     * active, then opens the handled subscription in connect.
     */
    private fun initDemo() {
        val subscription = RxWebSocket.get(url).subscribe()
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
        connect()
    }

    private fun connect() {
        // The Subscription is kept so that onDestroy can unsubscribe it.
        mSubscription = RxWebSocket.get(url).subscribe(object : WebSocketSubscriber() {
            // Each time the socket opens, the token is logged and a types "0" frame carrying it is
            // sent through sendNowLocation.
            override fun onOpen(webSocket: WebSocket) {
                LogUtil.log(TAG, "open")
                LogUtil.log(TAG, BaseApplication.getInstance()!!.token)
                sendNowLocation()
            }

            override fun onMessage(text: String) {
                LogUtil.log(TAG, text)
                output(text)
            }

            override fun onMessage(byteString: ByteString) {
                LogUtil.log(TAG, byteString.toString())
            }

            // Posts the plain String "onReconnect" on the default EventBus, so String subscribers
            // receive it along with the receive.toString() strings that orderDetail posts.
            override fun onReconnect() {
                EventBus.getDefault().post("onReconnect")
                LogUtil.log(TAG, "onReconnect")
            }

            override fun onClose() {
                LogUtil.log(TAG, "onClose")
            }

            override fun onError(e: Throwable) {
                // The superclass handling runs first, then the error is logged.
                super.onError(e)
                LogUtil.log(TAG, e.toString())
            }

        })
    }

    /**
     * Serializes entity with Gson and writes it to mWebSocket if that is set; otherwise it sends
     * by url through RxWebSocket.
     */
    fun send(entity: WebSocketEntity) {
        val data = Gson().toJson(entity)
        LogUtil.log(TAG, "send:$data")
        if (mWebSocket != null) {
            mWebSocket!!.send(data)
        } else {
            RxWebSocket.send(url, data)
        }
    }

    private fun output(msg: String) {
        Log.d(TAG, "get:$msg")
        // A frame that is not valid JSON for WebSocketEntity makes fromJson throw, and this
        // function has no try/catch around it.
        val receive = Gson().fromJson(msg, WebSocketEntity::class.java)
        // For example, {"types":"0"} triggers sendNowLocation and {"types":"1",...} goes to
        // orderDetail; any other types value is ignored.
        when (receive.types) {
            "0" -> {   //连接成功上传位置

                sendNowLocation()
            }
            "1" -> orderDetail(receive)
        }
    }

    /**
     * Builds a types "0" frame whose extraParams0 is "user_" plus the token (token abc gives
     * user_abc), or an empty string when the token is empty; the token must not be null because of
     * the !!.
     */
    private fun sendNowLocation() {
        val sd = WebSocketEntity()
        sd.types = "0"
        if (BaseApplication.getInstance()!!.token!!.isNotEmpty()) {
            sd.extraParams0 = "user_" + BaseApplication.getInstance()!!.token
        } else {
            sd.extraParams0 = ""
        }
        send(sd)
    }

    /**
     * Dispatches on extraParams1. Most cases post RefreshOrderDetailBus with the id from
     * extraParams3, the cancel cases post SystemCancelEvent, and some cases play sound 1 or 2. An
     * unmatched value does nothing inside the when, but the checks after it still run.
     */
    private fun orderDetail(receive: WebSocketEntity) {
        Log.d(TAG, "orderDetail:${receive}")
        when (receive.extraParams1) {
            "driverArriveAppointmentPlaceCity" -> {//到达约车点
                SoundPoolPlayUtil.getInstance(this@WebSocketService).play(this@WebSocketService, 1)
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "driverInitiatesCollectione" -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "paysuccess" // 支付订单成功

            -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "passenger_order_cancel_success" -> {
                val msg = SystemCancelEvent(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "receiving_passengers" // 抢单成功等待用户确认
            -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "driverArriveAppointmentPlace"  // 到达等待点

            -> {
                // extraParams7 must parse as an integer or toInt throws; sound 2 plays only when
                // the value is 0, so "0" plays it and "1" stays silent.
                if(receive.extraParams7.toInt()==0){
                    SoundPoolPlayUtil.getInstance(this@WebSocketService).play(this@WebSocketService, 2)
                }
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "prepay" // 预约订单支付

                -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "driverBoardingPlace"// 乘客上车通知

                -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "systemCancelOrder" // 系统取消订单

                -> {
                val msg = SystemCancelEvent(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "driverTravel" // 司机开始行程

                -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "dispatch_success" // 预约单通过系统派单

                -> {
                // Same rule as above, but this case plays sound 1 when extraParams7 is 0.
                if(receive.extraParams7.toInt()==0){
                    SoundPoolPlayUtil.getInstance(this@WebSocketService).play(this@WebSocketService, 1)
                }
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "driverPickPassengers" // 接通知

                -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "get_order_path_info"

                ->// 传走过的行程路径
            {
                // The event carries no data from the message.
                val msg = GetPointEvent()
                EventBus.getDefault().post(msg)
            }
            "driverAssignOrder" // 市内抢单成功

                -> {
                val msg = CityOrderGailEvent()
                EventBus.getDefault().post(msg)
            }
            "driverReceivedPassengers"

                ->// 接到人，去往目的地
            {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "city_order_real_price" // 市内行程价格返回

                -> {
                // Copies fields from fixed slots: price from extraParams4, distance from 9, time
                // from 10, status from 11 (as an Int, so it must be numeric), and a
                // GpsLocationEntity parsed from the JSON in extraParams12.
                val msg = CityOrderRefreshEntity()
                msg.orderId = receive.extraParams3
                msg.price = receive.extraParams4
                msg.distance = receive.extraParams9
                msg.time = receive.extraParams10
                msg.orderStatus = receive.extraParams11.toInt()
                val gpsEntity =
                    Gson().fromJson(receive.extraParams12, GpsLocationEntity::class.java)
                msg.gpsLocationEntity = gpsEntity
                LogUtil.log("市内", msg.toString())
                EventBus.getDefault().post(msg)
            }
            "arrive_destination"  // 到达终点信息

                ->
            {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "cancelrule" //规则更新

                ->
            {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
            "driverCancelOrder" // 司机取消订单通知

                -> {
                val msg = RefreshOrderDetailBus(receive.extraParams3)
                EventBus.getDefault().post(msg)
            }
        }
        // This check runs after the when for every extraParams1 value, so a case that already
        // posted RefreshOrderDetailBus posts it a second time when extraParams2 is "index".
        if (receive.extraParams2 == "index") {
            val msg = RefreshOrderDetailBus(receive.extraParams3)
            EventBus.getDefault().post(msg)
        }
        // Every message that reaches orderDetail is also posted as its toString() String.
        EventBus.getDefault().post(receive.toString())
    }


    /**
     * Returns null, so clients cannot bind; the service is used only by starting it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Cancels the socket subscription only if it is still active, then stops location updates
     * before destroying the client.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mSubscription != null) {
            if (!mSubscription!!.isUnsubscribed) mSubscription!!.unsubscribe()
        }
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    /**
     * Drops null fixes and fixes with a non-zero error code; each successful fix overwrites the
     * latitude, longitude, street and full AMapLocation stored on BaseApplication.
     */
    private inner class MyLocationListener : AMapLocationListener {
        override fun onLocationChanged(amap: AMapLocation?) {
            if (null != amap) {
                val errorCode = amap.getErrorCode()
                if (errorCode == 0) {
                    BaseApplication.setLat(amap.getLatitude())
                    BaseApplication.setLon(amap.getLongitude())
                    BaseApplication.setLocation(amap.getStreet())
                    BaseApplication.setAmapLocation(amap)
                }
            }
        }
    }
}
