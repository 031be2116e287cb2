/*
 * Fills each item_line_info row from a LineInfo, copying the two area names and the preformatted
 * commission string directly into their TextViews.
 */
package com.dordeno.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.entity.LineInfo
import com.dordeno.mine.R

class LineInfoAdapter : BaseQuickAdapter<LineInfo, BaseViewHolder>(R.layout.item_line_info) {
    override fun convert(helper: BaseViewHolder, item: LineInfo) {
        helper.setText(R.id.tv_come, item.area1_name)
        helper.setText(R.id.tv_go, item.area2_name)
        helper.setText(R.id.tv_money, item.commission_value_format)
    }
}
