/*
 * Relays three requests for an intercity order screen to a new PushIntercityOrderModel built per
 * call: vehicle types for a pair of area ids, a cost estimate, and order submission. Each
 * request's callback follows one pattern: onStart shows loading, onComplete hides it, onFailure
 * and onError show a toast, and onSuccess passes the payload on. Every callback first checks
 * getView() for null, so a result that arrives after the view is gone is dropped. For cost and
 * submit, the response code picks which view method runs, and a boolean tells the view whether the
 * notice came from costing (false) or submitting (true).
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.VehicleTypeEntity
import com.dordeno.intercity_order.entity.IntercityPassengerOrderEntity
import com.dordeno.intercity_order.model.PushIntercityOrderModel
import com.dordeno.intercity_order.view.PushIntercityOrderView

/**
 * The context is kept only to build a model for each request. The presenter holds no request
 * state, so overlapping calls each drive loading and results on their own.
 */
class PushIntercityOrderPresenter(private var context: Context) :
    BasePresenter<PushIntercityOrderView>() {

    /**
     * Both area ids go to the model unchanged. The only success result is the vehicle list handed
     * to setVehicleList.
     */
    fun getVehicleType(fromAreaId: String, toAreaId: String) {
        PushIntercityOrderModel(context).getVehicleType(
            fromAreaId,
            toAreaId,
            object : ICallback<ResultArray<VehicleTypeEntity>> {
                override fun onStart() {
                    if (getView() != null) {
                        getView()!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultArray<VehicleTypeEntity>) {
                    if (getView() != null) {
                        // The payload must be non-null and an ArrayList at runtime, otherwise the
                        // !! or the cast throws inside the callback.
                        getView()!!.setVehicleList(data.data!! as ArrayList<VehicleTypeEntity>)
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

                // Unlike onFailure, which shows the given msg text, this toasts the throwable's
                // toString, usually the class name followed by its message.
                override fun onError(t: Throwable) {
                    if (getView() != null) {
                        getView()!!.showToast(t.toString())
                    }
                }

            })
    }

    /**
     * The same order entity is later passed to submitOrder. Both calls share the area and time
     * codes 404 to 410, but this one passes false to the view.
     */
    fun getCost(passengerOrderEntity: IntercityPassengerOrderEntity) {
        PushIntercityOrderModel(context).getCost(
            passengerOrderEntity,
            object : ICallback<ResultObject<OrderCostEntity>> {
                override fun onStart() {
                    if (getView() != null) {
                        getView()!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultObject<OrderCostEntity>) {
                    if (getView() != null) {
                        // The code checks are separate ifs, but a response has a single code, so
                        // at most one branch runs. Codes outside 1, 302 and 404 to 410 reach no
                        // view method here, e.g. code 500 only has loading hidden by onComplete.
                        if (data.code == 1) {
                            getView()!!.getCost(data.data!!)
                        }
                        if (data.code == 302) {
                            // Code 302 is handled only in this method. It asks the view to offer a
                            // call using passenger_server_tel, read from OrderCostEntity, so data
                            // and msg must both be non-null.
                            getView()!!.callServer(data.msg!!, data.data!!.passenger_server_tel)
                        } //客服电话
                        // Every area and time branch below forwards msg, the server phone and
                        // false. The false marks the notice as raised while costing rather than
                        // submitting.
                        if (data.code == 404) {
                            //未开通
                            getView()!!.notInPickUpArea(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
                        }
                        // 407 and 408 differ only in which end of the trip is outside the area:
                        // start here, end in the next branch.
                        if (data.code == 407) {
                            //起点位置不再上车区域
                            getView()!!.notStartInPickUpArea(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
                        }
                        if (data.code == 408) {
                            //终点位置不再上车区域
                            getView()!!.notEndInPickUpArea(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
                        }
                        // 405 concerns the open time rather than the area, yet it takes the same
                        // arguments as the area codes.
                        if (data.code == 405) {
                            //未开通
                            getView()!!.notInOpenTime(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
                        }
                        // Codes 406, 409 and 410 form a group for time plus area limits, covering
                        // the whole area, the start only and the end only.
                        if (data.code == 406) {
                            //规定时间内，规定地区开通
                            getView()!!.haveTimeAndPickUpArea(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
                        }
                        if (data.code == 409) {
                            //规定时间内，起点地区开通
                            getView()!!.haveTimeAndPickUpStartArea(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
                        }
                        if (data.code == 410) {
                            //规定时间内，终点地区开通
                            getView()!!.haveTimeAndPickUpEndArea(
                                data.msg!!,
                                data.data!!.passenger_server_tel,
                                false
                            ) //客服电话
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

    /**
     * The order entity is passed through to the model. The result type is SubmitOrderEntity, whose
     * phone field is passenger_service_tel rather than the cost entity's passenger_server_tel.
     */
    fun submitOrder(passengerOrderEntity: IntercityPassengerOrderEntity) {
        PushIntercityOrderModel(context).submitOrder(
            passengerOrderEntity,
            object : ICallback<ResultObject<SubmitOrderEntity>> {
                override fun onStart() {
                    if (getView() != null) {
                        getView()!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultObject<SubmitOrderEntity>) {
                    if (getView() != null) {
                        // A when is used here, so unlike getCost, any unmatched code still reaches
                        // the user through the else branch.
                        when (data.code) {
                            1 -> {
                                // Code 1 gives the created order to the view. A success code with
                                // a null payload throws at the !!.
                                getView()!!.submitSuccess(data.data!!)
                            }
                            // This branch builds the message with msg.toString(), so a null msg
                            // shows as the text "null" instead of throwing. The phone, however,
                            // must be non-null.
                            404 -> {
                                //未开通
                                getView()!!.notInPickUpArea(
                                    data.msg.toString(),
                                    data.data!!.passenger_service_tel!!,
                                    true
                                )
                            }
                            // The true flag from here through 410 marks each notice as raised by
                            // submission, so the view can tell it from the cost-stage notice for
                            // the same code.
                            407 -> {
                                //起点位置不再上车区域
                                getView()!!.notStartInPickUpArea(
                                    data.msg!!,
                                    data.data!!.passenger_service_tel,
                                    true
                                ) //客服电话
                            }
                            408 -> {
                                //终点位置不再上车区域
                                getView()!!.notEndInPickUpArea(
                                    data.msg!!,
                                    data.data!!.passenger_service_tel,
                                    true
                                ) //客服电话
                            }
                            405 -> {
                                //未开通
                                getView()!!.notInOpenTime(
                                    data.msg!!,
                                    data.data!!.passenger_service_tel,
                                    true
                                ) //客服电话
                            }
                            406 -> {
                                //规定时间内，规定地区开通
                                getView()!!.haveTimeAndPickUpArea(
                                    data.msg!!,
                                    data.data!!.passenger_service_tel,
                                    true
                                ) //客服电话
                            }
                            409 -> {
                                //规定时间内，起点地区开通
                                getView()!!.haveTimeAndPickUpStartArea(
                                    data.msg!!,
                                    data.data!!.passenger_service_tel,
                                    true
                                ) //客服电话
                            }
                            410 -> {
                                //规定时间内，终点地区开通
                                getView()!!.haveTimeAndPickUpEndArea(
                                    data.msg!!,
                                    data.data!!.passenger_service_tel,
                                    true
                                ) //客服电话
                            }
                            else -> {
                                // Catches every other code, including 302, which getCost routes to
                                // callServer but which here only shows msg as a toast. A null msg
                                // throws.
                                getView()!!.showToast(data.msg!!)
                            }
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    if (getView() != null) {
                        getView()!!.showToast(msg)
                    }
                }

                // Loading is hidden here rather than in onSuccess, so it is cleared whichever
                // success branch ran, provided the model calls onComplete.
                override fun onComplete() {
                    if (getView() != null) {
                        getView()!!.hideLoading()
                    }
                }

                // Errors show the throwable text, as in the other two requests.
                override fun onError(t: Throwable) {
                    if (getView() != null) {
                        getView()!!.showToast(t.toString())
                    }
                }

            })
    }
}
