/*
 * Sends the home screen's requests and turns each response into calls on the attached IndexView.
 * Every request method except downloadApk builds a new IndexModel from the stored context and
 * passes it an anonymous ICallback. Each callback checks getView() for null before using it, so a
 * response that arrives while no view is attached is dropped. Most requests show loading in
 * onStart and hide it in onComplete, and show failures and errors as toasts. downloadApk uses
 * DownloadModel instead and reports progress, the finished file and failure to the view.
 */
package com.melroria.presenter

import android.content.Context
import android.util.Log

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.SplashAdEntity
import com.dordeno.base_library.entity.SplashListAdEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.DownloadCallBack
import com.dordeno.base_library.utils.DownloadModel
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.message.entity.UnReadMessageEntity
import com.melroria.entity.IndexEntity
import com.melroria.entity.UpdateVersionEntity
import com.melroria.model.IndexModel
import com.melroria.view.IndexView

class IndexPresenter : BasePresenter<IndexView> {

    /**
     * Set only by the constructor. Every IndexModel is built with context!!, so a null here would
     * throw at the first request.
     */
    private var context: Context? = null

    constructor(context: Context) : super() {
        this.context = context
    }

    /**
     * 首页数据
     */
    fun getIndexData() {
        // A new IndexModel is created for each call, so nothing is shared between requests except
        // the context.
        IndexModel(context!!).getIndex(object : ICallback<ResultObject<IndexEntity>> {
            override fun onStart() {
                if (getView() != null)
                    getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<IndexEntity>) {
                if (getView() != null) {
                    // data.data!! throws if a successful response carries no payload; only the
                    // null view is guarded, not a missing body.
                    val model = data.data!!
                    //订单数
                    if (model.user_order != null) {
                        // For example, three orders give setOrderNum(true, "3") and an empty list
                        // gives setOrderNum(false, "0"). A null user_order skips the call, so the
                        // badge keeps whatever it showed before.
                        if (!model.user_order!!.isEmpty()) {
                            getView()!!.setOrderNum(true, model.user_order!!.size.toString())
                        } else {
                            getView()!!.setOrderNum(false, "0")
                        }
                    }
                    //客服电话
                    getView()!!.setPhoneNum(model.platform_tel)
                    //App配置
                    if (model.app_config != null) {
                    }
                    //广告数据
                    if (model.banner != null && !model.banner!!.isEmpty()) {
                        // A null or empty banner list leaves the current banner untouched instead
                        // of clearing it.
                        getView()!!.serBanner(model.banner)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })
    }

    /**
     * 首页未读消息
     */
    fun getUnReadNum() {
        IndexModel(context!!).getUnReadNum(object : ICallback<ResultObject<UnReadMessageEntity>> {
            override fun onStart() {
                if (getView() != null)
                    getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<UnReadMessageEntity>) {
                if (getView() != null) {
                    val model = data.data!!
                    // The badge shows the two counts added together. For example, activity_num 2
                    // and notice 3 give setUnReadNum(true, "5"), and a sum of 0 gives
                    // setUnReadNum(false, "0").
                    if (model.activity_num + model.notice > 0) {
                        getView()!!.setUnReadNum(true, (model.activity_num + model.notice).toString())
                    } else {
                        getView()!!.setUnReadNum(false, "0")
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        IndexModel(context!!).getUserInfo(object : ICallback<ResultObject<UserInfoEntity>> {
            override fun onStart() {
                if (getView() != null)
                    getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<UserInfoEntity>) {
                if (getView() != null)
                    // The whole user entity is handed to the view unchanged; data.data!! throws
                    // when the payload is missing.
                    getView()!!.getUserInfo(data.data!!)
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })
    }

    /**
     * @param areaName 地区名称
     * 获取地区和业务类型
     */
    fun getAreaServer(areaName: String) {
        IndexModel(context!!).getAreaServer(areaName, object : ICallback<ResultArray<AreaEntity>> {
            override fun onStart() {
                // onStart and onComplete here only call getView() and discard the result, so this
                // request shows no loading indicator.
                getView()
            }

            override fun onSuccess(data: ResultArray<AreaEntity>) {
                // The view check runs first, so data.data!! is only evaluated when a view exists.
                // An empty list does nothing, and only the first area entry is ever used.
                if (getView() != null && !data.data!!.isEmpty()) {
                    LogUtil.log("首页", "获取成功")
                    val areaList = data.data!!
                    val model = areaList[0]
                    // Each flag is true only when its type field equals exactly 1. For example,
                    // city_type 1 and line_type 0 give true for city and false for line.
                    val is_city_addr = model.city_type == 1
                    val is_line_addr = model.line_type == 1
                    val is_deliver_addr = model.delivery_type == 1
                    val is_taxi_addr = model.taxi_type == 1
                    getView()!!.setAreaServer(model.id, is_city_addr, is_line_addr, is_deliver_addr, is_taxi_addr)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                    // Failures here are both toasted and written to the log, unlike the other
                    // requests, which only toast.
                    LogUtil.log("首页", "获取失败$msg")
                }
            }

            override fun onComplete() {
                getView()
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                    LogUtil.log("首页", "获取失败" + t.toString())
                }
            }
        })
    }

    /**
     * 版本更新
     * @param version 当前版本
     */
    fun checkUpdate(version: String) {
        IndexModel(context!!).checkUpdateVersion(version, object : ICallback<ResultObject<UpdateVersionEntity>> {
            override fun onStart() {
                if (getView() != null)
                    getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<UpdateVersionEntity>) {
                if (getView() != null) {
                    val model = data.data!!
                    // Any status other than 1 does nothing. Within status 1, an is_force value
                    // other than 0 or 1 matches neither branch, so neither update dialog is shown.
                    if (model.status == 1) {
                        when (model.is_force) {
                        //0=选择升级、1=强制升级
                            0 -> {//选择升级
                                getView()!!.normalUpdate(model)
                            }
                            1 -> {//强制升级
                                getView()!!.forceUpdate(model)
                            }
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })
    }

    /**
     * 下载APK
     * @param url apk路径
     * @param path 本地存放路径
     */
    fun downloadApk(url: String, path: String) {
        // Does not use IndexModel or the context. The URL is passed both to the DownloadModel
        // constructor and to downloadFile.
        val downloadModel = DownloadModel(url)
        downloadModel.downloadFile(url, path, object : DownloadCallBack {
            override fun onDownStart() {
                // The start event is only logged; the view gets no call until the first progress
                // report.
                Log.e("down", "start")
            }

            // currentLength is forwarded to the view as received; its unit and range come from
            // DownloadModel.
            override fun onProgress(currentLength: Int) {
                LogUtil.log("down", "$currentLength")
                if (getView() != null)
                    getView()!!.downLoadProgress(currentLength)
            }

            override fun onFinish(localPath: String?) {
                LogUtil.log("down", "finish$localPath")
                if (getView() != null)
                    // localPath!! throws if the download finishes with a null path.
                    getView()!!.downLoadSuccess(localPath!!)
            }

            override fun onFailure(msg: String?) {
                LogUtil.log("down", "failed$msg")
                if (getView() != null)
                    // The failure message goes only to the log; the view is told that the download
                    // failed but not why.
                    getView()!!.downLoadFailed()
            }
        })
    }

    /**
     * @param business_type 业务类型
     * @param area_id 地区id
     * 获取可用tab
     */
    fun getLocBusiness(business_type: Int, area_id: String) {
        // Follows the same pattern as getAreaServer: no loading indicator, and only the first
        // entry of a non-empty list is used.
        IndexModel(context!!).getLocBusiness(business_type, area_id, object : ICallback<ResultArray<AreaEntity>> {
            override fun onStart() {
                getView()
            }

            override fun onSuccess(data: ResultArray<AreaEntity>) {
                if (getView() != null && !data.data!!.isEmpty()) {
                    val areaList = data.data!!
                    val model = areaList[0]
                    // The tabs are set before the business data and only when
                    // index_show_travel_types is non-null. setLocBusiness is called either way.
                    if (model.index_show_travel_types != null) {
                        getView()!!.setTabByCity(model.index_show_travel_types)
                    }

                    getView()!!.setLocBusiness(model)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                getView()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })
    }

    /**
     * 获取启动广告图列表
     * @param area_id 地区id
     */
    fun getStartupActivity(area_id: String) {
        IndexModel(context!!).getStartupActivity(area_id, object : ICallback<ResultObject<SplashListAdEntity>> {
            override fun onStart() {
                if (getView() != null)
                    getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<SplashListAdEntity>) {
                if (getView() != null)
                    // The cast needs list to be an ArrayList at runtime; any other List
                    // implementation throws ClassCastException, and a null list throws as well.
                    getView()!!.setSplashList(data.data!!.list as ArrayList<SplashAdEntity>)
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })

    }

    /**
     * 获取弹窗活动
     */
    fun getPopupActivitys() {
        // Reuses the IndexEntity response type from getIndexData but reads only its
        // pop_up_activitys field.
        IndexModel(context!!).getPopupActivitys(object : ICallback<ResultObject<IndexEntity>> {
            override fun onStart() {
                if (getView() != null)
                    getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<IndexEntity>) {
                // Unlike the other handlers, this one checks the payload and the popup list for
                // null, so a missing value is ignored instead of throwing.
                if (getView() != null && data.data != null && data.data!!.pop_up_activitys != null)
                    getView()!!.setNewUserActive(data.data!!.pop_up_activitys!!)
            }

            override fun onFailure(msg: String) {
                if (getView() != null)
                    getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()!!.showToast(t.toString())
            }
        })
    }
}
