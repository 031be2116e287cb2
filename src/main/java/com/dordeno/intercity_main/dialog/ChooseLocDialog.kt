/*
 * Shows a full-width address picker that only code can close, built from a RecyclerView of search
 * results. A second RecyclerView of past entries is attached as the header of that list, and an
 * empty view is shown when there are no results. Callers push data in through
 * setAreaHistorySuccess, reGeocodeQueryList and keyWordQuery. A tapped row sends a string to the
 * listener from setOnDialogClickListener. The adapters are created in onCreate, which runs on the
 * first show(), so the data methods must not be called before the dialog has been shown.
 */
package com.dordeno.intercity_main.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.dordeno.base_library.adapter.AreaHistoryAdapter
import com.dordeno.base_library.adapter.ChooseLocAdapter
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaHistoryEntity
import com.dordeno.base_library.event.SearchCityEvent
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.intercity_main.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择地址弹窗
 */
class ChooseLocDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Holds AddressEntity rows, and a tapped row reports its name field.
     */
    private lateinit var mAdapter: ChooseLocAdapter
    /**
     * Built in code rather than from the layout, so that it can sit as a header inside mAdapter
     * and scroll with the results.
     */
    lateinit var rv_history: RecyclerView
    private var listener: com.dordeno.base_library.dialog.IDialogClickListener? = null
    private lateinit var historyAdapter: AreaHistoryAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_loc)
        initView()
        initData()
    }

    /**
     * 初始化布局
     */
    private fun initView() {

        val mLayoutManager = LinearLayoutManager(context)

        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = mLayoutManager
        }
        rv_history = RecyclerView(context!!)
        rv_history.layoutManager = LinearLayoutManager(context)
        mAdapter = ChooseLocAdapter()
        historyAdapter = AreaHistoryAdapter()
        rv_history.adapter = historyAdapter
        findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = mAdapter
        }
        // The header is shared with the results list, so hiding rv_history in onEvent removes the
        // history block while the results stay.
        mAdapter.setHeaderView(rv_history)
        mAdapter.setHeaderAndEmpty(false)
        var view_empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null)
        val tv = view_empty.findViewById<TextView>(R.id.tvEmpty).apply {
            text = "暂无结果"
        }
        val iv = view_empty.findViewById<ImageView>(R.id.ivEmpty).apply {
            setImageResource(R.mipmap.icon_empty_location)
        }
        // The empty view is built once here with fixed text and icon, and mAdapter displays it
        // whenever its data list is empty.
        mAdapter.setEmptyView(view_empty)
        // A tapped row hands its place to the caller; only code can close this dialog.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.setOnClickListener(mAdapter.data[position].name)
            dismiss()
        }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.setOnClickListener(historyAdapter.data[position].location)
            dismiss()
        }
    }

    /**
     * Replaces the whole history list with the given entries.
     */
    fun setAreaHistorySuccess(list: List<AreaHistoryEntity>) {
        historyAdapter.setNewData(list as MutableList<AreaHistoryEntity>)
    }

    /**
     * Either branch leaves the adapter holding exactly the given list: while it is still empty,
     * setNewData installs the list, and after that replaceData swaps the contents.
     */
    fun reGeocodeQueryList(list: List<AddressEntity>) {
        if (mAdapter.data.size != 0) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.setNewData(list)
        }
    }

    /**
     * Only shows a short toast and leaves the current results unchanged.
     */
    fun reGeocodeQueryFail(msg: String) {
        ToastUtil.showShort(msg)
    }

    /**
     *  关键字搜索地址
     */
    fun keyWordQuery(list: List<AddressEntity>) {
        // The same empty/non-empty split as reGeocodeQueryList, so a keyword search also replaces
        // any earlier results.
        if (mAdapter.data.size != 0) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.setNewData(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 搜索不到结果
     */
    fun keyWordQueryFail() {
        // Clearing the data lets the empty view appear.
        mAdapter.replaceData(ArrayList())
    }

    /**
     * 初始化接口数据
     */
    private fun initData() {

    }

    override fun show() {
        // The window attributes are changed after super.show(). With 100 px of decor padding on
        // each side, a 1080 px wide screen leaves about 880 px for content.
        super.show()
        //设置宽度全屏，要设置在show的后面

        val layoutParams = getWindow()?.getAttributes()
        layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        getWindow()!!.getDecorView().setPadding(100, 0, 100, 0);
        getWindow()!!.setAttributes(layoutParams)

        // Returning true consumes every key, Back included. Together with the two calls below,
        // this means the dialog closes only through dismiss().
        setOnKeyListener(DialogInterface.OnKeyListener { di, i, event -> true })
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Returns this so it can be chained after the constructor. If no listener is set, a tap only
     * dismisses the dialog.
     */
    fun setOnDialogClickListener(listener: com.dordeno.base_library.dialog.IDialogClickListener): ChooseLocDialog {
        this.listener = listener
        return this
    }

    /**
     * This is an EventBus subscriber delivered on the main thread, so it may touch views. An
     * areaEntity of 1 hides the history header, and any other value shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: SearchCityEvent) {
        var areaEntity = event.areaEntity
        if (event.areaEntity == 1) {
            rv_history.visibility = View.GONE
        } else {
            rv_history.visibility = View.VISIBLE
        }

    }


}
