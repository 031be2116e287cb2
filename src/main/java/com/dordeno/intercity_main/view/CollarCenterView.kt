/*
 * Callbacks delivering a coupon list, reporting a failed load-more, and asking the view to hide
 * refreshing.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.CouponEntity

interface CollarCenterView : IBaseView {

    fun collarCenterSuccess(list: List<CouponEntity>)

    fun loadMoreFail()

    fun hideRefreshing()

}
