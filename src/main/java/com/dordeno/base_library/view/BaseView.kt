/*
 * Adds a success() callback to IBaseView for views that report a completed action.
 */
package com.dordeno.base_library.view

import com.dordeno.base_library.base.IBaseView

interface BaseView : IBaseView {

    fun success()

}
