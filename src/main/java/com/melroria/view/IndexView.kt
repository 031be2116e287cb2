/*
 * Callback contract that lets a presenter push home-screen content, badge counts, area services
 * and user data to the main screen. It also drives the app-update flow, from a forced or normal
 * update notice through download progress to either failure or the saved file path.
 */
package com.melroria.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.PopUpActivity
import com.dordeno.base_library.entity.SplashAdEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.melroria.entity.AppConfig
import com.melroria.entity.UpdateVersionEntity

/**
 * forceUpdate and normalUpdate accept a null entity, and downLoadSuccess a null path, so
 * implementers must check before using them.
 */
interface IndexView : IBaseView {

    /**
     * The list is nullable, so implementations must handle null as well as an empty list.
     */
    fun serBanner(list: List<BannerEntity>?)

    /**
     * The list itself is non-null, but its elements may be null.
     */
    fun setSplashList(ads: List<SplashAdEntity?>)

    /**
     * 设置底部导航
     */
    fun setTab(appConfig: AppConfig)

    /**
     * 设置底部导航
     */
    fun setTabByCity(tabs: List<Int>)

    /**
     *
     * @param num 订单数量
     */
    fun setOrderNum(show: Boolean, num: String?)

    /**
     *
     * @param num 未读消息数量
     */
    fun setUnReadNum(show: Boolean, num: String?)

    /**
     * 定位后查找到对应业务
     * @param area
     */
    fun setLocBusiness(area: AreaEntity?)

    /**
     * 获取个人信息
     */
    fun getUserInfo(userInfo: UserInfoEntity)

    /**
     * 设置电话号码
     */
    fun setPhoneNum(phone: String?)

    /**
     * 设置平台各种服务
     */
    fun setAreaServer(areaId: Int, haveCity: Boolean, haveIntercity: Boolean, haveDelivery: Boolean, haveTaxi: Boolean)

    /**
     * 弹窗活动
     */
    fun setNewUserActive(pop_up_activitys: List<PopUpActivity>)

    /**
     * 强制更新
     * @param updateEntity
     */
    fun forceUpdate(updateEntity: UpdateVersionEntity?)

    /**
     * 正常更新
     * @param updateEntity
     */
    fun normalUpdate(updateEntity: UpdateVersionEntity?)

    /**
     * 正在下载 显示进度
     */
    fun downLoadProgress(progress: Int)

    /**
     * 下载失败
     */
    fun downLoadFailed()

    /**
     * 下载完成
     */
    fun downLoadSuccess(path: String?)
}
