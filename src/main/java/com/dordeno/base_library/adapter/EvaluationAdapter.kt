/*
 * Shows each EvaluationEntity's evaluate_info as a toggleable tag whose background reflects the
 * entity's check flag.
 */
package com.dordeno.base_library.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.EvaluationEntity
import com.dordeno.base_library.utils.NoDoubleClickListener

/**
 * 评价adapter
 */
class EvaluationAdapter : BaseQuickAdapter<EvaluationEntity, BaseViewHolder>(R.layout.item_evaluation) {
    override fun convert(helper: BaseViewHolder?, item: EvaluationEntity?) {
        val tv = helper!!.getView<TextView>(R.id.tv_evaluation_info)
        tv.text = item!!.evaluate_info
        // The background comes from item.check at bind time, so a recycled view shows the right
        // state for its current item.
        tv.background = mContext.resources.getDrawable(if (item.check) R.drawable.evaluation_bg_checked else R.drawable.evaluation_background)
        // A new listener is attached on every bind and captures this item and this TextView;
        // clicks flip item.check and swap the background directly without notifying the adapter.
        tv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (item.check) {
                    item.check = false
                    tv.background = mContext.resources.getDrawable(R.drawable.evaluation_background)
                } else {
                    item.check = true
                    tv.background = mContext.resources.getDrawable(R.drawable.evaluation_bg_checked)
                }
            }
        })
    }
}
