/*
 * Loads the emergency contact list, turns route sharing on and edits a contact, and passes each
 * result to the attached EmergencyContactView. contactList and openRouteShare use
 * EmergencyContactModel. updateEmergencyContact uses EmergencyContactEditModel and works like the
 * method of the same name in EmergencyContactEditPresenter, but reports to this view. Each request
 * builds its own model. onStart and onComplete wrap it with showLoading and hideLoading, failures
 * and errors become toasts, and every callback does nothing when view is null.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.EmergencyContactEntity
import com.dordeno.mine.model.EmergencyContactEditModel
import com.dordeno.mine.model.EmergencyContactModel
import com.dordeno.mine.view.EmergencyContactView

class EmergencyContactPresenter(private val context: Context) : BasePresenter<EmergencyContactView>() {

    /**
     * 联系人列表
     */
    fun contactList() {
        // On success the whole ResultObject is passed on with no code check, so the view decides
        // how to read it.
        EmergencyContactModel(context).contactList(object : ICallback<ResultObject<EmergencyContactEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<EmergencyContactEntity>) {
                if (view != null) {
                    view!!.contactList(data)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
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

    /**
     * 开启路径分享
     *
     * @param auto_share_trip
     * @param share_trip_time
     */
    fun openRouteShare(auto_share_trip: String, share_trip_time: String) {
        // Both values are sent as strings exactly as given; this presenter does not parse or
        // range-check them.
        EmergencyContactModel(context).openRouteShare(auto_share_trip, share_trip_time, object :ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data:  BaseResult) {
                // openRouteShare is reported only when code is 1; any other code shows nothing,
                // not even a toast.
                if (view != null && data.code == 1) {
                    view!!.openRouteShare()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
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

    /**
     * 编辑紧急联系人
     *
     * @param id
     * @param name
     * @param mobile
     * @param status
     */
    fun updateEmergencyContact(id: String, name: String, mobile: String, status: String) {
        // This goes through the edit model, so it calls the same model method as
        // EmergencyContactEditPresenter and differs only in which view is told.
        EmergencyContactEditModel(context).updateEmergencyContact(id, name, mobile, status, object :ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data:  BaseResult) {
                if (view != null && data.code == 1) {
                    view!!.updateEmergencyContact()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            // The toast text comes from Throwable.toString, so a SocketTimeoutException shows its
            // class name followed by its message.
            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }
        })
    }
}
