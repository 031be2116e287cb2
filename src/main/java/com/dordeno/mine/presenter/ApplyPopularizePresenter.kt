/*
 * Drives the partner screens: it loads a paged partner list, submits a promotion application, and
 * fetches a single partner record through two different model calls, passing each outcome to
 * ApplyPopularizeView. Each method builds a fresh ApplyPopularizeModel from the stored context and
 * gives it an anonymous ICallback. Its handlers toggle loading and show toasts, and for the list
 * and record calls they also reset the refresh and load-more indicators. Every handler checks that
 * a view is attached before touching it.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.HeZuoShangEntity
import com.dordeno.mine.model.ApplyPopularizeModel
import com.dordeno.mine.view.ApplyPopularizeView

class ApplyPopularizePresenter(private var context: Context) : BasePresenter<ApplyPopularizeView>() {

    /**
     * 合作商列表
     */
    fun getHeZuoShangList(page: Int) {
        // The list is passed on without checking the result code, and data.data!! throws if the
        // response carries no list. refreshSuccess receives the list for every page, page 1 and
        // later pages alike.
        ApplyPopularizeModel(context).getHeZuoShangList(page, object :ICallback<ResultArray<HeZuoShangEntity>>{
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: ResultArray<HeZuoShangEntity>) {
                if (view != null) view!!.refreshSuccess(data.data!!);
            }

            override fun onFailure(msg: String) {
                if (view != null) { view!!.showToast(msg);view!!.loadMoreFail() }
            }

            override fun onComplete() {
                // The refresh indicator is hidden only for page 1, so a call with page 3 leaves it
                // as it is; onError below hides it for any page.
                if (view != null && page == 1) view!!.hideRefreshing()
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) {view!!.showToast(t.toString()); view!!.hideRefreshing(); view!!.loadMoreFail() }
            }
        })
    }

    /**
     * 提交申请
     */
    fun commitPopularize(name: String, mobile: String, apply_reason: String, partner_id : String) {
        ApplyPopularizeModel(context).commitPopularize(name, mobile, apply_reason, partner_id , object: ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                // A response whose code is not 1 neither reports success nor shows its message, so
                // the user is told nothing about the outcome.
                if (view != null && data.code == 1){ view!!.commitSuccess()}
            }

            override fun onFailure(msg: String) {
                if (view != null) view!!.showToast(msg)
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }

    /**
     * 合作商详情
     */
    fun getHeZuoDetail(){
        // Shares getSuccess with getHeZuoHome, so the view cannot tell which of the two requests
        // answered. Failures also call loadMoreFail, and completion hides the refresh indicator
        // whatever the outcome.
        ApplyPopularizeModel(context).getHeZuoShangDetail(object :ICallback<ResultObject<HeZuoShangEntity>>{
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<HeZuoShangEntity>) {
                if (view != null) view!!.getSuccess(data.data!!);
            }

            override fun onFailure(msg: String) {
                if (view != null) { view!!.showToast(msg);view!!.loadMoreFail() }
            }

            override fun onComplete() {
                if (view != null) view!!.hideRefreshing()
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) {view!!.showToast(t.toString()); view!!.hideRefreshing() }
            }
        })
    }

    fun getHeZuoHome(){
        ApplyPopularizeModel(context).getHeZuoShangHome(object :ICallback<ResultObject<HeZuoShangEntity>>{
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<HeZuoShangEntity>) {
                if (view != null) view!!.getSuccess(data.data!!);
            }

            override fun onFailure(msg: String) {
                if (view != null) { view!!.showToast(msg);view!!.loadMoreFail() }
            }

            override fun onComplete() {
                if (view != null) view!!.hideRefreshing()
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) {view!!.showToast(t.toString()); view!!.hideRefreshing() }
            }
        })
    }
}
