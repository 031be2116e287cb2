/*
 * Loads the client's order list page by page and deletes orders. Each MineService call runs on the
 * io scheduler, and every AppSubscriber hook is replayed on the main thread through the caller's
 * ICallback. Both requests share the Context given at construction.
 */
package com.dordeno.mine.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.entity.OrderListEntity
import com.dordeno.mine.network.MineService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ClientOrdersModel(private val context: Context) {
    /**
     * page, page_size and type go to getClientOrderList in that order without validation. The
     * result is a single ResultObject wrapping an OrderListEntity, not an array.
     */
    fun getClientOrderList(
        page: Int,
        page_size: Int,
        type: Int,
        callback: ICallback<ResultObject<OrderListEntity>>
    ) {
        RetrofitServiceManager.getRetrofit(MineService::class.java).getClientOrderList(
            page,
            page_size,
            type
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<OrderListEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<OrderListEntity>) {
                    callback.onSuccess(result)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }


    /**
     * order_id is sent to userOrderDel as given. This class keeps no order list, so a caller that
     * shows orders has to reload them itself, for example from onSuccess.
     */
    fun deleteOrder(order_id: String, callback: ICallback<BaseResult>) {
        RetrofitServiceManager.getRetrofit(MineService::class.java).userOrderDel(
            order_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                // The BaseResult reaches onSuccess unchanged, so checking whether the server
                // accepted the deletion is the callback's job.
                override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

}
