/*
 * Shows a three-page introduction pager on first launch and, in every case, starts a location fix
 * whose result fills the shared fromPlace and city objects in MyApplication. onCreate starts
 * location first, then reads the boolean "action" from the "config" preferences. When it is false
 * the screen opens WelcomeActivity and finishes, but execution goes on, so the pager adapter is
 * still set. The first successful fix writes the address and coordinates, stops updates, and posts
 * the district name to a server whose reply sets the city id. onDestroy stops and releases the
 * location client made in onCreate.
 */
package com.melroria.ui;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.melroria.R;
import com.melroria.app.MyApplication;
import com.melroria.fragment.WhatNewFragment01;
import com.melroria.fragment.WhatNewFragment02;
import com.melroria.fragment.WhatNewFragment03;
import com.melroria.utils.IntentUtil;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatNewActivity extends BaseActivity {
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    private InnerPagerAdapter adapter;
    private SharedPreferences pref;

    /**
     * Created by initLocation during onCreate; onDestroy dereferences it, so initLocation must run
     * before anything can reach onDestroy.
     */
    public AMapLocationClient mlocationClient;    //声明定位类
    public AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_new);
        ButterKnife.bind(this);

        //初始化定位参数
        initLocation();
        //获取sp,如果不是第一次运行，则跳转欢迎界面
        pref = getSharedPreferences("config", MODE_PRIVATE);

        // A missing key counts as a first run, so a fresh install shows the pager.
        boolean isFirstRun = pref.getBoolean("action", true);
        // initLocation already ran above, so location is requested even when this screen closes at
        // once; onDestroy then stops it.
        if (!isFirstRun) {
            IntentUtil.intentMethod(this, WelcomeActivity.class);
            Log.e("888", "结束启动界面时获取到的fromPlace" + MyApplication.fromPlace);
            finish();

        }

        adapter = new InnerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


    }

    @Override
    protected void onDestroy() {
        // Stops polling before the client is released; both calls rely on mlocationClient having
        // been set in onCreate.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * 定位
     */
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);

        // Battery_Saving with a 2000 ms interval keeps polling every 2 seconds until a successful
        // fix or onDestroy stops the client.
        mLocationOption = new AMapLocationClientOption();

        //设置定位回调监听
        mlocationClient.setLocationListener(new InnAMapLocationListener());
        //设置定位模式为低功耗模式


        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //启动定位
        mlocationClient.startLocation();


    }
    /**
     * Receives a fix on each polling interval. Only a non-null location with error code 0 updates
     * shared state; any other code is logged and polling goes on.
     */
    private class InnAMapLocationListener implements AMapLocationListener {
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    amapLocation.getLocationType(); // 获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude(); // 获取纬度
                    amapLocation.getLongitude(); // 获取经度
                    amapLocation.getAccuracy(); // 获取精度信息
                    amapLocation.getAddress(); // 地址，如果option中设置isNeedAddress为false，则没有此结果
                    amapLocation.getCountry(); // 国家信息
                    amapLocation.getProvince(); // 省信息
                    amapLocation.getCity(); // 城市信息
                    amapLocation.getDistrict(); // 城区信息
                    amapLocation.getStreet(); // 街道信息
                    amapLocation.getStreetNum(); // 街道门牌号信息
                    amapLocation.getCityCode(); // 城市编码
                    amapLocation.getAdCode(); // 地区编码
                    amapLocation.getAoiName(); // 获取当前定位点的AOI信息

                    // The address joins district and street with no separator, e.g. district "A"
                    // and street "B" give "AB"; gps is "latitude,longitude", e.g. 31.2 and 121.5
                    // give "31.2,121.5".
                    MyApplication.fromPlace.setAddress(amapLocation.getDistrict() + amapLocation.getStreet());
                    // city takes the district name, while the city-level name goes to
                    // newInstance_city_name.
                    MyApplication.city.setName(amapLocation.getDistrict());
                    MyApplication.fromPlace.setGps(amapLocation.getLatitude() + "," + amapLocation.getLongitude());
                    MyApplication.newInstance_city_name=amapLocation.getCity();
                    // The id arrives later through the request callback; the returned value is
                    // ignored here.
                    getIdByCityName(amapLocation.getDistrict());
                    // Stopping after the first success ends the 2-second polling, so shared state
                    // is written from a single fix.
                    mlocationClient.stopLocation();

                    Log.e("111", "执行了一次");
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }
    //根据城市名称查询出城市的id
    private int getIdByCityName(String s) {
        // Posts city_name to the lookup endpoint and returns 1 at once, before any response; the
        // real id is written into MyApplication.city and fromPlace by the callback.
        HashMap<String, String> map = new HashMap<>();
        map.put("city_name", s);
        String url = "http://api.app.example/1.0/index.php?con=app&act=city_id";
        VolleyRequest.RequestPost(this, url, "1", map, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // Code 101 falls back to id 1 for both objects. Any other code reads
                    // data.city_id; a missing field throws JSONException, which is logged and
                    // leaves both ids unchanged.
                    if (jsonObject.getInt("code")==101) {

                        MyApplication.fromPlace.setId(1);
                        MyApplication.city.setId(1);

                    } else {
                        int city_id = jsonObject.getJSONObject("data").getInt("city_id");

                        MyApplication.city.setId(city_id);
                        MyApplication.fromPlace.setId(city_id);

                    }
                } catch (JSONException e) {
                    Log.e("eror->", e.getMessage());
                }
            }
            // Network errors are ignored, so the ids keep whatever values they had before.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
        return 1;
    }

    /**
     * getItem creates each fragment on demand; FragmentPagerAdapter then keeps it in the fragment
     * manager.
     */
    private class InnerPagerAdapter extends FragmentPagerAdapter {

        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem; a count above 3 would hand the pager a null
            // fragment.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new WhatNewFragment01();
                    break;
                case 1:
                    f = new WhatNewFragment02();
                    break;
                case 2:
                    f = new WhatNewFragment03();
                    break;
            }
            return f;
        }
    }
}
