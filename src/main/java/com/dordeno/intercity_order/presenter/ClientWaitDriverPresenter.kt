/*
 * Loads what the client sees while waiting for a driver: the order, the user's profile and the
 * remaining cancellation counts. Each method builds a new ClientWaitDriverModel and passes it a
 * callback that forwards the result to ClientWaitDriverView through getView()?, so nothing happens
 * while getView() returns null. onComplete hides loading, and failures and thrown errors both end
 * in a toast.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelNumberEntity
import com.dordeno.intercity_order.model.ClientWaitDriverModel
import com.dordeno.intercity_order.view.ClientWaitDriverView
import com.dordeno.mine.entity.OrderEntity

class ClientWaitDriverPresenter(private val context: Context) : BasePresenter<ClientWaitDriverView>()
{

    /**
     * 获取订单数据
     */
    fun getOrderData(order_id: String)
    {
        ClientWaitDriverModel(context).getOrderData(order_id, object : ICallback<ResultObject<OrderEntity>> {
            override fun onStart()
            {
                getView()?.showLoading()
            }

            override fun onSuccess(data: ResultObject<OrderEntity>)
            {
                // The single-order wrapper reaches the view through getClientOrderList, unchanged.
                getView()?.getClientOrderList(data)
            }

            override fun onFailure(msg: String)
            {
                getView()?.showToast(msg)
            }

            override fun onComplete()
            {
                getView()?.hideLoading()
            }

            override fun onError(t: Throwable)
            {
                getView()?.showToast(t.toString())
            }

        })
    }


    /**
     * 获取个人信息
     */
    fun personal()
    {
        ClientWaitDriverModel(context).personal(object : ICallback<BaseResult> {
            override fun onStart()
            {
                getView()?.hideLoading()
            }

            override fun onSuccess(data: BaseResult)
            {
                // Nothing is unpacked here; the view gets the raw BaseResult.
                getView()?.personal(data)
            }

            override fun onFailure(msg: String)
            {
                getView()?.showToast(msg)
            }

            override fun onComplete()
            {
                getView()?.hideLoading()
            }

            override fun onError(t: Throwable)
            {
                getView()?.showToast(t.toString())
            }

        })
    }
    /**
     * 获取取消剩余次数
     */
    fun getSurplusNum()
    {
        ClientWaitDriverModel(context).getSurplusNum(object : ICallback<ResultObject<CancelNumberEntity>> {
            override fun onStart()
            {
                getView()?.hideLoading()
            }

            override fun onSuccess(data: ResultObject<CancelNumberEntity>)
            {
                // Counts are forwarded only when code is 1; any other code in a successful
                // response leads to no view call and no toast.
                if(data.code==1) {
                    // Both counts come from one payload that must be non-null once code is 1, or
                    // the !! throws; cancel_num goes first, delivery_cancel_num second.
                    getView()?.getSurplusNum(
                            data.data!!.cancel_num,
                            data.data!!.delivery_cancel_num
                    )
                }
            }

            override fun onFailure(msg: String)
            {
                getView()?.showToast(msg)
            }

            override fun onComplete()
            {
                getView()?.hideLoading()
            }

            override fun onError(t: Throwable)
            {
                // Thrown errors reach the user as Throwable.toString, including the exception
                // class name.
                getView()?.showToast(t.toString())
            }

        })
    }

}
