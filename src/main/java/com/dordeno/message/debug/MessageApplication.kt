/*
 * Debug application that runs BaseApplication's own setup and then saves a fixed token string
 * through PreferencesService.
 */
package com.dordeno.message.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class MessageApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        PreferencesService.getInstance()!!.saveToken(this, "YOUR_DEBUG_TOKEN")
    }
}
