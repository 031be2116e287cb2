/*
 * Coupon center screen that lists coupons page by page, with pull-to-refresh, load-more, and
 * claiming a coupon. CollarCenterPresenter fetches a page and reports back through
 * couponListSuccess, loadMoreFail and hideRefreshing. GetCouponPresenter claims a coupon, and its
 * success callback reloads page 1. The field page is shared state: refresh sets it to 1, load-more
 * raises it, a failure lowers it, and couponListSuccess uses it to choose between replacing and
 * appending. Both presenters are attached in initView and detached in onDestroy.
 */
package com.dordeno.intercity_main.ui

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.adapter.CollarCenterAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.CouponEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.CollarCenterPresenter
import com.dordeno.intercity_main.presenter.GetCouponPresenter
import com.dordeno.intercity_main.view.GetCouponListView
import com.dordeno.intercity_main.view.GetCouponView

import kotlinx.android.synthetic.main.activity_collar_center.*

class CollarCenterActivity : BaseActivity(), GetCouponListView, CollarCenterAdapter.OnCollarCenterClickListener, GetCouponView {

    var collarCenterAdapter: CollarCenterAdapter? = null
    var collarCenterPresenter: CollarCenterPresenter? = null
    var getCouponPresenter: GetCouponPresenter? = null

    // Position of the coupon whose claim was last requested; -1 until a claim is made.
    var getPositon = -1

    // Page that the next request asks for; page 1 replaces the list instead of adding to it.
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_collar_center
    }

    override fun initView() {
        tv_title.text = "领券中心"

        // Both presenters must be attached before initData runs, because getCouponList skips the
        // request when its presenter is not attached.
        collarCenterPresenter = CollarCenterPresenter(this)
        collarCenterPresenter!!.attachView(this)
        getCouponPresenter = GetCouponPresenter(this)
        getCouponPresenter!!.attachView(this)

        collarCenterAdapter = CollarCenterAdapter()
        recyclerView.adapter = collarCenterAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter shows this view when its data is empty, for example after an empty first
        // page.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty = inflate.findViewById<View>(R.id.ivEmpty) as ImageView
        val tvEmpty = inflate.findViewById<View>(R.id.tvEmpty) as TextView
        ivEmpty.setImageResource(R.mipmap.icon_none_coupon)
        tvEmpty.text = "暂无优惠券"
        collarCenterAdapter!!.emptyView = inflate
        // Routes item clicks to onCenterClickListener.
        collarCenterAdapter!!.collarCenterClick(this)
    }

    override fun initData() {
        getCouponList()
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        //下拉刷新
        refreshLayout!!.setOnRefreshListener {
            // Load-more is turned off while page 1 reloads.
            page = 1
            getCouponList()
            collarCenterAdapter!!.setEnableLoadMore(false)
        }
        //上啦加载更多
        collarCenterAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Going from page 2 to 3 and failing makes loadMoreFail set page back to 2, so a
                // retry asks for the same page.
                page++
                getCouponList()
            }
        }, recyclerView)
    }

    override fun onDestroy() {
        super.onDestroy()
        collarCenterPresenter!!.detachView()
        getCouponPresenter!!.detachView()
    }

    override fun couponListSuccess(list: List<CouponEntity>) {
        // An empty response means there are no further pages. An empty first page clears the
        // existing data so the empty view shows.
        if (list.isEmpty()) {
            if (page == 1) {
                collarCenterAdapter!!.setNewData(list)
            }
            collarCenterAdapter!!.loadMoreEnd()
            return
        }
        // Later pages are appended, and loadMoreComplete lets the adapter request the next one.
        if (page == 1) {
            collarCenterAdapter!!.setNewData(list)
        } else {
            collarCenterAdapter!!.addData(list)
            collarCenterAdapter!!.loadMoreComplete()
        }
    }

    override fun hideRefreshing() {
        // The null check skips finishRefresh when refreshLayout is null.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
    }

    private fun getCouponList() {
        // Sends nothing once the presenter is detached, as happens after onDestroy.
        if (collarCenterPresenter!!.isViewAttached) {
            collarCenterPresenter!!.collarCenter(page)
        }
    }

    override fun loadMoreFail() {
        // Page 1 is never lowered; any running refresh is finished as well.
        if (page > 1) {
            page--
        }
        collarCenterAdapter!!.loadMoreFail()
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onCenterClickListener(coupon: CouponEntity, positon: Int) {
        // The position is stored only when the claim request is actually sent.
        if (getCouponPresenter!!.isViewAttached) {
            getPositon = positon
            getCouponPresenter!!.getCoupon(coupon.coupon_id)
        }
    }

    override fun getCouponMsg(msg: String) {
        ToastUtil.showShort("领取成功")
        // Reloading page 1 replaces the whole list through setNewData, so the list reflects the
        // claimed coupon.
        page = 1
        getCouponList()
    }
}
