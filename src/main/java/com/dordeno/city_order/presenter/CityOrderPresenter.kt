/*
 * Connects the city-order screens to the order backend and to AMap track queries. Each public
 * method builds a fresh CityOrderModel from the stored context, starts one request and passes an
 * ICallback that sends the result to the attached CityOrderView. Most callbacks show loading on
 * start, hide it on completion and turn failure messages or thrown errors into toasts. Because
 * every call goes through view?, results that arrive while no view is attached are dropped.
 * Historical trajectory points are fetched through a caller-supplied AMapTrackClient rather than
 * the model.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import android.util.Log
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.query.entity.Point
import com.amap.api.track.query.model.OnTrackListener
import com.amap.api.track.query.model.QueryTrackRequest
import com.amap.api.track.query.model.QueryTrackResponse
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.city_order.amap.SimpleOnTrackListener
import com.dordeno.city_order.entity.CancelResponsibleEntity
import com.dordeno.city_order.entity.CityOrderPriceEntity
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PayOrderEntity
import com.dordeno.city_order.entity.StorageOrderEntity
import com.dordeno.city_order.model.CityOrderModel
import com.dordeno.city_order.view.CityOrderView

/**
 * Holds the context only to build a model per request, so no model instance or request state is
 * shared between calls.
 */
class CityOrderPresenter(private var context: Context) : BasePresenter<CityOrderView>() {

    /**
     * 获取订单详情
     * @param orderId
     */
    fun getOrderDetail(orderId: String) {

        // The model reports through the callback, so the order detail reaches the view later
        // through getOrderInfo.
        CityOrderModel(context)
            .getOrderDetail(orderId, object : ICallback<ResultObject<OrderDetailEntity>> {
                override fun onStart() {
                    view?.hideLoading()
                }

                override fun onSuccess(data: ResultObject<OrderDetailEntity>) {
                    // The !! makes a successful response with null data throw instead of reaching
                    // the view.
                    view?.getOrderInfo(data.data!!)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                }
            })
    }

