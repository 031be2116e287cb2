/*
 * Binds each partner row: its name, a selected or unselected circle icon chosen by isCheck, and a
 * nested vertical list holding at most three of the row's line entries. A more label appears when
 * that list is cut off, and its clicks go to the adapter's child-click listener.
 */
package com.dordeno.mine.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.entity.LineInfo
import com.dordeno.mine.R
import com.dordeno.mine.entity.HeZuoShangEntity

class ApplyPopularizeAdapter : BaseQuickAdapter<HeZuoShangEntity, BaseViewHolder>(R.layout.item_hezuoshang) {


    override fun convert(helper: BaseViewHolder, item: HeZuoShangEntity) {

        helper.setText(R.id.tv_invoice_type, item.partners_name)
        if (item.isCheck) {

            Glide.with(mContext).load(R.mipmap.right_circle).into(helper.getView<ImageView>(R.id.iv_choose))
        } else {

            Glide.with(mContext).load(R.mipmap.right_circle_disabled).into(helper.getView<ImageView>(R.id.iv_choose))
        }

        helper.getView<View>(R.id.recyclerView_line)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView_line)
        val layoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // item's lines.
        val lineInfoAdapter: LineInfoAdapter = LineInfoAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = lineInfoAdapter

        val userList = mutableListOf<LineInfo>()
        var moreLine = false
        for (user in item.line_arr) {

            userList.add(user)

            // The size is checked after adding, so the loop stops at three entries: three or more
            // set moreLine to true, and two leave it false.
            if (userList.size > 2) {
                moreLine = true;
                break
            }
        }

        lineInfoAdapter.setNewData(userList)

        // tv_more is visible when moreLine is true and gone otherwise.
        helper.setGone(R.id.tv_more, moreLine)
        helper.addOnClickListener(R.id.tv_more)

    }


}
