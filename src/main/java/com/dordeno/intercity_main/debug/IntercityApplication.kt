/*
 * Debug-build application that saves a fixed token through PreferencesService at startup, after
 * the base setup runs.
 */
package com.dordeno.intercity_main.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class IntercityApplication :BaseApplication(){
    override fun onCreate() {
        super.onCreate()
        PreferencesService.getInstance()!!.saveToken(this,"YOUR_TOKEN")
    }
}
