/*
 * Bottom-sheet dialog that lists LineInfo entries under a title. The title and list are fixed when
 * the dialog is constructed. onCreate inflates the layout and then runs three steps in order:
 * build the RecyclerView with a LineInfoAdapter, fill in the list and the title, and wire the
 * close icon. That order matters because initData uses the adapter created just before it. show
 * sizes the window to full width and content height, places it at the bottom and lets outside taps
 * cancel it.
 */
package com.dordeno.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dordeno.base_library.entity.LineInfo
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.mine.R
import com.dordeno.mine.adapter.LineInfoAdapter
import kotlinx.android.synthetic.main.layout_hezuoshang_list_dialog.*

/**
 * 长期合作商弹框
 */
class HeZuoShangListDialog(context: Context, private val title: String, private val list: List<LineInfo>) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var adapter: LineInfoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_hezuoshang_list_dialog)
        initRecyclerView()
        initData()
        initListener()
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(context)
        //创建并设置Adapter
        recyclerView!!.layoutManager = manager
        adapter = LineInfoAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Binds the adapter to this RecyclerView and then enables header-with-empty-view display
        // on it.
        adapter!!.bindToRecyclerView(recyclerView)
        adapter!!.setHeaderAndEmpty(true)
        recyclerView.addItemDecoration(MyItemDecoration())
    }

    private fun initData() {
        // setNewData replaces the adapter's rows with the constructor list, so an empty list
        // leaves the recycler with no rows.
        adapter!!.setNewData(list)
        tv_title.text = title
    }

    private fun initListener() {
        // NoDoubleClickListener filters out repeated taps, so a fast double tap on the close icon
        // still yields one dismiss.
        iv_close.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                this@HeZuoShangListDialog.dismiss()
            }
        })
    }

    override fun show() {
        super.show();
        window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp;
        window!!.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    override fun dismiss() {
        super.dismiss()

    }
}
