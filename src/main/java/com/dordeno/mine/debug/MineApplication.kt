/*
 * Application subclass that, after the base setup, stores a fixed token through PreferencesService
 * at startup.
 */
package com.dordeno.mine.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.PreferencesService

class MineApplication: BaseApplication(){

    override fun onCreate() {
        super.onCreate()

        PreferencesService.getInstance()!!.saveToken(this, "YOUR_TOKEN")
    }
}
