/*
 * Shows the review result of a submitted application. The first refresh asks the presenter for the
 * application detail, and getSuccess fills the list from line_list, builds a new header and
 * footer, and stores the status. The status field links getSuccess to the commit button: the
 * handler reads the status that the last successful load left there. The presenter is created and
 * attached in initView, guarded by isViewAttached in getData, and detached in onDestroy.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.mine.R
import com.dordeno.mine.adapter.LineInfoAdapter
import com.dordeno.mine.entity.HeZuoShangEntity
import com.dordeno.mine.presenter.ApplyPopularizePresenter
import com.dordeno.mine.view.ApplyPopularizeView
import kotlinx.android.synthetic.main.activity_apply_popularize_result.*

/**
 * 提交成功后的加载结果页面
 */
class ApplyPopularizeResultActivity : BaseActivity(), ApplyPopularizeView {
    // Stays 0 until getSuccess runs, so until then the commit button does nothing, because no
    // branch matches 0. Other values also fall through.
    private var status: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_popularize_result
    }

    private lateinit var presenter: ApplyPopularizePresenter

    override fun initView() {
        tv_title.text = "推广大使审核"
        presenter = ApplyPopularizePresenter(this)
        presenter.attachView(this)
        initRecyclerView()
    }

    override fun initData() {
        // Starts the refresh that the listener in initListener answers with getData, so the first
        // load takes the same path as pull-to-refresh.
        refreshLayout.autoRefresh()
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        refreshLayout.setOnRefreshListener {
            getData()
            // Load-more is turned off while a refresh runs and turned back on in hideRefreshing;
            // adapter is non-null only once initRecyclerView has run.
            adapter!!.setEnableLoadMore(false)
        }

        btn_commit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Statuses 10 (pending) and 1 (approved) just close the screen, and -1 (rejected)
                // also opens a new application.
                if (status ==10){
                    finish()
                }else if (status ==1){
                    finish()
                }else if (status ==-1){
                    finish()
                    // Runs after finish() so the new application screen replaces this one rather
                    // than stacking on top of it.
                    startActivity(Intent(this@ApplyPopularizeResultActivity,ApplyPopularizeActivity::class.java))
                }
            }

        })
    }

    private var adapter: LineInfoAdapter? = null

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = LineInfoAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter!!.bindToRecyclerView(recyclerView)
        // Lets the header set in getSuccess show together with the empty view when line_list has
        // no items.
        adapter!!.setHeaderAndEmpty(true)
        recyclerView.addItemDecoration(MyItemDecoration())
    }

    /**
     * 获取申请详情
     */
    private fun getData() {
        // Skips the request once the view is detached, so no result arrives for a destroyed
        // screen.
        if (presenter.isViewAttached) {
            presenter.getHeZuoDetail()
        }
    }

    override fun getSuccess(heZuoShangEntity: HeZuoShangEntity) {
        adapter!!.setNewData(heZuoShangEntity.line_list)

        val header = View.inflate(this, R.layout.apply_popularize_result_header, null)
        val fotter = View.inflate(this, R.layout.apply_popularize_result_fotter, null)
        adapter!!.setHeaderView(header)
        adapter!!.setFooterView(fotter)
        val tvName =header.findViewById<TextView>(R.id.tv_name_phone)
        val tvTips =header.findViewById<TextView>(R.id.tv_tips)
        val tvlocation =header.findViewById<TextView>(R.id.tv_location)
        val tvtype =header.findViewById<TextView>(R.id.tv_type)
        val ivtype =header.findViewById<ImageView>(R.id.iv_type)
        // Name and mobile are joined by four spaces, e.g. "Li" and "138" give "Li    138".
        tvName.text =heZuoShangEntity.name+"    "+heZuoShangEntity.mobile
        tvTips.text =heZuoShangEntity.apply_reason
        tvlocation.text =heZuoShangEntity.partner_name
        // Saved for the commit button handler, which branches on this value.
        status =heZuoShangEntity.status
        if (status == 10){
            btn_commit.text = "确定"
            tvtype.text = "提交申请成功，等待审核"
            ivtype.setImageResource(R.drawable.ic_successed_green)
        }else if (status == 1){
            btn_commit.text = "确定"
            tvtype.text = "审核通过"
            ivtype.setImageResource(R.drawable.ic_successed_green)
        }else if (status == -1){
            btn_commit.text = "重新申请"
            // For a rejection, the refuse_reason is shown in quotes inside the message.
            tvtype.text = "因'${heZuoShangEntity.refuse_reason}'，未通过审核"
            ivtype.setImageResource(R.drawable.ic_fail_red)
        }
    }

    override fun refreshSuccess(list: List<HeZuoShangEntity>) {
    }

    override fun hideRefreshing() {
        // Null check because the synthetic view reference can be null if this runs after the
        // layout is gone.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
        adapter!!.setEnableLoadMore(true)
    }

    override fun loadMoreFail() {
        adapter!!.loadMoreFail()
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun commitSuccess() {

    }
}
