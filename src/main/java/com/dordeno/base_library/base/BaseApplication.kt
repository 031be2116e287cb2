/*
 * Application that, on creation, publishes itself as instance, stores the device id, initialises
 * ARouter and registers the WeChat API, leaving these in companion fields that other code reads
 * statically. The token property reads from and writes to PreferencesService on every access
 * instead of keeping a copy in memory. The companion also holds the last located position and
 * other shared values, which keep their defaults until their setters run.
 */
package com.dordeno.base_library.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.PreferencesService
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * FileName:  BaseApplication
 * <p>
 * Description:全局Application: 路由、微信、登录状态与定位
 */
open class BaseApplication : Application() {

    var context: Context? = null

    /**
     * The token lives in PreferencesService, so a log-in survives a restart; "" means logged out.
     */
    var token: String?
        @JvmName("token") get() = PreferencesService.getInstance().getToken(this)
        /**
         * A null token is stored as "", so clearing the token and logging out store the same
         * value.
         */
        @JvmName("token") set(value) = PreferencesService.getInstance().saveToken(this, value ?: "")

    fun getToken(): String? = token

    fun setToken(token: String) {
        this.token = token
    }

    /**
     * Whether the booking page shows its holiday price notice; closing the notice turns it off for this run.
     */
    private var showClientPriceRemind = true

    fun setShowClientPriceRemind(show: Boolean) {
        showClientPriceRemind = show
    }

    /**
     * Logs the user out and posts KickEvent, so the activity in front offers to log in again.
     */
    fun kickLogin(context: Context) {
        AppUtils.kick(context)
    }

    override fun onCreate() {
        super.onCreate()
        // instance stays null until this line, so getInstance() called before onCreate returns
        // null.
        instance = this
        context = applicationContext
        // ANDROID_ID can come back null, and the fallback to "" keeps deviceId non-null.
        BaseApplication.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        ARouter.init(this)
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        // api is non-null only after onCreate has run; the api!! in ActionShareDialog relies on
        // that.
        api!!.registerApp(WX_APP_ID)
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        /**
         * The getter is renamed so that it doesn't clash with the explicit getInstance() below;
         * the same is done for api, and for the setters of lat, lon, location and amapLocation.
         */
        var instance: BaseApplication? = null
            @JvmName("instance") get

        fun getInstance(): BaseApplication? = instance

        val mList: MutableList<Activity> = ArrayList()

        var deviceId: String = ""

        var api: IWXAPI? = null
            @JvmName("api") get

        fun getApi(): IWXAPI? = api

        /**
         * Stays 0.0 until setLat runs, so a reader can't tell a real zero from no location yet.
         */
        var lat: Double = 0.0
            @JvmName("lat") set

        var lon: Double = 0.0
            @JvmName("lon") set

        var location: String? = null
            @JvmName("location") set

        var amapLocation: AMapLocation? = null
            @JvmName("amapLocation") set

        fun setLat(lat: Double) {
            this.lat = lat
        }

        fun setLon(lon: Double) {
            this.lon = lon
        }

        fun setLocation(location: String?) {
            this.location = location
        }

        fun setAmapLocation(amapLocation: AMapLocation?) {
            this.amapLocation = amapLocation
        }

        var is_bind_public = 0
            @JvmName("bind_public") set

        fun set_bind_public(is_bind_public: Int) {
            this.is_bind_public = is_bind_public
        }

        var qrcode_url: String? = null
    }
}
