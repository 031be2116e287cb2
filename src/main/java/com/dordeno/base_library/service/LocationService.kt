/*
 * Keeps AMap continuous location running in a started service. On creation it posts a start notice
 * on the default EventBus. On Android O and later it becomes a foreground service. It then sets up
 * high-accuracy location with address lookup. Each successful fix is written into
 * BaseApplication's static fields and broadcast as a String event, while failed fixes are only
 * logged. onBind returns null, so the service can be started but not bound, and updates stop in
 * onDestroy.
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
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.nearby.NearbySearch
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.PreferencesService

import org.greenrobot.eventbus.EventBus

class LocationService : Service() {
companion object{
    private var TAG = "LocationService"
}
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationListener: AMapLocationListener? = null
    private var mLocationOption: AMapLocationClientOption? = null
    private var mNearbySearch: NearbySearch? = null
    private var lastLatLonPoint = LatLonPoint(0.000001, 0.000001)


    override fun onCreate() {
        super.onCreate()
        LogUtil.log(TAG,"长连接服务启动")
        // Subscribers to String events receive both this notice and every fix text, so they can
        // tell them apart only by content.
        EventBus.getDefault().post("长连接服务启动")
        // On O and later, a foreground service needs a notification channel. The builder's channel
        // id "2" must match the channel created here. setSound(null, null) keeps the
        // high-importance channel silent, and startForeground needs a non-zero id such as 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("2", "server", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            val notification =
                Notification.Builder(getApplicationContext(), "2").build()
            startForeground(1, notification)
        }
        PreferencesService.getInstance()
        //初始化定位客户端
        mLocationClient = AMapLocationClient(applicationContext)
        //设置定位回调监听
        mLocationListener=MyLocationListener()
        // The listener must be attached before startLocation() below, or early fixes would have no
        // receiver.
        mLocationClient!!.setLocationListener(mLocationListener)
        //初始化定位参数
        mLocationOption =
            AMapLocationClientOption()
        //设置定位精度
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔
        mLocationOption!!.setInterval(20000)
        // Asking for the address makes fixes carry address fields such as the street that the
        // listener reads.
        mLocationOption!!.setNeedAddress(true)
        //设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        // Starts continuous updates, which arrive in MyLocationListener until stopLocation() is
        // called in onDestroy.
        mLocationClient!!.startLocation()
    }
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    private inner  class MyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            if (null != aMapLocation) {
                // An errorCode of 0 marks a successful fix. Any other code leaves the
                // BaseApplication fields holding the previous fix.
                if (aMapLocation.errorCode == 0) {
                    BaseApplication.lat = aMapLocation.latitude
                    BaseApplication.lon = aMapLocation.longitude
                    BaseApplication.location = aMapLocation.street.toString()
                    BaseApplication.amapLocation=aMapLocation
                    Log.d(
                        "长连接获取位置",
                        "" + aMapLocation.latitude.toString() + "," + aMapLocation.longitude + ","
                                +aMapLocation.street
                    )
                    // The event is a single "prefix + lat,lon,street" string, so receivers must
                    // parse it to get the numbers back.
                    EventBus.getDefault().post("长连接获取位置" + aMapLocation.latitude.toString() + "," + aMapLocation.longitude + ","
                    +aMapLocation.street)
                } else {
                    Log.e(
                        TAG,
                        "定位失败" + aMapLocation.errorCode + "," + aMapLocation.errorInfo
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        if (null != mLocationClient) {
            // Updates are stopped before the client is destroyed below, so no fix is delivered
            // during teardown.
            mLocationClient!!.stopLocation()
        }
        super.onDestroy()
        mLocationClient!!.onDestroy()
    }
}
