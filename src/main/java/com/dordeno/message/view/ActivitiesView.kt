/*
 * Callbacks a presenter uses to deliver a refreshed, appended or final page of activity banners,
 * or a load failure.
 */
package com.dordeno.message.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.BannerEntity

interface ActivitiesView : IBaseView {

    fun refreshSuccess(activitiesList : MutableList<BannerEntity>)
    fun loadMoreError()
    fun noMoreData(activitiesList : List<BannerEntity>)
    fun getActivitiesListSuccess(activitiesList : MutableList<BannerEntity>)

}
