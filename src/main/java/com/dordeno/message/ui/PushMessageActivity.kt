/*
 * Shows a paged, pull-to-refresh list of notification messages and serves as the view for
 * PushMessagePresenter. Refresh and scroll-to-end requests go to the presenter with a page number
 * and page size. The presenter answers through the PushMessageView callbacks, which replace or
 * append rows and drive the adapter's load-more footer. The presenter is attached in initView and
 * detached in onDestroy.
 */
package com.dordeno.message.ui

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.message.R
import com.dordeno.message.adapter.NotifyMessageAdapter
import com.dordeno.message.entity.NotifyMessageEntity
import com.dordeno.message.presenter.PushMessagePresenter
import com.dordeno.message.view.PushMessageView
import kotlinx.android.synthetic.main.activity_push_message.*

class PushMessageActivity : BaseActivity(),
        PushMessageView {

    private lateinit var adapter: NotifyMessageAdapter
    private lateinit var presenter: PushMessagePresenter
    private val list = mutableListOf<NotifyMessageEntity>()
    // Holds the page number of the last request; refresh resets it to 1 and each load-more raises
    // it before the request.
    private var page = 1
    // Page size sent with every request.
    private var pageCount = 10

    override fun initView() {

        presenter = PushMessagePresenter(this)
        // The listeners below request data only while isViewAttached holds, so the view must be
        // attached before any refresh or load-more fires.
        presenter.attachView(this)
        adapter = NotifyMessageAdapter(list)
        // The adapter shows this in place of rows whenever its data is empty.
        val empty = LayoutInflater.from(this).inflate(R.layout.acitity_empty, null)
        val ivEmty = empty.findViewById<ImageView>(R.id.ivEmpty)
        val tvEmpty = empty.findViewById<TextView>(R.id.tvEmpty)
        ivEmty.setImageResource(R.mipmap.icon_none_message)
        tvEmpty.text = "暂无消息"

        tv_title.visibility = View.GONE
        rv_message.layoutManager = LinearLayoutManager(this)

        rv_message.adapter = adapter
        adapter.bindToRecyclerView(rv_message)
        adapter.setEmptyView(empty)
        rv_message.addItemDecoration(MyItemDecoration())
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            // Starts the refresh animation, which fires the refresh listener below and so loads
            // page 1.
            refresh.autoRefresh()
        }
    }

    override fun initListener() {

        adapter.setOnItemClickListener { _, _, _ ->

        }

        adapter.setOnLoadMoreListener({
            if (presenter.isViewAttached) {
                // Raised before the request so the presenter is asked for the next page;
                // loadMoreFail rolls it back.
                page++
                presenter.getNotifyMessage(page, pageCount)
            }
        }, rv_message)

        refresh.setOnRefreshListener {
            if (presenter.isViewAttached) {
                page = 1
                presenter.getNotifyMessage(page, pageCount)
                // Load-more stays off while page 1 loads, so scrolling cannot request page 2 at
                // the same time; hideRefreshing turns it back on.
                adapter.setEnableLoadMore(false)
            }
        }

        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_message
    }

    override fun hideRefreshing(list: List<NotifyMessageEntity>) {

        refresh.finishRefresh()
        // Replaces all rows with the first page.
        adapter.setNewData(list)
        adapter.setEnableLoadMore(true)
    }

    override fun loadMoreFail() {

        // Rolls the counter back so a retry asks for the same page: after a refresh page is 1,
        // load-more raises it to 2, a failure returns it to 1, and the next attempt asks for 2
        // again.
        page--
        adapter.loadMoreFail()
    }

    override fun loadMoreSuccess(list: List<NotifyMessageEntity>) {

        this.list.addAll(list)
        adapter.addData(list)
        adapter.loadMoreComplete()
    }

    override fun noMoreData(list: List<NotifyMessageEntity>) {

        this.list.addAll(list)
        adapter.addData(list)
        // Marks the end of paging, so the footer reports no more data and load-more stops firing.
        adapter.loadMoreEnd()
    }

    override fun onDestroy() {

        super.onDestroy()
        presenter.detachView()
    }
}
