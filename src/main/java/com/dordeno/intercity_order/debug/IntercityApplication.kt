/*
 * Debug application that, after base start-up, saves a fixed token string through the
 * PreferencesService singleton.
 */
package com.dordeno.intercity_order.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class IntercityApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        PreferencesService.getInstance()!!.saveToken(this, "YOUR_DEBUG_TOKEN")
    }
}
