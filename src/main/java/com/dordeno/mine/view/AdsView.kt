package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView

/**
 * domain IView层
 */
interface AdsView : IBaseView {

    /**
     * 获取广告
     * @param list
     */
    fun ads(list: ArrayList<String>)
}
