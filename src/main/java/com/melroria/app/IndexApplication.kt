/*
 * Application subclass that installs MultiDex twice: from attachBaseContext before other startup
 * code, and again in onCreate after the base class setup.
 */
package com.melroria.app

import android.content.Context
import android.support.multidex.MultiDex

import com.dordeno.base_library.base.BaseApplication

 class IndexApplication : BaseApplication(){
	val TAG: String = "MyApplication"

	override fun onCreate() {
		super.onCreate()
		MultiDex.install(this)
	}

	protected override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		MultiDex.install(this)
	}
}
