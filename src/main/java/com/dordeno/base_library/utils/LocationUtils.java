/*
 * Wraps an AMap location client. startLocation releases any earlier client, builds a new one with
 * high-accuracy options and registers this object as its listener. Each successful fix is wrapped
 * in a GDLocationBus and posted as a sticky EventBus event, while failed fixes are only logged. In
 * continuous mode updates keep arriving until destroy stops and releases the client.
 */
package com.dordeno.base_library.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dordeno.base_library.event.GDLocationBus;

import org.greenrobot.eventbus.EventBus;

/**
 * amap定位工具类
 */

public class LocationUtils implements AMapLocationListener {
    private Context mContext;
    /**
     * Null before the first start and after destroy.
     */
    private AMapLocationClient mlocationClient;

    public LocationUtils(Context context) {
        mContext = context;
    }

    /**
     * 开始定位
     * onceLocation  true:单次定位 flase：连续定位
     *  如果想做成周期定时任务的效果，我们可以设置为false，SDK即为连续定位。
     */
    public void startLocation(boolean onceLocation) {
        //初始化定位
        destroy();
        // Calling destroy first means repeated starts never leave an earlier client running
        // alongside this one.
        mlocationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        AMapLocationClientOption mlocationClientOption = initOption(onceLocation);
        //设置定位参数
        mlocationClient.setLocationOption(mlocationClientOption);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        // 启动定位
        mlocationClient.startLocation();
    }

    private AMapLocationClientOption initOption(boolean onceLocation) {
        AMapLocationClientOption mlocationClientOption = new AMapLocationClientOption();
//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mlocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//连续定位时每2秒发起一次定位
        mlocationClientOption.setInterval(2000);
//设置是否主动刷新WIFI
        mlocationClientOption.setWifiActiveScan(true);
//setOnceLocation(boolean isOne) 是否只定位一次
        mlocationClientOption.setOnceLocation(onceLocation);
//设置是否返回地址信息
        mlocationClientOption.setNeedAddress(true);

        return mlocationClientOption;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Error code 0 is a successful fix; any other code is logged and nothing is posted.
            if (aMapLocation.getErrorCode() == 0) {
                GDLocationBus gdLocationBus = new GDLocationBus();
                gdLocationBus.setLocation(aMapLocation);
                // Sticky posting lets subscribers that register later still receive the latest
                // fix, and each post replaces the previous sticky GDLocationBus.
                EventBus.getDefault().postSticky(gdLocationBus);
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

     public void destroy(){
         //销毁定位
         if(null != mlocationClient){
             mlocationClient.stopLocation();
             mlocationClient.onDestroy();
         }
         // Clearing the field makes a second destroy a no-op.
         mlocationClient = null;
     }
}
