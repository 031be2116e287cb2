/*
 * Lists the user's orders of one type with pull-to-refresh and paging, opens an order's details on
 * tap and offers deletion on long press. The page counter is the shared state. The refresh
 * listener resets it to 1 and disables load-more, the presenter is called with it, and
 * refreshSuccess applies each result and advances it. hideRefreshing and loadMoreFail close the
 * refresh indicator, and hideRefreshing also re-enables load-more. A confirmed deletion reloads
 * from the first page through autoRefresh.
 */
package com.dordeno.mine.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.CommonFragmentDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.mine.entity.PassengerTransportOrder
import com.dordeno.base_library.router.RouterConfig
import com.dordeno.mine.R
import com.dordeno.mine.adapter.ClientOrdersAdapter
import com.dordeno.mine.presenter.ClientOrdersPresenter
import com.dordeno.mine.view.ClientOrdersView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 我的订单列表：下拉刷新、上拉加载，点击进入订单详情，长按删除已完成的订单
 */
class ClientOrdersFragment : BaseFragment(), ClientOrdersView {
    private var page = 1
    private val pageSize = 10
    private var type = 0
    private lateinit var presenter: ClientOrdersPresenter
    private val adapter = ClientOrdersAdapter()

    override fun getContentViewId(): Int = R.layout.fragment_client_orders

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        // Missing arguments or a missing key give type 0.
        type = arguments?.getInt("type", 0) ?: 0
        presenter = ClientOrdersPresenter(context!!)
        presenter.attachView(this)
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.mipmap.icon_none_trip)
        emptyView.findViewById<TextView>(R.id.tvEmpty).text = "暂无订单"
        adapter.setEmptyView(emptyView)
        val refreshLayout = mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            page = 1
            // Load-more is off during a refresh so that a load cannot run against the reset page.
            adapter.setEnableLoadMore(false)
            getOrderList()
        }
        // Load-more calls getOrderList with the page counter already advanced by the last
        // successful load.
        adapter.setOnLoadMoreListener({ getOrderList() }, recyclerView)
        adapter.setOnItemClickListener { _, _, position -> openOrder(adapter.getItem(position)!!) }
        adapter.setOnItemLongClickListener { _, _, position ->
            val order = adapter.getItem(position)!!
            // 只有已完成(main_status 0/20)的订单可以删除
            if (order.main_status == 0 || order.main_status == 20) tipDeleteDialog(order.order_id)
            // Returning true consumes the long press so it is not also treated as a tap.
            true
        }
        // Starts the first load on creation by running the refresh listener.
        refreshLayout.autoRefresh()
    }

    private fun getOrderList() {
        if (presenter.isViewAttached) presenter.getClientOrderList(page, pageSize, type)
    }

    /**
     * travel_type 0城际 1市内 2闪送 3出租车；城际与闪送待派单(status 1)进入等待页
     */
    private fun openOrder(order: PassengerTransportOrder) {
        when (order.travel_type) {
            // Intercity (0) and flash (2) orders still at status 1 open a waiting screen instead
            // of the details. The extra key differs by branch, order_id here and orderId in the
            // last branch, so each destination must read the key its branch writes.
            0 -> ARouter.getInstance().build(if (order.status == 1) RouterConfig.CLIENTWAITDRIVER else RouterConfig.CLIENTORDERDETAILS)
                    .withString("order_id", order.order_id).navigation(activity)
            2 -> ARouter.getInstance().build(if (order.status == 1) RouterConfig.FLASHCLIENTWAITDRIVER else RouterConfig.FLASH_ORDER_DETAIL)
                    .withString("order_id", order.order_id).navigation(activity)
            else -> ARouter.getInstance().build(if (order.travel_type == 3) RouterConfig.TAXI_ORDER_DETAIL else RouterConfig.CITY_ORDER_DETAIL)
                    .withString("orderId", order.order_id).navigation(activity)
        }
    }

    private fun tipDeleteDialog(orderId: String) {
        val dialog = CommonFragmentDialog()
        dialog.setMessage("确认删除此订单吗？")
        dialog.setPositive("确定", true)
        dialog.setNegative("取消", true)
        dialog.setIDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                // Only the "ok" result from the dialog deletes the order.
                if ("ok" == str && presenter.isViewAttached) presenter.userOrderDel(orderId)
            }
        })
        dialog.show(childFragmentManager, "delete")
    }

    /**
     * Both the first page and later pages arrive here: page 1 replaces the adapter data and later
     * pages append. For example, with pageSize 10, a refresh with 7 orders sets the data, moves
     * page to 2 and ends load-more. A refresh with 10 orders leaves load-more open for page 2.
     */
    override fun refreshSuccess(list: List<PassengerTransportOrder>) {
        if (page == 1) {
            adapter.setStatus()
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        page++
        if (list.size < pageSize) noMoreData(list) else adapter.loadMoreComplete()
    }

    override fun loadMoreSuccess(list: List<PassengerTransportOrder>) {
        refreshSuccess(list)
    }

    override fun noMoreData(list: List<PassengerTransportOrder>) {
        adapter.loadMoreEnd()
    }

    override fun userOrderDel() {
        hideLoading()
        // autoRefresh runs the refresh listener, which resets page to 1 and reloads the list
        // without the deleted order.
        mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun hideRefreshing() {
        mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Re-enables load-more, which was turned off when the refresh started.
        adapter.setEnableLoadMore(true)
        hideLoading()
    }

    override fun loadMoreFail() {
        adapter.loadMoreFail()
        mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
