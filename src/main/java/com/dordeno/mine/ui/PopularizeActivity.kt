/*
 * Shows the promotion screen: a header with the partner name and three price totals, a list built
 * from line_list, and a footer, all filled from one presenter response. initView creates and
 * attaches the presenter. initData starts the first load through autoRefresh, whose refresh
 * callback asks the presenter for data. The presenter answers through the ApplyPopularizeView
 * methods: getSuccess fills the adapter, and hideRefreshing or loadMoreFail stops the refresh
 * spinner. onDestroy detaches the presenter, and getData checks that the view is attached before
 * each request.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.base_library.web.WebActivity
import com.dordeno.mine.R
import com.dordeno.mine.adapter.LineInfoAdapter
import com.dordeno.mine.entity.HeZuoShangEntity
import com.dordeno.mine.presenter.ApplyPopularizePresenter
import com.dordeno.mine.view.ApplyPopularizeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class PopularizeActivity : BaseActivity(), ApplyPopularizeView {

    override fun getLayoutId(): Int {
        return R.layout.activity_popularize
    }

    /**
     * lateinit, and only initView assigns it, so every other use assumes initView has already run.
     */
    private lateinit var presenter: ApplyPopularizePresenter
    private var adapter: LineInfoAdapter? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "推广大使"
        findViewById<TextView>(R.id.tv_right).text = "佣金明细"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        presenter = ApplyPopularizePresenter(this)
        presenter.attachView(this)
        initRecyclerView()
    }

    override fun initData() {
        // autoRefresh shows the spinner and fires the OnRefreshListener set in initListener, and
        // that listener is what triggers the first getData.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        val refresh_layout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getData()
                // Load-more is switched off while a refresh is running and switched back on in
                // hideRefreshing.
                adapter!!.setEnableLoadMore(false)
            }

        })
        findViewById<TextView>(R.id.tv_right).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@PopularizeActivity, CommissionDetailActivity::class.java)
                startActivity(intent)
            }

        })

    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        adapter = LineInfoAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        // With setHeaderAndEmpty(true), the header stays visible when the adapter shows its empty
        // view, so the totals still appear when there are no lines.
        adapter!!.setHeaderAndEmpty(true)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(MyItemDecoration())

    }

    private fun getData() {
        // Skips the request once onDestroy has detached the view.
        if (presenter.isViewAttached()) {
            presenter.getHeZuoHome()
        }
    }

    override fun hideRefreshing() {
        // Checks the lookup result for null before finishRefresh is called.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        adapter!!.setEnableLoadMore(true)
    }

    override fun loadMoreFail() {
        adapter!!.loadMoreFail()
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun refreshSuccess(list: List<HeZuoShangEntity>) {
    }

    override fun getSuccess(heZuoShangEntity: HeZuoShangEntity) {
        // Each response replaces the list and sets a newly inflated header and footer, so the
        // header views looked up below belong to this response.
        adapter!!.setNewData(heZuoShangEntity.line_list)
        val headView = View.inflate(this, R.layout.popularize_header, null)
        val footerView = View.inflate(this, R.layout.popularize_fotter, null)
        adapter!!.setHeaderView(headView)
        adapter!!.setFooterView(footerView)
        val tv_location = headView.findViewById<TextView>(R.id.tv_location)
        val tv_price1 = headView.findViewById<TextView>(R.id.tv_price1)
        val tv_price2 = headView.findViewById<TextView>(R.id.tv_price2)
        val tv_price3 = headView.findViewById<TextView>(R.id.tv_price3)
        val btn_go = headView.findViewById<Button>(R.id.btn_go)
        val ll3 = headView.findViewById<LinearLayout>(R.id.ll3)
        tv_location.text = heZuoShangEntity.partner_name

        // Each amount is shown after a yuan sign and a space; for example, total_price 12.5 gives
        // "¥ 12.5".
        tv_price1.text = "¥ " + heZuoShangEntity.total_price
        tv_price2.text = "¥ " + heZuoShangEntity.no_settle_price
        tv_price3.text = "¥ " + heZuoShangEntity.settled_price
        //协议状态 -2已封禁

        if (heZuoShangEntity.status == -2){
            btn_go.setBackgroundResource(R.drawable.btn_choose_loc_main_back_ccc)
            btn_go.text = "已封禁"
        }else{
            btn_go.setBackgroundResource(R.drawable.btn_choose_loc_main_back)
            btn_go.text = "去推广"
        }

        // A banned partner (status -2) sees the banned label, and tapping it opens nothing.
        btn_go.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (heZuoShangEntity.status == -2) return
                val intent = Intent(this@PopularizeActivity, WebActivity::class.java)
                // Besides the address in "url", the web page gets its title through the "title"
                // extra.
                intent.putExtra("url", "https://api.app.example/wap/app_activity/promote_person")
                intent.putExtra("title", "推广大使")
                startActivity(intent)
            }
        })
        // The ll3 row in the header opens SettlementDetailActivity whatever the status is.
        ll3.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@PopularizeActivity, SettlementDetailActivity::class.java)
                startActivity(intent)
            }

        })

    }

    override fun commitSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // After detaching, getData no longer sends requests if a refresh fires after destruction.
        presenter.detachView()
    }

}
