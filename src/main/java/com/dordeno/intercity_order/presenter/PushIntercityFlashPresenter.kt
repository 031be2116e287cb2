/*
 * Runs three requests for a flash intercity order (package types, a cost quote and order
 * submission) and forwards their outcomes to the attached PushIntercityOrderView. Each request
 * builds a fresh PushIntercityFlashModel from the stored context and passes it an anonymous
 * ICallback. Every callback method checks getView() for null first, so a result that arrives while
 * no view is attached is dropped. getCost and submitOrder map the same status codes to the same
 * view prompts. They differ in the flag passed last, the phone field they read, and how unknown
 * codes are treated.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.FlashOrderParametersEntity
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.intercity_order.model.PushIntercityFlashModel
import com.dordeno.intercity_order.view.PushIntercityOrderView

/**
 * The context is kept for the presenter's whole life and handed to every model it creates.
 */
class PushIntercityFlashPresenter(private var context: Context) : BasePresenter<PushIntercityOrderView>() {

    fun getPackageType() {
        PushIntercityFlashModel(context).getPackageType(object : ICallback<ResultArray<PackageTypeEntity>> {
            override fun onStart() {
                // Shows the loading indicator that onComplete hides again.
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<PackageTypeEntity>) {
                if (getView() != null) {
                    // The list is handed on as an ArrayList, so the response must carry non-null
                    // data of that concrete list type.
                    getView()!!.setPackageType(data.data!! as ArrayList<PackageTypeEntity>)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            // Throwable.toString() gives the exception class name, plus its message when there is
            // one, so the toast shows the raw error.
            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })

    }

    fun getCost(passengerOrderEntity: FlashOrderParametersEntity) {
        PushIntercityFlashModel(context).getCost(passengerOrderEntity, object : ICallback<ResultObject<OrderCostEntity>> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<OrderCostEntity>) {
                if (getView() != null) {
                    // These checks are separate ifs rather than a when, but a response has one
                    // code, so at most one branch runs. Code 1 passes the cost entity on. Codes
                    // 302 and 404 to 410 need both msg and data non-null and use data's
                    // passenger_server_tel. Any other code makes no view call here, so no toast
                    // appears.
                    if (data.code == 1) {
                        getView()!!.getCost(data.data!!)
                    }
                    if (data.code == 302) {
                        // Only the cost quote handles 302, and it sends it to callServer;
                        // submitOrder shows it as a plain toast.
                        getView()!!.callServer(data.msg!!, data.data!!.passenger_server_tel)
                    }
                    if (data.code == 404) {
                        // The false flag separates these prompts from the matching ones in
                        // submitOrder, which pass true.
                        getView()!!.notInPickUpArea(data.msg!!, data.data!!.passenger_server_tel, false)
                    }
                    if (data.code == 407) {
                        getView()!!.notStartInPickUpArea(data.msg!!, data.data!!.passenger_server_tel, false)
                    }
                    if (data.code == 408) {
                        getView()!!.notEndInPickUpArea(data.msg!!, data.data!!.passenger_server_tel, false)
                    }
                    if (data.code == 405) {
                        getView()!!.notInOpenTime(data.msg!!, data.data!!.passenger_server_tel, false)
                    }
                    if (data.code == 406) {
                        getView()!!.haveTimeAndPickUpArea(data.msg!!, data.data!!.passenger_server_tel, false)
                    }
                    if (data.code == 409) {
                        getView()!!.haveTimeAndPickUpStartArea(data.msg!!, data.data!!.passenger_server_tel, false)
                    }
                    if (data.code == 410) {
                        getView()!!.haveTimeAndPickUpEndArea(data.msg!!, data.data!!.passenger_server_tel, false)
                    }

                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }

    fun submitOrder(passengerOrderEntity: FlashOrderParametersEntity) {
        PushIntercityFlashModel(context).submitOrder(passengerOrderEntity, object : ICallback<ResultObject<SubmitOrderEntity>> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<SubmitOrderEntity>) {
                if (getView() != null) {
                    // Unlike getCost, any code not listed falls to the else branch and is shown as
                    // a toast of msg. The phone number comes from passenger_service_tel here. For
                    // 404, msg.toString() turns a null message into the text "null" instead of
                    // throwing, while the phone number still must be non-null.
                    when (data.code) {
                        1 -> {//提交订单成功
                            getView()!!.submitSuccess(data.data!!)
                        }

                        //出发地不在指定区域内
                        404 -> getView()!!.notInPickUpArea(data.msg.toString(), data.data!!.passenger_service_tel!!, true)
                        //不在指定时间内
                        405 -> getView()!!.notInOpenTime(data.msg!!, data.data!!.passenger_service_tel, true)
                        // For example, a response with code 406 calls haveTimeAndPickUpArea(msg,
                        // phone, true), the same prompt getCost shows with false.
                        406 -> getView()!!.haveTimeAndPickUpArea(data.msg!!, data.data!!.passenger_service_tel, true)
                        408 -> getView()!!.notEndInPickUpArea(data.msg!!, data.data!!.passenger_service_tel, true)
                        407 -> getView()!!.notStartInPickUpArea(data.msg!!, data.data!!.passenger_service_tel, true)
                        409 -> getView()!!.haveTimeAndPickUpStartArea(data.msg!!, data.data!!.passenger_service_tel, true)
                        410 -> getView()!!.haveTimeAndPickUpEndArea(data.msg!!, data.data!!.passenger_service_tel, true)
                        //其他
                        else -> getView()!!.showToast(data.msg!!)
                    }

                }
            }

            // onFailure receives a ready message string, which is shown unchanged; onError below
            // must convert its throwable first.
            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
