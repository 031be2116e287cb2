package com.dordeno.mine.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.mine.entity.HeZuoShangEntity

/**
 * 申请推广IView层
 */
interface ApplyPopularizeView : IBaseView {

    /**
     * 下拉刷新 成功了
     * @param list
     */
    fun refreshSuccess(list: List<HeZuoShangEntity>)

    /**
     * 获取合作商成功了
     * @param heZuoShangEntity
     */
    fun getSuccess(heZuoShangEntity: HeZuoShangEntity)

    /**
     * 提交成功了
     */
    fun commitSuccess()

    /**
     * 隐藏下拉刷新
     */
    fun hideRefreshing()

    /**
     * 加载更多失败
     */
    fun loadMoreFail()
}
