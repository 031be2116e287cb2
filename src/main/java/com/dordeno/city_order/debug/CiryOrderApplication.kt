/*
 * Debug Application that lets the base setup in super.onCreate run first, then stores a fixed
 * login token on every launch.
 */
package com.dordeno.city_order.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

/**
 * 调试用 Application：启动时保存固定的登录 token
 */
class CiryOrderApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        PreferencesService.getInstance()!!.saveToken(this, "YOUR_DEBUG_TOKEN")
    }

}
