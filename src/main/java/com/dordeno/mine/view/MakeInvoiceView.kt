package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.mine.entity.InvoiceEntity

/**
 * 开发票 view
 */
interface MakeInvoiceView  : IBaseView {
    /**
     * 下拉刷新 成功了
     * @param list
     */
    fun refreshSuccess(list: List<InvoiceEntity>)

    /**
     * 隐藏下拉刷新
     */
    fun hideRefreshing()

    /**
     * 加载更多失败
     */
    fun loadMoreFail()
}
