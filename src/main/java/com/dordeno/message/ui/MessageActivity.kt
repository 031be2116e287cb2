package com.dordeno.message.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.WebActivity
import com.dordeno.message.R
import com.dordeno.message.adapter.ActivityAdapter
import com.dordeno.message.presenter.ActivitiesPresenter
import com.dordeno.message.presenter.MessagePresenter
import com.dordeno.message.view.ActivitiesView
import com.dordeno.message.view.MessageView
import kotlinx.android.synthetic.main.activity_message.*

/**
 * 消息中心：系统消息入口与未读数，下方为活动提醒列表
 */
class MessageActivity : BaseActivity(), MessageView, ActivitiesView {

    private lateinit var presenter: MessagePresenter
    private lateinit var activitiesPresenter: ActivitiesPresenter
    private lateinit var adapter: ActivityAdapter
    private var page = 1
    private var pageCount = 10

    override fun getLayoutId(): Int = R.layout.activity_message

    override fun initView() {
        presenter = MessagePresenter(this)
        presenter.attachView(this)
        activitiesPresenter = ActivitiesPresenter(this)
        activitiesPresenter.attachView(this)
        tv_title.text = "消息中心"
        adapter = ActivityAdapter(ArrayList())
        rv_activity.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv_activity)
    }

    override fun initData() {
        refresh.autoRefresh()
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        rl_system.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                startActivity(Intent(this@MessageActivity, PushMessageActivity::class.java))
            }
        })
        refresh.setOnRefreshListener {
            if (activitiesPresenter.isViewAttached) {
                page = 1
                activitiesPresenter.getActivities(page, pageCount)
                adapter.setEnableLoadMore(false)
            }
        }
        adapter.setOnLoadMoreListener({
            if (activitiesPresenter.isViewAttached) {
                page++
                activitiesPresenter.getActivities(page, pageCount)
            }
        }, rv_activity)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null && !item.url.isNullOrEmpty()) {
                startActivity(Intent(this, WebActivity::class.java).putExtra("url", item.url).putExtra("title", item.title))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (presenter.isViewAttached) {
            presenter.getMessageCount()
        }
    }

    override fun noSystemUnRead() {
        tv_system_num.visibility = View.GONE
    }

    override fun setSystemUnReadCount(num: String) {
        tv_system_num.text = num
        tv_system_num.visibility = View.VISIBLE
    }

    override fun noActivityUnRead() {
        tv_activity_num.visibility = View.GONE
    }

    override fun setActivityUnReadCount(num: String) {
        tv_activity_num.text = num
        tv_activity_num.visibility = View.VISIBLE
    }

    override fun refreshSuccess(activitiesList: MutableList<BannerEntity>) {
        refresh.finishRefresh()
        adapter.setNewData(activitiesList)
        adapter.setEnableLoadMore(true)
    }

    override fun loadMoreError() {
        page--
        adapter.loadMoreFail()
    }

    override fun noMoreData(activitiesList: List<BannerEntity>) {
        adapter.addData(activitiesList)
        adapter.loadMoreEnd()
    }

    override fun getActivitiesListSuccess(activitiesList: MutableList<BannerEntity>) {
        adapter.addData(activitiesList)
        adapter.loadMoreComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        activitiesPresenter.detachView()
    }
}