    /**
     * 获取订单倒计时
     * @param orderId
     */
    fun getOrderCountDown(orderId: String) {
        // The countdown arrives as an Int and is passed to the view unchanged, apart from a no-op
        // toInt.
        CityOrderModel(context).getCountDown(orderId, object : ICallback<ResultObject<Int>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultObject<Int>) {
                // Throws if the server returns success with no countdown value.
                view?.getOrderCountDown(data.data!!.toInt())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }

    /**
     * 取消订单，按返回类型通知是否需要承担责任
     * @param orderId
     */
    fun cancelResponsible(orderId: String) {
        // Asks the server what cancelling would cost. The answer's type picks which view callback
        // runs.
        CityOrderModel(context)
            .cancelResponsible(orderId, object : ICallback<ResultObject<CancelResponsibleEntity>> {
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<CancelResponsibleEntity>) {
                    view?.apply {
                        // Type 1 means cancelling carries no responsibility. Type 2 passes the
                        // returned price to haveResponsible. Any other type produces no view call
                        // at all.
                        when (data.data!!.type) {
                            1 -> noResponsible()
                            2 -> haveResponsible(data.data!!.price)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                }

            })
    }

    //储车位置
    fun getStorageOrderPath(orderId: String) {
        // Fetches the stored vehicle's path. Only the path_info part of the response reaches the
        // view. Failures are logged and toasted, while errors are only logged.
        CityOrderModel(context)
            .getStorageOrderPath(orderId, object : ICallback<ResultObject<StorageOrderEntity>> {
                override fun onStart() {
                    view?.run {

                    }
                }

                override fun onSuccess(data: ResultObject<StorageOrderEntity>) {
                    view?.getStorageOrderPoint(data.data!!.path_info)
                }

                override fun onFailure(msg: String) {
                    LogUtil.log("BWQ", msg)
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    LogUtil.log("BWQ", "结束")
                    view?.run {

                    }
                }

                override fun onError(t: Throwable) {
                    LogUtil.log("BWQ", t.toString())
                    view?.run {

                    }
                }

            })
    }

    //通过高德查询终端历史轨迹，把每条轨迹的坐标点交给页面
    fun getTrockPoints(
        aMapTrackClient: AMapTrackClient,
        trackId: Long,
        page: Int,
        pageSize: Int,
        amap_tr_start_time: Long,
        amap_tr_end_time: Long,
        amap_terminal_id: Long
    ) {
        // The listener runs asynchronously when AMap answers, and from that point on it only talks
        // to the view.
        val onTrackListener: OnTrackListener = object : SimpleOnTrackListener() {
            override fun onQueryTrackCallback(queryTrackResponse: QueryTrackResponse) {
                if (queryTrackResponse.isSuccess) {
                    val tracks = queryTrackResponse.tracks
                    // On a successful query with a null or empty track list, the view gets no
                    // callback at all. This differs from a failed query, which sends an empty
                    // list.
                    if (tracks != null && !tracks.isEmpty()) {
                        for (track in tracks) {
                            val points = track.points
                            // The view receives one getPoints call per track that has points. A
                            // response with three non-empty tracks therefore delivers three
                            // separate lists, and tracks without points are skipped.
                            if (points != null && points.size > 0) {
                                view?.getPoints(points)
                            }
                        }
                        // Builds a log line listing each track's distance in metres, separated by
                        // commas.
                        val stringBuilder = StringBuilder()
                        stringBuilder.append("共查询到").append(tracks.size).append("条轨迹，每条轨迹行驶距离分别为：")
                        for (track in tracks) {
                            stringBuilder.append(track.distance).append("m,")
                        }
                        // Every track appends a trailing "m,", so removing the last character
                        // drops only the final comma. For distances 120 and 300, the text ends
                        // "120m,300m". The list is known to be non-empty here, so at least one
                        // comma exists.
                        stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        LogUtil.log("BWQ", stringBuilder.toString())
                    }
                } else {
                    // On failure, the error code and message are logged. The empty list lets the
                    // view clear or finish its pending point display.
                    Log.e("BWQ", "查询历史轨迹失败，" + queryTrackResponse.errorCode + queryTrackResponse.getErrorMsg())
                    view?.getPoints(java.util.ArrayList<Point>())
                }
            }
        }
        // Service id, terminal, track id and time window come first, followed by fixed query
        // options, with the page number and page size last. The caller pages through results by
        // calling again with a different page.
        val queryTrackRequest = QueryTrackRequest(
            57077L,
            amap_terminal_id,
            trackId, //轨迹id
            amap_tr_start_time,
            amap_tr_end_time,
            0,
            1,
            0,
            0,
            1,
            5000,
            1,
            page,  //轨迹查询的页码
            pageSize // 轨迹查询每页数据的条数
        )
        // 查询历史轨迹
        aMapTrackClient.queryTerminalTrack(queryTrackRequest, onTrackListener)


    }

    /**
     * 获取订单价格
     */
    fun getOrderPrice(orderId: String) {
        // Requests the order's price. Only the price field is forwarded, through cityOrderPrice.
        CityOrderModel(context)
            .getOrderPrice(orderId, object : ICallback<ResultObject<CityOrderPriceEntity>> {
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<CityOrderPriceEntity>) {
                    // Throws if a successful response carries no price entity.
                    view?.cityOrderPrice(data.data!!.price)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                }
            })
    }


    /**
     * 支付订单
     */
    fun toPayOrder(orderId: String, pay_method: Int) {
        // Creates a payment for the order using the given pay_method code. The whole
        // PayOrderEntity goes to the view so it can continue the payment.
        CityOrderModel(context)
            .toPayOrder(orderId, pay_method, object : ICallback<ResultObject<PayOrderEntity>> {
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<PayOrderEntity>) {
                    // The view's createPayOrderSuccess receives the full response entity, not a
                    // single field.
                    view?.createPayOrderSuccess(data.data!!)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                }
            })
    }

    /**
     * 评价订单
     */
    fun evaluation(orderId: String, driverId: String, evaluate_info: String, evaluate_star: String) {
        // Submits the rating text and star value, both as strings, for the order and driver. A
        // plain BaseResult is enough, since success only triggers evaluationSuccess.
        CityOrderModel(context)
            .evaluation(
                orderId,
                driverId,
                evaluate_info,
                evaluate_star,
                object : ICallback<BaseResult> {
                    override fun onStart() {
                        view?.showLoading()
                    }

                    // Success carries no payload; whatever the result contains, the view is simply
                    // told the evaluation went through.
                    override fun onSuccess(data: BaseResult) {
                        view?.evaluationSuccess()
                    }

                    override fun onFailure(msg: String) {
                        view?.showToast(msg)
                    }

                    override fun onComplete() {
                        view?.hideLoading()
                    }

                    override fun onError(t: Throwable) {
                        view?.showToast(t.toString())
                    }
                })
    }

    /**
     * 获取司机ETC编号
     */
    fun dricerEtcUser(orderId: String) {
        // Fetches the driver's ETC number for the order. The server returns it as a String.
        CityOrderModel(context).dricerEtcUser(orderId, object : ICallback<ResultObject<String>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultObject<String>) {
                // toInt throws NumberFormatException if the returned string is not a whole number,
                // and !! throws if it is null. In either case getEtcNumber is not called.
                view?.getEtcNumber(data.data!!.toInt())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }

}
