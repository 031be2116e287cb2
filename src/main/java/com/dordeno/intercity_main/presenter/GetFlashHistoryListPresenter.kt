/*
 * Loads and deletes the flash history records of a given type, and checks whether the user already
 * has a trip between two areas, each through a fresh GetFlashHistoryRecordListModel. All three
 * methods share one callback shape: showLoading on start, hideLoading on complete, a toast for
 * failure messages and for thrown errors, and a method call specific to the FlashView on success.
 * Every callback reads getView() again and does nothing when it is null, so results that arrive
 * with no FlashView attached are discarded.
 */
package com.dordeno.intercity_main.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.FlashHistoryRecordEntity
import com.dordeno.intercity_main.model.GetFlashHistoryRecordListModel
import com.dordeno.intercity_main.view.FlashView

/**
 * Describe: Flash 历史记录列表  Presenter
 */
class GetFlashHistoryListPresenter(private val context: Context) : BasePresenter<FlashView>() {

    /**
     * 获取历史记录搜索列表数据
     */
    fun getFlashHistoryList(type: String) {
        val mModel = GetFlashHistoryRecordListModel(context)
        mModel.getFlashHistoryList(type, object : ICallback<ResultArray<FlashHistoryRecordEntity>> {
            override fun onStart() {
                if (getView() != null) getView()!!.showLoading()
            }

            // The list is handed on as returned; the !! means a success without data throws
            // instead of reaching the view.
            override fun onSuccess(data: ResultArray<FlashHistoryRecordEntity>) {
                if (getView() != null) {
                    getView()!!.getAreaHistorySuccess(data.getData()!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) getView()!!.hideLoading()
            }

            // t.toString() shows the exception class name followed by its message, when there is
            // one.
            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }

    /**
     * 删除历史记录
     */
    fun delHistoryRecord(type: String) {
        GetFlashHistoryRecordListModel(context).delHistoryRecord(type, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) getView()!!.showLoading()
            }

            // The success result carries nothing the view needs; only the fact that the delete
            // finished is reported, through delSuccess().
            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    getView()!!.delSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }

    /**
     * 判断用户是否有行程
     *
     * @param from_area_id   拼车起始地
     * @param to_area_id     拼车终点
     */
    fun isHaveTrip(from_area_id: String, to_area_id: String, name: String, phone: String) {
        val mModel = GetFlashHistoryRecordListModel(context)
        // Only the two area ids go to the model. The callback captures name and phone and passes
        // them straight back to the view with the result code and message, so the view can use the
        // code to decide what to do with them.
        mModel.isHaveTrip(from_area_id, to_area_id, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) getView()!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    getView()!!.isHaveTrip(data.getCode(), name, phone, data.getMsg()!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
