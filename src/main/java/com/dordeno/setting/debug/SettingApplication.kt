/*
 * Application subclass whose onCreate runs the base setup first, then saves a fixed token through
 * PreferencesService.
 */
package com.dordeno.setting.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class SettingApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        PreferencesService.getInstance()!!.saveToken(this, "DEBUG_TOKEN_PLACEHOLDER")
    }
}
