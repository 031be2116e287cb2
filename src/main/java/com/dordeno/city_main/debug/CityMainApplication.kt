/*
 * Extends the base application to save a fixed token into preferences at startup.
 */
package com.dordeno.city_main.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class CityMainApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        PreferencesService.getInstance()!!.saveToken(this,"YOUR_DEBUG_TOKEN")
    }
}
