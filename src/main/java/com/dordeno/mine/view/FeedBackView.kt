package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView

/**
 * domain IView层
 */
interface FeedBackView : IBaseView {

    /**
     * 提交反馈
     */
    fun submitFeedBack()
}
