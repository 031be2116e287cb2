/*
 * Declares three success callbacks: getting a code, checking it, and logging off.
 */
package com.dordeno.login_register.view

import com.dordeno.base_library.base.IBaseView

interface logOffView : IBaseView {
    fun getCodeSuccess()
    fun ckeckCodeSuccess()
    fun logOffSuccess()
}
