/*
 * Fetches car-type prices for a city trip and submits passenger orders on behalf of the attached
 * PushCityOrderView. Each request builds a new PushCityOrderModel from the stored context and
 * hands it an anonymous ICallback. onStart shows loading and onComplete hides it. onSuccess passes
 * the payload to the view, while onFailure and onError show a toast. Every callback first checks
 * that a view is still attached, so results arriving after detachView are dropped without touching
 * the UI.
 */
package com.dordeno.city_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.city_order.entity.CarTypePriceEntity
import com.dordeno.city_order.entity.CityPassengerOrderSubmitEntity
import com.dordeno.city_order.model.PushCityOrderModel
import com.dordeno.city_order.view.PushCityOrderView

/**
 * @description: 发单
 */

class PushCityOrderPresenter(context: Context) : BasePresenter<PushCityOrderView>() {

    /**
     * Stored so that each request can construct its own PushCityOrderModel; the presenter holds it
     * for its whole lifetime.
     */
    private var context = context

    fun getCarTypePrice(
        cityId:String,
        fromLatitude:String,
        fromLongitude:String,
        toLatitude:String,
        toLongitude:String,
        appointmentTime:String,
        is_taxi:Int
    ){
        // All arguments pass through unchanged, with coordinates as strings and is_taxi as an int
        // flag; no validation happens at this level.
        PushCityOrderModel(context).getCarTypePrice(cityId,fromLatitude,fromLongitude,toLatitude,toLongitude,appointmentTime,is_taxi,object : ICallback<ResultArray<CarTypePriceEntity>> {
            override fun onStart() {
                if (view != null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<CarTypePriceEntity>) {
                if (view != null){
                    // The result's data list is handed to the view as is, so any filtering or
                    // sorting is left to the view.
                    view!!.getCarTypePrice(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view != null){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

        })
    }

    fun putOrder(passengerOrderEntity: CityPassengerOrderSubmitEntity){
        // An empty car_type stops submission before any model is created, so no loading indicator
        // appears and only a toast is shown.
        if(passengerOrderEntity.car_type.isEmpty()){
            if(view != null){
                view!!.showToast("请选择车型")
            }
            return
        }
        PushCityOrderModel(context).submitOrder(passengerOrderEntity,object : ICallback<ResultObject<SubmitOrderEntity>> {
            override fun onStart() {
                if (view != null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<SubmitOrderEntity>) {
                if (view != null){
                    // The view receives the SubmitOrderEntity returned for the new order.
                    view!!.submitSuccess(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null){
                    view!!.showToast(msg)
                }

            }

            override fun onComplete() {
                if(view != null){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

        })
    }
}
