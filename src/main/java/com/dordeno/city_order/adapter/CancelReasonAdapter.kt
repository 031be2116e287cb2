/*
 * Shows cancellation reasons as an expandable two-level list: parent rows (type 0) open or close
 * their child reasons, and child rows (type 1) form one single choice across every parent. Binding
 * reads each entity's expanded and check flags to pick icons, and clicks change those flags and
 * then rebind the whole list. The chosen child goes to the listener set through setCheckListener,
 * which must be set before any child row is clicked.
 */
package com.dordeno.city_order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.CancelReasonEntity
import com.dordeno.city_order.entity.CancelReasonItemEntity

class CancelReasonAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var checkCancelReasonListener: CheckCancelReasonListener? = null

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {

        // Each branch casts the item by its view type, so an entity's itemType must match its
        // class: 0 for CancelReasonEntity, 1 for CancelReasonItemEntity.
        when (helper!!.itemViewType) {
            TYPE_LEVEL_0 -> {
                val level0Entity = item as CancelReasonEntity
                helper.setText(R.id.tv_cancel_reason_title, level0Entity.name)
                // The arrow and the click handler are only set up when the parent has reasons in
                // cancle_data; a parent with none hides the arrow but keeps its space.
                val view = helper.getView<ImageView>(R.id.iv_open_status)

                //设置展开 收起状态
                if (level0Entity.cancle_data != null && !level0Entity.cancle_data!!.isEmpty()) {
                    if (level0Entity.isExpanded) {
                        view.setImageResource(R.drawable.ic_adapter_open)
                    } else {
                        view.setImageResource(R.drawable.ic_adapter_close)
                    }
                    view.visibility = View.VISIBLE
                    //点击展开收起
                    helper.getView<RelativeLayout>(R.id.rl_parent).setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View) {
                            // The position is read at click time, not bind time, because expanding
                            // or collapsing an earlier parent shifts the rows below it.
                            val pos = helper.adapterPosition
                            if (level0Entity.isExpanded) {
                                doCollapse(item, pos)
                            } else {
                                doExpand(item, pos)
                            }
                        }
                    })
                } else {
                    view.visibility = View.INVISIBLE
                }
            }

            TYPE_ITEM -> {

                val level3Entity = item as CancelReasonItemEntity
                helper.setText(R.id.tv_reason, level3Entity.name)
                val ivCheck = helper.getView<ImageView>(R.id.iv_check)
                if (level3Entity.check) {
                    ivCheck.setImageResource(R.drawable.ic_adapter_check)
                } else {
                    ivCheck.setImageResource(R.drawable.ic_adapter_uncheck)
                }
                helper.getView<RelativeLayout>(R.id.rl_child).setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        //单选
                        for (entity in data) {
                            // Clearing walks every parent's subItems as well as the visible rows,
                            // so children of collapsed parents, which are not in data, are
                            // unchecked too.
                            if (entity.itemType == TYPE_LEVEL_0) {
                                (entity as CancelReasonEntity).subItems?.forEach { sub ->
                                    if (sub != level3Entity) sub.check = false
                                }
                            }
                            if (entity.itemType == TYPE_ITEM) {
                                // The clicked child toggles, so a second click on the checked
                                // reason leaves none chosen; e.g. with A checked, clicking B
                                // checks B and clears A, and clicking B again clears B.
                                if (entity == level3Entity) {
                                    if (!level3Entity.check) {
                                        level3Entity.check = true
                                        ivCheck.setImageResource(R.drawable.ic_adapter_check)
                                    } else {
                                        level3Entity.check = false
                                        ivCheck.setImageResource(R.drawable.ic_adapter_uncheck)
                                    }
                                } else {
                                    (entity as CancelReasonItemEntity).check = false
                                }
                            }
                        }
                        // Rebinding every row redraws the icons of the other children unchecked
                        // above.
                        notifyDataSetChanged()
                        // The listener gets the clicked reason even when this click unchecked it,
                        // so it must read check; this throws if setCheckListener was never called.
                        checkCancelReasonListener!!.checkCancelReason(item as CancelReasonItemEntity)
                    }
                })
            }
        }
    }

    private fun doCollapse(item: MultiItemEntity, position: Int) {
        collapse(position)
    }

    private fun doExpand(item: MultiItemEntity, position: Int) {
        expand(position)
    }

    /**
     * Registers the parent and child row layouts under the two type constants below.
     */
    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_cancel_reason_parent)
        addItemType(TYPE_ITEM, R.layout.item_cancel_reason_child)
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    fun setCheckListener(checkCancelReasonListener: CheckCancelReasonListener): CancelReasonAdapter {
        this.checkCancelReasonListener = checkCancelReasonListener
        return this
    }

    interface CheckCancelReasonListener {
        fun checkCancelReason(reason: CancelReasonItemEntity)
    }

    companion object {
        const val TYPE_ITEM = 1
        const val TYPE_LEVEL_0 = 0
    }
}
