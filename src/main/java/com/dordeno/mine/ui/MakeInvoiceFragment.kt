/*
 * Shows a paged, pull-to-refresh list of invoice items, run in one of two modes set by type. In
 * mode 0, tapping rows toggles selection, and a bottom bar shows the count and the total paid of
 * the selected rows. The submit button passes that selection to InvoiceWriteActivity. In other
 * modes, tapping a row opens the invoice's details, and a child button opens InvoiceAgainActivity.
 * Data flows from getOrderList through MakeInvoicePresenter back into refreshSuccess, which
 * advances page; refresh, resume and an EventBus "finish" message all reset page to 1 and reload.
 */
package com.dordeno.mine.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.mine.R
import com.dordeno.mine.adapter.MakeInvoiceAdapter
import com.dordeno.mine.entity.InvoiceEntity
import com.dordeno.mine.entity.PassengerTransportOrder
import com.dordeno.mine.presenter.MakeInvoicePresenter
import com.dordeno.mine.view.MakeInvoiceView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * {@link #type} 0-待开票 1-已开票
 */
class MakeInvoiceFragment : BaseFragment(), MakeInvoiceView {
    /**
     * Next page to request; refreshSuccess increments it after each delivered batch, and every
     * reload path sets it back to 1 first.
     */
    private var page = 1
    /**
     * Lets the first onResume skip fetching, since initData's autoRefresh already triggers the
     * first load.
     */
    private var isFirstfIn = true
    /**
     * Only set through getInstance; it picks the request method, the adapter mode, the bottom
     * bar's visibility and what a row tap does.
     */
    private var type: Int = 0
    private var adapter: MakeInvoiceAdapter? = null
    private lateinit var presenter: MakeInvoicePresenter
    private var list: MutableList<PassengerTransportOrder> = ArrayList()
    /**
     * Derived selection state: price, num and order_ids are rebuilt from the checked rows on every
     * tap in mode 0, and cleared when page 1 reloads.
     */
    var price: Double = 0.0
    var num: Int = 0
    var order_ids: String = ""

    override fun getContentViewId(): Int {
        return R.layout.fragment_make_invoice
    }

    private fun requireView(): View = view!!

    /**
     * The order matters: initRecyclerView creates the adapter that initData and initListener
     * dereference, and initView creates the presenter that getOrderList uses.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initRecyclerView()
        initData()
        initListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerStringEventBus(msg: String) {
        // Any other string posted on the bus is ignored; "finish" clears the list and reloads from
        // page 1.
        if (TextUtils.equals("finish", msg)) {
            page = 1
            adapter!!.data.clear()
            adapter!!.notifyDataSetChanged()
            getOrderList()
        }
    }

    private fun initView() {
        presenter = MakeInvoicePresenter(context!!)
        presenter.attachView(this)
        val layout1 = requireView().findViewById<LinearLayout>(R.id.ll_bottom)
        // The selection bar with the count, total and submit button only applies to mode 0.
        layout1.visibility = if (type == 0) View.VISIBLE else View.GONE
    }

    private fun initRecyclerView() {
        val context: Context? = activity
        val manager = LinearLayoutManager(context)
        val view = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view.layoutManager = manager
        // The check avoids registering twice, which EventBus rejects; unregistration happens in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        adapter = MakeInvoiceAdapter(type)
        val view1 = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null)
        val view3 = view1.findViewById<ImageView>(R.id.ivEmpty)
        val view5 = view1.findViewById<TextView>(R.id.tvEmpty)
        view3.setImageResource(R.mipmap.icon_none_trip)
        view5.setText("暂无订单")
        val view6 = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view6.layoutManager = LinearLayoutManager(requireContext())
        val view7 = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view7.adapter = adapter
        adapter!!.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter!!.setEmptyView(view1)
        // Keeps any header visible together with the empty view when there is no data.
        adapter!!.setHeaderAndEmpty(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(MyItemDecoration())
    }

    private fun initData() {
        // autoRefresh fires the refresh listener set up in initListener, and that performs the
        // initial page-1 request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        adapter!!.setStatus()
    }

    private fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getOrderList()
            // Load-more stays off during a refresh so the two requests cannot overlap;
            // hideRefreshing turns it back on.
            adapter!!.setEnableLoadMore(false)
        }
        adapter!!.setOnLoadMoreListener({ getOrderList() }, requireView().findViewById(R.id.recyclerView))
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val invoiceEntity = adapter.getItem(i) as InvoiceEntity?
            price = 0.0
            num = 0
            order_ids = ""
            if (invoiceEntity != null) {
                // In mode 0 a tap toggles the row and recomputes the totals from every checked
                // row. Example: rows paid 12.50 and 7.30 with order ids 11 and 12 give price 19.8,
                // num 2 and order_ids "11,12".
                if (type == 0) {
                    invoiceEntity.isCheck = !invoiceEntity.isCheck
                    adapter.notifyDataSetChanged()
                    for (obj in adapter.data) {
                        val checkEntity = obj as InvoiceEntity?
                        if (checkEntity!!.isCheck) {
                            price = BigDecimal(price).add(BigDecimal(checkEntity.paid)).toDouble()
                            // Rounds the running total half-up to two decimal places after each
                            // addition, which keeps binary fractions from piling up.
                            price = BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                            num += 1
                            order_ids += checkEntity.order_id + ","
                        }
                    }
                    // Strips the trailing comma left by the loop, so "11,12," becomes "11,12"; an
                    // empty selection stays "".
                    if (order_ids.endsWith(",")) {
                        order_ids = order_ids.substring(0, order_ids.length - 1)
                    }
                    val view1 = requireView().findViewById<TextView>(R.id.tv_num)
                    view1.text = num.toString()
                    val view2 = requireView().findViewById<TextView>(R.id.tv_price_all)
                    view2.text = price.toString()
                } else {
                    startActivity(Intent(context, InvoiceDetailActivity::class.java)
                            .putExtra("el_invoice_id", invoiceEntity.el_invoice_id))
                }
            }
        }

        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            val invoiceEntity = adapter.getItem(i) as InvoiceEntity?
            when (view.id) {
                R.id.tv_again -> {
                    startActivity(Intent(context, InvoiceAgainActivity::class.java)
                            .putExtra("el_invoice_id", invoiceEntity!!.el_invoice_id))
                }
            }
        }

        requireView().findViewById<Button>(R.id.btn_go).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Submission needs at least one checked row; otherwise only a short toast is
                // shown.
                if (num < 1) {
                    ToastUtil.showShort("请选择")
                } else {
                    startActivity(Intent(context, InvoiceWriteActivity::class.java)
                            .putExtra("order_ids", order_ids)
                            .putExtra("num", num)
                            .putExtra("price", price)
                    )
                }
            }

        })
    }

    /**
     * The request is skipped once the presenter has detached its view.
     */
    private fun getOrderList() {
        if (presenter.isViewAttached) {
            if (type == 0) {
                presenter.getInvoiceList(page)
            } else {
                presenter.getInvoiceYiKaiList(page)
            }
        }
    }

    companion object {

        /**
         * Use this factory instead of the constructor, because it is the only place type gets set.
         */
        fun getInstance(type: Int): MakeInvoiceFragment {
            val tripLineFragment = MakeInvoiceFragment()
            tripLineFragment.type = type
            return tripLineFragment
        }
    }

    override fun refreshSuccess(list: List<InvoiceEntity>) {
        // A page-1 result replaces the data, and any previous selection and bar totals are reset
        // to 0 because the checked rows are gone.
        if (page == 1) {
            adapter!!.setNewData(list)
            price = 0.0
            num = 0
            order_ids = ""
            val view = requireView().findViewById<TextView>(R.id.tv_num)
            view.text = num.toString()
            val view1 = requireView().findViewById<TextView>(R.id.tv_price_all)
            view1.text = price.toString()
        } else {
            adapter!!.addData(list)
        }

        // After a successful load of page 2, the next load-more asks for page 3. An empty batch
        // calls loadMoreEnd, which stops further paging until data is replaced.
        page++
        if (list.isNotEmpty()) {
            adapter!!.loadMoreComplete()
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Called after a request ends; it re-enables the load-more that the refresh listener turned
     * off.
     */
    override fun hideRefreshing() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        adapter!!.setEnableLoadMore(true)
    }

    override fun loadMoreFail() {
        adapter!!.loadMoreFail()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun showToast(msg: String) {
    }

    override fun onResume() {
        super.onResume()
        // Each resume clears the refresh layout's no-more-data state and resets to page 1, so
        // returning from the invoice screens reloads fresh data.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        page = 1
        if (!isFirstfIn) {
            getOrderList()
        }
        isFirstfIn = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both cleanups are needed: the first stops bus events from reaching a destroyed fragment,
        // and the second releases the view from the presenter.
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }
}
