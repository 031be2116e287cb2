/*
 * Shows the user's coupons as a paged list, filtered by the unused, used or expired tab. Data
 * comes from GetCouponListPresenter, which reports back through couponListSuccess, loadMoreFail
 * and hideRefreshing. The fields page and dateType are shared by every request. Tab clicks,
 * pull-to-refresh and onResume set page back to 1, load-more adds one to it, and a failed load
 * takes it back. The presenter is created and attached in initView and detached in onDestroy.
 */
package com.dordeno.intercity_main.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dordeno.base_library.adapter.CouponAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.CouponEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.WebActivity
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.GetCouponListPresenter
import com.dordeno.intercity_main.view.GetCouponListView
import kotlinx.android.synthetic.main.activity_common.*

/**
 * 普通优惠券界面
 */
class CommonActivity : BaseActivity(),
    GetCouponListView {

    // Created in initView. The later !! uses throw if getCouponList or a listener runs before
    // that.
    var getCouponListPresenter: GetCouponListPresenter? = null
    var couponAdapter: CouponAdapter? = null
    // A value of 1 means the first page. couponListSuccess checks it to decide whether to replace
    // the list or append to it.
    var page: Int = 1
    // This is the status string sent to the presenter. The tab handlers keep it paired with the
    // adapter status index: unused is 0, used is 1, expired is 2.
    var dateType: String = "unused"

    override fun getLayoutId() = R.layout.activity_common

    override fun initView() {
        getCouponListPresenter = GetCouponListPresenter(this)
        getCouponListPresenter!!.attachView(this)

        tv_title.text = "我的卡券"
        tv_right.setTextColor(resources.getColor(R.color.colorTextMiddle))

        couponAdapter = CouponAdapter()
        recyclerView.adapter = couponAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Inflated with no parent and set as the adapter's empty view, with a coupon-specific icon
        // and text.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty = inflate.findViewById<View>(R.id.ivEmpty) as ImageView
        val tvEmpty = inflate.findViewById<View>(R.id.tvEmpty) as TextView
        ivEmpty.setImageResource(R.mipmap.icon_none_coupon)
        tvEmpty.text = "暂无优惠券"
        couponAdapter!!.emptyView = inflate
    }

    override fun initData() {}

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                this@CommonActivity.onBackPressed()
            }
        })
        tv_to_get.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@CommonActivity, CollarCenterActivity::class.java)
                this@CommonActivity.startActivity(intent)
            }
        })
        // Pulling to refresh reloads the first page of the current tab and turns off load-more on
        // the adapter.
        refreshLayout!!.setOnRefreshListener({
            page = 1
            getCouponList()
            couponAdapter!!.setEnableLoadMore(false)
        })
        // The page is increased before the request. If the request fails, loadMoreFail lowers it
        // again, so the same page is asked for on the next try.
        couponAdapter!!.setOnLoadMoreListener({
            page += 1
            getCouponList()
        }, recyclerView)
        tv_right.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@CommonActivity, WebActivity::class.java)
                intent.putExtra("url", "https://api.coupons.example/static/wap/coupon_explain.html")
                intent.putExtra("title", "使用说明")
                this@CommonActivity.startActivity(intent)
            }
        })
        // Each tab handler sets page to 1, so the response replaces the list. It changes dateType
        // and the adapter status together, then highlights its own label and underline.
        layout_unused.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                page = 1
                dateType = "unused"
                tv_used_line.visibility = View.INVISIBLE
                tv_unused_line.visibility = View.VISIBLE
                tv_expired_line.visibility = View.INVISIBLE
                tv_unused.setTextColor(this@CommonActivity.resources.getColor(R.color.colorMain))
                tv_used.setTextColor(this@CommonActivity.resources.getColor(R.color.colorTextMiddle))
                tv_expired.setTextColor(this@CommonActivity.resources.getColor(R.color.colorTextMiddle))
                couponAdapter!!.setstatus(0)
                getCouponList()
            }
        })
        layout_used.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                page = 1
                dateType = "used"
                tv_used_line.visibility = View.VISIBLE
                tv_unused_line.visibility = View.INVISIBLE
                tv_expired_line.visibility = View.INVISIBLE
                tv_used.setTextColor(this@CommonActivity.resources.getColor(R.color.colorMain))
                tv_unused.setTextColor(this@CommonActivity.resources.getColor(R.color.colorTextMiddle))
                tv_expired.setTextColor(this@CommonActivity.resources.getColor(R.color.colorTextMiddle))
                couponAdapter!!.setstatus(1)
                getCouponList()
            }
        })
        layout_expired.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                page = 1
                dateType = "expired"
                tv_used_line.visibility = View.INVISIBLE
                tv_expired_line.visibility = View.VISIBLE
                tv_unused_line.visibility = View.INVISIBLE
                tv_expired.setTextColor(this@CommonActivity.resources.getColor(R.color.colorMain))
                tv_used.setTextColor(this@CommonActivity.resources.getColor(R.color.colorTextMiddle))
                tv_unused.setTextColor(this@CommonActivity.resources.getColor(R.color.colorTextMiddle))
                couponAdapter!!.setstatus(2)
                getCouponList()
            }
        })
    }

    // Page 1 replaces the adapter data. Any later page is appended and ends the load-more spinner.
    // An empty list marks load-more as ended, so no more pages are requested until the data is
    // replaced. For example, if page 3 comes back empty, the list stays as it was and loading
    // stops.
    override fun couponListSuccess(list: List<CouponEntity>) {
        if (page == 1) {
            couponAdapter!!.setNewData(list)
        } else {
            couponAdapter!!.addData(list)
            couponAdapter!!.loadMoreComplete()
        }
        if (list.isEmpty()) {
            couponAdapter!!.loadMoreEnd()
        }
    }

    // refreshLayout is checked for null before finishing the refresh.
    override fun hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
    }

    // The request uses the current dateType and page. It is only sent while the view is attached,
    // so nothing is sent after onDestroy has detached it.
    fun getCouponList() {
        if (getCouponListPresenter!!.isViewAttached) {
            getCouponListPresenter!!.getCouponList(dateType, page)
        }
    }

    // The page is lowered only when above 1, so it never drops below 1. For example, if page 3
    // fails, page becomes 2. The adapter is told the load failed and the refresh indicator stops.
    override fun loadMoreFail() {
        if (page > 1) {
            page -= 1
        }
        couponAdapter!!.loadMoreFail()
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
    }

    // Reloads the first page of the selected tab each time the screen comes back into view, for
    // example after returning from CollarCenterActivity.
    override fun onResume() {
        super.onResume()
        page = 1
        getCouponList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching makes isViewAttached false, which stops getCouponList from sending further
        // requests.
        getCouponListPresenter!!.detachView()
    }
}
