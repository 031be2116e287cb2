/*
 * Runs the client's order-detail requests (load order, privacy number, bind hidden number, pay,
 * confirm receipt, evaluate) and hands each outcome to the attached ClientOrderDetaiView. All but
 * callPrivacyMobile go through a new ClientOrderDetailModel and share one callback shape: onStart
 * shows loading, onComplete hides it, onSuccess passes the result to a screen-specific view
 * method, and both failure paths end in a toast. Every view call goes through getView()?, so a
 * callback that arrives while getView() returns null does nothing. Besides the context, no state
 * is kept between requests.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.intercity_order.entity.PayOrderEntity
import com.dordeno.intercity_order.model.ClientOrderDetailModel
import com.dordeno.intercity_order.network.IntercityServer
import com.dordeno.intercity_order.view.ClientOrderDetaiView
import com.dordeno.mine.entity.HideMobileEntity
import com.dordeno.mine.entity.OrderEntity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ClientOrderDetaiPresenter(private val context: Context) : BasePresenter<ClientOrderDetaiView>()
{

    /**
     * 获取订单详情
     */
    fun getOrderData(order_id: String)
    {
        // A fresh model is built for each request, so calls share nothing but the context.
        ClientOrderDetailModel(context).getOrderData(order_id, object : ICallback<ResultObject<OrderEntity>>
        {
            override fun onStart()
            {
                getView()?.showLoading()
            }

            override fun onSuccess(data: ResultObject<OrderEntity>)
            {
                // The whole ResultObject goes to the view, code included, not just the OrderEntity
                // inside it.
                getView()?.getOrderData(data)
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
                // Thrown errors are shown through Throwable.toString, so the toast holds the
                // exception class name as well as its message.
                getView()?.showToast(t.toString())
            }

        })
    }

    /**
     * 获取绑定号码
     */
    fun callPrivacyMobile(order_id: String)
    {
        // This request skips the model: the Observable comes straight from the Retrofit service,
        // and onMyStart is empty, so no loading indicator appears.
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .callPrivacyMobile(order_id)
                .subscribeOn(Schedulers.io())//请求与订阅在io线程
                .observeOn(AndroidSchedulers.mainThread())//结果的处理在主线程中进行
                .subscribe(object : AppSubscriber<ResultObject<String>>(context)
                {
                    override fun onMyStart()
                    {
                    }

                    override fun onMyNext(result: ResultObject<String>)
                    {
                        //判断视图是否仍然存在
                        if (getView() != null)
                        //请求成功
                            result.data?.let { getView()?.getTelSuccess(it) }
                    }

                    override fun onNormalErro(msg: String)
                    {
                        getView()?.showToast(msg)

                    }

                    override fun onMyError(t: Throwable)
                    {
                        getView()?.showToast(t.toString())
                    }

                    override fun onMyCompleted()
                    {
                        //接口请求完成
                    }
                })
    }

    /**
     * 绑定虚拟号码
     */
    fun bindHideMobile(order_id: String)
    {
        ClientOrderDetailModel(context).bindHideMobile(order_id, object : ICallback<ResultObject<HideMobileEntity>>
        {
            override fun onStart()
            {
                getView()?.showLoading()
            }

            override fun onSuccess(data: ResultObject<HideMobileEntity>)
            {
                // Requires a non-null payload; with null data the !! throws before bindHideMobile
                // is reached.
                getView()?.bindHideMobile(data.data!!.hideMobile)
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
     * 去支付订单
     */
    fun toPayOrder(orderId: String, pay_method: Int)
    {
        // pay_method is forwarded exactly as given; nothing here checks its range.
        ClientOrderDetailModel(context).toPayOrder(orderId, pay_method, object : ICallback<ResultObject<PayOrderEntity>> {
            override fun onStart()
            {
                getView()?.showLoading()
            }

            override fun onSuccess(data: ResultObject<PayOrderEntity>)
            {
                // As in bindHideMobile, a null payload makes the !! throw before
                // createPayOrderSuccess runs.
                getView()?.createPayOrderSuccess(data.data!!)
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
         * 确认收货
         */
        fun confirmReceiving(orderId: String)
        {
        ClientOrderDetailModel(context).confirmReceiving(orderId, object :ICallback<BaseResult>
        {

        override fun onStart()
        {
        getView()?.showLoading()
        }

        override fun onSuccess(data: BaseResult)
        {
        // Success carries no payload here, so the view only learns that the receipt was confirmed.
        getView()?.confirmReceivingSuccess()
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
         * 评价
         */
        fun evaluation(orderId: String, driverId: String, evaluate_info: String, evaluate_star: String)
        {
        // The four values go to the model in the order they arrive; evaluate_star stays a String
        // and is not checked here.
        ClientOrderDetailModel(context).evaluation(orderId, driverId,evaluate_info,evaluate_star,object :ICallback<BaseResult>
        {

        override fun onStart()
        {
        getView()?.showLoading()
        }

        override fun onSuccess(data: BaseResult)
        {
        getView()?.evaluationSuccess()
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

}
