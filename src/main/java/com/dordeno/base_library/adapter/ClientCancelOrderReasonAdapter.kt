/*
 * Lists cancellation reasons as single-choice rows with a check icon that mirrors each entity's
 * check flag. Tapping a row toggles that reason and clears the flag on every other reason. It then
 * redraws the list and reports the tapped reason to the listener given through setCheckListener,
 * which must be set before any tap.
 */
package com.dordeno.base_library.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.NewCancelReasonEntity
import com.dordeno.base_library.utils.NoDoubleClickListener

class ClientCancelOrderReasonAdapter : BaseQuickAdapter<NewCancelReasonEntity, BaseViewHolder>(R.layout.item_client_cancel_reason) {

    private var checkCancelReasonListener: CheckCancelReasonListener? = null

    interface CheckCancelReasonListener {
        fun checkCancelReason(reason: NewCancelReasonEntity)
    }

    override fun convert(helper: BaseViewHolder?, reason: NewCancelReasonEntity?) {
        helper!!.setText(R.id.tv_reason, reason!!.name)
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        if (reason.check) {
            ivCheck.setImageResource(R.drawable.ic_adapter_check)
        } else {
            ivCheck.setImageResource(R.drawable.ic_adapter_uncheck)
        }

        helper.getView<RelativeLayout>(R.id.rl_child).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Example: with A checked and B tapped, B becomes checked and A is cleared;
                // tapping B again unchecks it, leaving no reason selected.
                for (entity in data) {
                    if (entity == reason) {
                        if (!reason.check) {
                            reason.check = true
                            ivCheck.setImageResource(R.drawable.ic_adapter_check)
                        } else {
                            reason.check = false
                            ivCheck.setImageResource(R.drawable.ic_adapter_uncheck)
                        }
                    } else {
                        (entity as NewCancelReasonEntity).check = false
                    }
                }
                // Rebinding every row makes the icons of the cleared reasons match their new
                // flags.
                notifyDataSetChanged()
                checkCancelReasonListener!!.checkCancelReason(reason)
            }

        })

    }

    /**
     * Returns the adapter so the call can be chained right after construction.
     */
    fun setCheckListener(checkCancelReasonListener: CheckCancelReasonListener): ClientCancelOrderReasonAdapter {
        this.checkCancelReasonListener = checkCancelReasonListener
        return this
    }
}
