/*
 * Binds InvoiceEntity rows into item_invoice in one of three modes fixed by the constructor's
 * type. Type 2 lists orders with no check icon. Type 1 lists electronic invoice records with their
 * amount and status text and hides the ll1 and ll2 rows. Any other value shows an order with a
 * check icon that follows isCheck. Every mode hides tv_yue and registers tv_again for child
 * clicks.
 */
package com.dordeno.mine.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.mine.R
import com.dordeno.mine.entity.InvoiceEntity

/**
 * Nothing in this class reassigns type after init, so the mode stays the same for the adapter's
 * whole life and is read on every bind.
 */
class MakeInvoiceAdapter(type: Int) : BaseQuickAdapter<InvoiceEntity, BaseViewHolder>(R.layout.item_invoice) {
    private var type: Int
    private var orderIngId: String = ""
    private var orderEdId: String = ""

    init {
        this.type = type
    }

    fun setStatus() {
        orderIngId = ""
        orderEdId = ""
    }

    override fun convert(helper: BaseViewHolder, item: InvoiceEntity) {
        // tv_yue is hidden in all three modes, before the mode-specific fields are set.
        helper.setGone(R.id.tv_yue, false)
        if (type == 2) {
            helper.setGone(R.id.iv_choose, false)
            helper.setGone(R.id.ll_invoice_type, false)
            helper.setText(R.id.tvTime, item.appointment_time_format)
            helper.setText(R.id.tvRegion, item.business_type_format)
            helper.setText(R.id.tvStart, item.from_city + mContext.resources.getString(R.string.dot) + item.from_location)
            helper.setText(R.id.tvEnd, item.to_city + mContext.resources.getString(R.string.dot) + item.to_location)
            helper.setText(R.id.tv_price, item.paid.toString())
        } else if (type == 1) {
            helper.setGone(R.id.iv_choose, false)
            helper.setGone(R.id.ll_invoice_type, true)
            helper.setText(R.id.tvTime, item.create_time_format)
            helper.setText(R.id.tvRegion, "出行服务-电子发票")
            helper.setGone(R.id.ll1, false)
            helper.setGone(R.id.ll2, false)
            helper.setText(R.id.tv_price, item.el_invoice_amount)
            helper.setText(R.id.tv_invoice_type, item.status_format)

        } else {
            helper.setGone(R.id.iv_choose, true)
            helper.setGone(R.id.ll_invoice_type, false)
            helper.setText(R.id.tvTime, item.appointment_time_format)
            helper.setText(R.id.tvRegion, item.business_type_format)
            (helper.getView<View>(R.id.iv_choose) as AppCompatImageView).setImageResource(if (item.isCheck) R.drawable.ic_selected else R.drawable.ic_unselected)
            helper.setText(R.id.tvStart, item.from_city + mContext.resources.getString(R.string.dot) + item.from_location)
            helper.setText(R.id.tvEnd, item.to_city + mContext.resources.getString(R.string.dot) + item.to_location)
            helper.setText(R.id.tv_price, item.paid.toString())
        }

        // Registering tv_again sends taps on it to the adapter's item-child click listener instead
        // of the whole-row click.
        helper.addOnClickListener(R.id.tv_again)
    }
}
