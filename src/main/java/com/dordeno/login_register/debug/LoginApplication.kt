/*
 * Empty Application subclass whose startup behaviour comes entirely from BaseApplication.
 */
package com.dordeno.login_register.debug

import com.dordeno.base_library.base.BaseApplication

class LoginApplication : BaseApplication()
