package com.melroria.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.SplashListAdEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.message.entity.UnReadMessageEntity
import com.melroria.entity.IndexEntity
import com.melroria.entity.UpdateVersionEntity

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

/**
 * 描述：获取首页数据接口
 */
interface IndexServer {

    //---------------------------------------微信登录-----------------------------------------

    @FormUrlEncoded
    @POST("passenger/v12.Login/checkWechatLogin")
    fun wechatLogin(@FieldMap map: Map<String, String>): Observable<ResultObject<UserAndTokenEntity>>

    //---------------------------------------验证版本信息-------------------------------------------

    @FormUrlEncoded
    @POST("publics/version/updateVersion")
    fun updateVersion(@Field("version") version: String): Observable<ResultObject<UpdateVersionEntity>>

    //--------------------------------获取首页数据------------------------------------------------------

    @FormUrlEncoded
    @POST("passenger/v12.Index/index")
    fun getIndexData(@FieldMap params: Map<String, String>): Observable<ResultObject<IndexEntity>>

    //--------------------------------获取首页弹窗活动------------------------------------------------------

    @FormUrlEncoded
    @POST("passenger/v12.Index/getPopupActivitys")
    fun getPopupActivitys(@FieldMap map: Map<String, String>): Observable<ResultObject<IndexEntity>>

    //--------------------------------获取信息-------------------------------------------------

    /**
     * 获取启动页广告
     */
    @FormUrlEncoded
    @POST("passenger/v12.Activity/getStartupActivity")
    fun getStartupActivity(@FieldMap map: Map<String, String>): Observable<ResultObject<SplashListAdEntity>>

    /**
     * 获取用户个人信息
     */
    @FormUrlEncoded
    @POST("passenger/v12.user/personal")
    fun getUserInfo(@FieldMap map: Map<String, String>): Observable<ResultObject<UserInfoEntity>>

    /**
     * 上传启动页统计
     */
    @FormUrlEncoded
    @POST("passenger/v12.Activity/updateStartupStatistics")
    fun updateStartupStatistics(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //--------------------------------读取消息-------------------------------------------------

    /**
     * 获取未读消息
     */
    @FormUrlEncoded
    @POST("passenger/v12.user/notice")
    fun unread(@FieldMap map: Map<String, String>): Observable<ResultObject<UnReadMessageEntity>>

}
