/*
 * Lists car types with prices and keeps one selected, matched by its type value in selectItemType.
 * Binding picks the price view by type and styles the row as selected or not; a click on another
 * row stores its type, tells the SelectView set through setSelectView, and rebinds every row so
 * the old selection is drawn unselected. setSelectItem preselects a type the same way.
 */
package com.dordeno.city_order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.CarTypePriceEntity

class CarTypeAdapter : BaseQuickAdapter<CarTypePriceEntity, BaseViewHolder>(R.layout.item_choose_car_price) {
    /**
     * 选择 view
     **/
    private var selectView: SelectView? = null

    /**
     * Type of the selected row; rows are compared by type, so entries sharing a type would all
     * show as selected, and 0 selects nothing unless some entry has type 0.
     */
    var selectItemType: Int = 0

    fun setSelectItem(type: Int) {
        this.selectItemType = type
        // Rebinding moves the highlight, since each row's look is derived from selectItemType in
        // convert.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: CarTypePriceEntity?) {

        helper!!.setText(R.id.tv_car_name, item!!.name)
                .setText(R.id.tv_price, item.price.toString())
        // Type 4 is metered: tv_taxi_price is shown and layout_price hidden; any other type shows
        // layout_price instead, so exactly one of the two is visible.
        if (item.type == 4) {
            //打表
            helper.setGone(R.id.tv_taxi_price, true)
            helper.setGone(R.id.layout_price, false)
        } else {
            //非打表
            helper.setGone(R.id.layout_price, true)
            helper.setGone(R.id.tv_taxi_price, false)
        }

        //选中状态
        if (selectItemType == item.type) {
            setSelectStatus(helper, item)
        } else {
            setUnSelectStatus(helper, item)
        }

        helper.getView<LinearLayout>(R.id.choose_card)
                .setOnClickListener(object: NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View) {
                        //点击
                        if (selectItemType != item.type) {
                            selectItemType = item.type
                            selectView!!.adapterSelectOne(item)
                            notifyDataSetChanged()
                        }
                    }

                })
    }

    /**
     * 设置选中状态
     */
    private fun setSelectStatus(helper: BaseViewHolder?, item: CarTypePriceEntity?) {
        val iv = helper!!.getView<ImageView>(R.id.iv)
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        val view_check = helper.getView<View>(R.id.view_check)
        val tv_car_name = helper.getView<TextView>(R.id.tv_car_name)
        val tv_tip1 = helper.getView<TextView>(R.id.tv_tip1)
        val tv_tip2 = helper.getView<TextView>(R.id.tv_tip2)
        val tv_price = helper.getView<TextView>(R.id.tv_price)


        // Selected rows show the check marker and always use picture_url with the deeper text
        // color.
        view_check.visibility = View.VISIBLE

        GlideImageLoader.displayAttach(mContext, item!!.picture_url, iv)
        tv_car_name.setTextColor(mContext.resources.getColor(R.color.colorTextDeep))
        tv_tip1.setTextColor(mContext.resources.getColor(R.color.colorTextDeep))
        tv_tip2.setTextColor(mContext.resources.getColor(R.color.colorTextDeep))
        tv_price.setTextColor(mContext.resources.getColor(R.color.colorTextDeep))

    }

    /**
     * 设置未选中状态
     */
    private fun setUnSelectStatus(helper: BaseViewHolder?, item: CarTypePriceEntity?) {
        val iv = helper!!.getView<ImageView>(R.id.iv)
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        val view_check = helper.getView<View>(R.id.view_check)
        val tv_car_name = helper.getView<TextView>(R.id.tv_car_name)
        val tv_tip1 = helper.getView<TextView>(R.id.tv_tip1)
        val tv_tip2 = helper.getView<TextView>(R.id.tv_tip2)
        val tv_price = helper.getView<TextView>(R.id.tv_price)

        view_check.visibility = View.INVISIBLE

        // Unselected rows use unchecked_url when it is non-empty and fall back to picture_url
        // otherwise.
        if (item!!.unchecked_url.isNotEmpty()) {
            GlideImageLoader.displayAttach(mContext, item.unchecked_url, iv)
        } else {
            GlideImageLoader.displayAttach(mContext, item.picture_url, iv)
        }

        tv_car_name.setTextColor(mContext.resources.getColor(R.color.colorTextSmall))
        tv_tip1.setTextColor(mContext.resources.getColor(R.color.colorTextSmall))
        tv_tip2.setTextColor(mContext.resources.getColor(R.color.colorTextSmall))
        tv_price.setTextColor(mContext.resources.getColor(R.color.colorTextSmall))

    }

    fun setSelectView(selectView: SelectView) {
        this.selectView = selectView
    }

    /**
     * Told once per change of selection, after selectItemType is updated and before the rows are
     * rebound.
     */
    interface SelectView {
        /**
         * 点击 选择车型
         */
        open fun adapterSelectOne(selectMember: CarTypePriceEntity)

    }
}
