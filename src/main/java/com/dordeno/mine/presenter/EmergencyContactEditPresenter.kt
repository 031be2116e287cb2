/*
 * Sends edit, add and delete requests for emergency contacts to a new EmergencyContactEditModel
 * and turns the model's callbacks into calls on the attached EmergencyContactEditView. Each method
 * uses the same callback shape: onStart shows loading, onComplete hides it, onFailure toasts the
 * message, onError toasts the throwable, and onSuccess reports the result. Every callback reads
 * view again and does nothing when it is null.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.mine.model.EmergencyContactEditModel
import com.dordeno.mine.view.EmergencyContactEditView

/**
 * The context is only handed to the models; the presenter keeps no request state between calls.
 */
class EmergencyContactEditPresenter(private val context: Context) : BasePresenter<EmergencyContactEditView>() {

    /**
     * 编辑紧急联系人
     *
     * @param id
     * @param name
     * @param mobile
     * @param status
     */
    fun updateEmergencyContact(id: String, name: String, mobile: String, status: String) {
        // A new model is built on each call, and id, name, mobile and status go through unchanged,
        // with no checks here.
        EmergencyContactEditModel(context).updateEmergencyContact(id, name, mobile, status, object :ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data:BaseResult) {
                // Only code 1 counts as success: a result with code 0, for instance, reaches
                // neither updateEmergencyContact nor showToast, so the user sees no message.
                if (view != null && data.code == 1) {
                    view!!.updateEmergencyContact()
                }
            }

            override fun onFailure(msg:String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t:Throwable) {
                if (view != null) {
                    // Throwable.toString gives the class name plus the message, e.g.
                    // "java.io.IOException: timeout", and that whole string is shown.
                    view!!.showToast(t.toString())
                }
            }
        })
    }


    /**
     * 新增紧急联系人
     *
     * @param name
     * @param mobile
     * @param status
     */
    fun addEmergencyContact(name: String, mobile: String, status: String) {
        EmergencyContactEditModel(context).addEmergencyContact(name, mobile, status, object :ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data:  BaseResult) {
                if (view != null) {
                    // Unlike update and delete, there is no code check here; the whole BaseResult
                    // goes to the view, which must read code itself.
                    view!!.addEmergencyContact(data)
                }
            }

            override fun onFailure(msg:String) {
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
     * 删除紧急联系人
     *
     * @param id
     */
    fun delEmergencyContact(id: String) {
        EmergencyContactEditModel(context).delEmergencyContact(id, object :ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data:  BaseResult) {
                // Same rule as update: only code 1 triggers delEmergencyContact, and any other
                // code is dropped without feedback.
                if (view != null&& data.code==1) {
                    view!!.delEmergencyContact()
                }
            }

            override fun onFailure(msg:String) {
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

}
