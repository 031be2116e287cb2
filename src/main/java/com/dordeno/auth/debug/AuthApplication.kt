/*
 * At startup, after the base application's own setup, saves a fixed token through the preferences
 * service singleton.
 */
package com.dordeno.auth.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class AuthApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        PreferencesService.getInstance()!!.saveToken(this,"YOUR_DEBUG_TOKEN")
    }
}
