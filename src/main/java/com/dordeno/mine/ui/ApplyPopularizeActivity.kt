/*
 * Shows a paged list of HeZuoShangEntity items below a header form with name, phone and reason
 * fields, and submits the form together with the chosen item's id. initView creates the presenter
 * and builds the adapter and header, and initData starts a pull-to-refresh. The refresh listener
 * resets page to 1 and asks the presenter for that page. The presenter answers through
 * refreshSuccess, hideRefreshing or loadMoreFail, which fill the adapter and advance page. Tapping
 * an item makes it the only checked entry and stores its id in ids, which the submit button
 * requires; commitSuccess closes this screen and opens the result screen.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.LineInfo
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.mine.R
import com.dordeno.mine.adapter.ApplyPopularizeAdapter
import com.dordeno.mine.dialog.HeZuoShangListDialog
import com.dordeno.mine.entity.HeZuoShangEntity
import com.dordeno.mine.presenter.ApplyPopularizePresenter
import com.dordeno.mine.view.ApplyPopularizeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**申请推广大使*/
class ApplyPopularizeActivity : BaseActivity(), ApplyPopularizeView {

    private lateinit var presenter: ApplyPopularizePresenter
    private var adapter: ApplyPopularizeAdapter? = null
    /**
     * Next page to request. It is reset to 1 on pull-to-refresh and incremented after every
     * successful load, so once page 1 arrives the next load-more asks for page 2.
     */
    private var page = 1
    private var et_name: EditText? = null
    private var et_phone: EditText? = null
    private var et_reason: EditText? = null
    /**
     * Id of the checked item, or empty when nothing is chosen. It is cleared whenever page 1 data
     * replaces the list, so a selection from the old list cannot be submitted.
     */
    var ids = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_popularize
    }

    /**
     * The adapter is created here, and initListener dereferences it with !!, so it must exist
     * before the listeners are attached.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_title)!!.text = "申请推广大使"
        presenter = ApplyPopularizePresenter(this)
        presenter.attachView(this)
        initRecyclerView()
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener { refreshlayout ->
            page = 1
            getOrderList()
            // Load-more stays off while a refresh runs, so the two requests do not overlap;
            // hideRefreshing turns it back on.
            adapter!!.setEnableLoadMore(false)
        }
        //上拉加载
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getOrderList() }, findViewById<RecyclerView>(R.id.recyclerView))

        adapter!!.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as HeZuoShangEntity?
            ids = ""
            if (data != null) {
                // Every item is unchecked first, so at most one item stays checked. Because this
                // loop has already set data.isCheck to false, the toggle below always leaves the
                // tapped item checked, and ids always takes its id.
                for (entity in adapter.data) {
                    (entity as HeZuoShangEntity?)!!.isCheck = false
                }
                data.isCheck = !data.isCheck
                ids = data.id
                adapter.notifyDataSetChanged()
            }
        }
        //点击事件
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as HeZuoShangEntity?
            when (view!!.id) {
                // Opens a dialog listing the tapped item's line_arr under its partners_name.
                R.id.tv_more -> showXianLuDialog(data!!.partners_name, data.line_arr)
            }
        }

        //提交
        findViewById<Button>(R.id.btn_commit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The checks run in order: name, then phone, then a chosen item. Only the first
                // failing check shows a toast, and the reason field may be empty.
                if (et_name!!.text.isEmpty()) {
                    ToastUtil.showShort("请输入姓名")
                    return
                }
                if (et_phone!!.text.isEmpty()) {
                    ToastUtil.showShort("请输入手机")
                    return
                }
                if (ids.isEmpty()) {
                    ToastUtil.showShort("请选择路线")
                    return
                }

                // When the view is detached, nothing is sent and no message is shown.
                if (presenter.isViewAttached()) {
                    presenter.commitPopularize(et_name!!.text.toString(), et_phone!!.text.toString(), et_reason!!.text.toString(), ids)
                }
            }
        })
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = linearLayoutManager
        adapter = ApplyPopularizeAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter!!.bindToRecyclerView(findViewById(R.id.recyclerView))
        // Keeps the header form visible even when the list has no items.
        adapter!!.setHeaderAndEmpty(true)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(MyItemDecoration())

        val headerView = View.inflate(this, R.layout.apply_popularize_header, null)
        adapter!!.setHeaderView(headerView)
        // The form fields belong to the header view, so they are looked up there and not in the
        // activity layout.
        et_name = headerView.findViewById<EditText>(R.id.et_name)
        et_phone = headerView.findViewById<EditText>(R.id.et_phone)
        et_reason = headerView.findViewById<EditText>(R.id.et_reason)
    }

    private fun getOrderList() {
        if (presenter.isViewAttached()) {
            presenter.getHeZuoShangList(page)
        }
    }

    override fun refreshSuccess(list: List<HeZuoShangEntity>) {
        // Page 1 replaces the list and any other page is appended. For example, after page 1
        // loads, page becomes 2 and the next load-more appends page 2.
        if (page == 1) {
            adapter!!.setNewData(list)
            ids = "" //适配器刷新  清空ids
        } else {
            adapter!!.addData(list)
        }
        page++

        if (list.isNotEmpty()) {
            adapter!!.loadMoreComplete()
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun hideRefreshing() {
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        // Re-enables load-more, which the refresh listener turned off.
        adapter!!.setEnableLoadMore(true)
    }

    override fun loadMoreFail() {
        // Marks the load-more as failed and also stops any running refresh. Page is not advanced,
        // so the same page is requested again.
        adapter!!.loadMoreFail()
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun commitSuccess() {
        ToastUtil.showShort("提交成功")
        // Closes this screen and opens the result screen with type 1, so going back from the
        // result does not return to this form.
        finish()
        startActivity(Intent(this@ApplyPopularizeActivity, ApplyPopularizeResultActivity::class.java).putExtra("type", 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so later presenter callbacks are not delivered to a destroyed
        // activity.
        presenter.detachView()
    }

    private fun showXianLuDialog(str: String, arr: MutableList<LineInfo>) {
        // Builds a new dialog on each tap and passes it the item's partners_name and line list.
        val dialog = HeZuoShangListDialog(this, str, arr)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun getSuccess(heZuoShangEntity: HeZuoShangEntity) {
    }
}
