/*
 * Shows a read-only list of the orders passed as a Serializable "list" extra, which
 * InvoiceDetailActivity sends. initView reads the list and builds the RecyclerView and its
 * adapter. initData then hands the list to that adapter, so initView must run before initData.
 * When the list is empty, the adapter shows an inflated empty view with an icon and a "no orders"
 * text.
 */
package com.dordeno.mine.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.mine.R
import com.dordeno.mine.adapter.MakeInvoiceAdapter
import com.dordeno.mine.entity.InvoiceEntity
import org.greenrobot.eventbus.EventBus

class InvoiceOrderActivity : BaseActivity() {
    private var adapter: MakeInvoiceAdapter? = null
    /**
     * Replaced by the intent's list in initView; the empty default only holds until then.
     */
    var passenger_order: ArrayList<InvoiceEntity> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_order
    }

    override fun initView() {
        // An unchecked cast: a missing extra makes getSerializableExtra return null, and the cast
        // to a non-null type then throws.
        passenger_order=intent.getSerializableExtra("list") as ArrayList<InvoiceEntity>
        var tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text="行程详情"
        initRecyclerView()
    }

    override fun initData() {
        // The !! relies on initRecyclerView, called from initView, having created the adapter.
        // setNewData replaces whatever the adapter held.
        adapter!!.setNewData(passenger_order as List<InvoiceEntity>)
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
    }

    private fun initRecyclerView(){
        val linearLayoutManager= LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = linearLayoutManager

        // The check is needed because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        adapter = MakeInvoiceAdapter(2)
        // Inflated without a parent; the adapter shows it in place of rows when the list has no
        // items.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.ivEmpty)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmpty)
        ivEmpty.setImageResource(R.mipmap.icon_none_trip)
        tvEmpty.text="暂无订单"

        val recyclerView1 = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView1.layoutManager=LinearLayoutManager(this)
        val recyclerView2 = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView2.adapter=adapter
        // The adapter is bound to the RecyclerView before the empty view is set.
        // setHeaderAndEmpty(true) lets a header appear together with the empty view.
        adapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter!!.setEmptyView(emptyView)
        adapter!!.setHeaderAndEmpty(true)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(MyItemDecoration())
    }
}
