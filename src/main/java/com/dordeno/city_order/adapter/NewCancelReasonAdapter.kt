/*
 * Shows a flat, single-choice list of cancellation reasons, each drawn checked or not from its own
 * check flag. A tap toggles the tapped reason, clears every other one, rebinds the list and passes
 * the tapped reason to the listener from setCheckListener.
 */
package com.dordeno.city_order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.entity.NewCancelReasonEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.city_order.R

class NewCancelReasonAdapter : BaseQuickAdapter<NewCancelReasonEntity, BaseViewHolder>(R.layout.item_cancel_reason_child) {
    private var checkCancelReasonListener: CheckCancelReasonListener? = null

    override fun convert(helper: BaseViewHolder?, reasonReasons: NewCancelReasonEntity?) {
        helper!!.setText(R.id.tv_reason, reasonReasons!!.name)
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        if (reasonReasons.check) {
            ivCheck.setImageResource(R.drawable.ic_adapter_check)
        } else {
            ivCheck.setImageResource(R.drawable.ic_adapter_uncheck)
        }
        helper.getView<RelativeLayout>(R.id.rl_child).setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                //单选
                for (entity in data) {
                    // Toggling means a second tap on the checked reason leaves none chosen: with A
                    // checked, tapping B checks B and clears A; tapping B again clears B.
                    if (entity == reasonReasons) {
                        if (!reasonReasons.check) {
                            reasonReasons.check = true
                            ivCheck.setImageResource(R.drawable.ic_adapter_check)
                        } else {
                            reasonReasons.check = false
                            ivCheck.setImageResource(R.drawable.ic_adapter_uncheck)
                        }
                    } else {
                        (entity as NewCancelReasonEntity).check = false
                    }
                }
                notifyDataSetChanged()
                // Called whether the tap checked or unchecked the reason, so the listener must
                // read check; setCheckListener has to be called before any tap or this throws.
                checkCancelReasonListener!!.checkCancelReason(reasonReasons)
            }
        })
    }

    /**
     * Returns the adapter so the call can be chained.
     */
    fun setCheckListener(checkCancelReasonListener: CheckCancelReasonListener): NewCancelReasonAdapter {
        this.checkCancelReasonListener = checkCancelReasonListener
        return this
    }

    interface CheckCancelReasonListener {
        fun checkCancelReason(reason: NewCancelReasonEntity)
    }
}
