/*
 * Contract for a welcome screen that receives a single banner, which may be null.
 */
package com.melroria.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.BannerEntity

interface WelcomeView : IBaseView {

    fun setBanner(banner: BannerEntity?)
}
