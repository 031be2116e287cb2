/*
 * Wraps five invoice requests of MineService: two paged lists, one detail lookup and two
 * submissions. Every method follows one path: it gets the service from RetrofitServiceManager,
 * passes its arguments straight through, runs the request on Schedulers.io() and switches to the
 * main thread. It then forwards each hook of an AppSubscriber built with the stored context to the
 * matching ICallback method. The list methods yield ResultArray<InvoiceEntity>, the detail yields
 * ResultObject<InvoiceDetail>, and the two submissions yield a bare BaseResult. Calls share no
 * state besides context.
 */
package com.dordeno.mine.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.entity.InvoiceDetail
import com.dordeno.mine.entity.InvoiceEntity
import com.dordeno.mine.network.MineService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InvoiceModel(private var context: Context) {

    /**
     * page goes to getInvoiceList unchanged; no paging state is kept here, so the caller must
     * track which page to request next.
     */
    fun getInvoiceList(page: Int, callback: ICallback<ResultArray<InvoiceEntity>>) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .getInvoiceList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<InvoiceEntity>>(context) {
                public override fun onMyStart() {
                    callback.onStart()
                }

                public override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                public override fun onMyNext(result: ResultArray<InvoiceEntity>) {
                    callback.onSuccess(result)
                }

                public override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                public override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * Same flow as getInvoiceList but against the getInvoiceYiKaiList endpoint; both return
     * ResultArray<InvoiceEntity>, so a caller can pass either one the same ICallback type.
     */
    fun getInvoiceYiKaiList(page: Int, callback: ICallback<ResultArray<InvoiceEntity>>) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .getInvoiceYiKaiList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<InvoiceEntity>>(context) {
                public override fun onMyStart() {
                    callback.onStart()
                }

                public override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                public override fun onMyNext(result: ResultArray<InvoiceEntity>) {
                    callback.onSuccess(result)
                }

                public override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                public override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * Fetches one invoice by el_invoice_id; the result is wrapped in ResultObject, unlike the
     * ResultArray returned by the list calls.
     */
    fun getInvoiceDetail(
        el_invoice_id: Int,
        callback: ICallback<ResultObject<InvoiceDetail>>
    ) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .getInvoiceDetail(el_invoice_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<InvoiceDetail>>(context) {
                public override fun onMyStart() {
                    callback.onStart()
                }

                public override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                public override fun onMyNext(result: ResultObject<InvoiceDetail>) {
                    callback.onSuccess(result)
                }

                public override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                public override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * Passes el_invoice_id and receive_email to commitInvoiceAgain unchecked; the callback
     * receives only a BaseResult, so no invoice data comes back.
     */
    fun commitInvoiceAgain(
        el_invoice_id: Int,
        receive_email: String,
        callback: ICallback<BaseResult>
    ) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .commitInvoiceAgain(el_invoice_id, receive_email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                public override fun onMyStart() {
                    callback.onStart()
                }

                public override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                public override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                public override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                public override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * All eight fields are Strings, including el_invoice_amount and order_ids, and they go to
     * writeInvoiceAgain in exactly this order. Because they share one type, swapping two arguments
     * at a call site still compiles, so the order in this signature and in the service method must
     * stay aligned.
     */
    fun writeInvoiceAgain(
        el_invoice_type: String,
        el_invoice_title: String,
        company_tax_number: String,
        contact_name: String,
        contact_mobile: String,
        receive_email: String,
        el_invoice_amount: String,
        order_ids: String,
        callback: ICallback<BaseResult>
    ) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .writeInvoiceAgain(
                el_invoice_type,
                el_invoice_title,
                company_tax_number,
                contact_name,
                contact_mobile,
                receive_email,
                el_invoice_amount,
                order_ids
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                public override fun onMyStart() {
                    callback.onStart()
                }

                public override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                public override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                // As in the other methods, the message from onNormalErro goes to onFailure and a
                // Throwable from onMyError goes to onError, so the callback must handle both
                // failure paths.
                public override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                public override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }
}
