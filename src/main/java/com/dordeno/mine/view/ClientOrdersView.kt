package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.mine.entity.PassengerTransportOrder

/**
 * domain IView层
 */
interface ClientOrdersView : IBaseView {

    /**
     * 下拉刷新 成功了
     * @param list
     */
    fun refreshSuccess(list: List<PassengerTransportOrder>)

    /**
     * 上拉加载 更多 成功了
     * @param list
     */
    fun loadMoreSuccess(list: List<PassengerTransportOrder>)

    /**
     * 没有更多了
     * @param list
     */
    fun noMoreData(list: List<PassengerTransportOrder>)

    /**
     * 删除成功
     */
    fun userOrderDel()

    /**
     * 隐藏下拉刷新
     */
    fun hideRefreshing()

    /**
     * 加载更多失败
     */
    fun loadMoreFail()
}
