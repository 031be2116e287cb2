/*
 * Lets a client cancel an order for a stated reason. The reason list is fetched through the
 * presenter using the tag from the intent and shown in a RecyclerView. The adapter's check
 * callback keeps the currently selected reason in checkReason. Submit asks for confirmation in a
 * dialog, then sends the reason name plus the typed text to the passenger or delivery cancel call.
 * The success callback broadcasts "finish" over EventBus, opens the matching detail screen for the
 * same order and closes this one. initData needs the presenter that initView creates.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dordeno.base_library.adapter.ClientCancelOrderReasonAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonFragmentDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.NewCancelReasonEntity
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.presenter.ClientCancelReasonPresenter
import com.dordeno.intercity_order.ui.flash.FlashOrderActivity
import com.dordeno.intercity_order.view.ClientCancelReasonView
import kotlinx.android.synthetic.main.activity_client_cancel_reason.*

import org.greenrobot.eventbus.EventBus

/**
 * Client 取消订单原因
 */
class ClientCancelReasonActivity : BaseActivity(), View.OnClickListener, ClientCancelReasonView {

    private lateinit var presenter: ClientCancelReasonPresenter
    private var order_id:String? = null
    private lateinit var adapter: ClientCancelOrderReasonAdapter
    private var reasonList = mutableListOf<NewCancelReasonEntity>()
    /**
     * Starts as an empty entity, so submit is refused until the adapter's check callback swaps in
     * a selected reason whose check flag is true, or text is typed in et_message.
     */
    private var checkReason: NewCancelReasonEntity = NewCancelReasonEntity()

    /**
     * Sets three things: which reason list is requested, which cancel call submit makes, and which
     * screen opens afterwards. It defaults to 1 when the intent has no extra. Any value other than
     * 1 or 3 still loads reasons, but submit then sends nothing.
     */
    private var tag = 1// 1 乘客订单取消，3 配送订单取消

    override fun getLayoutId(): Int {
        return R.layout.activity_client_cancel_reason
    }

    override fun initView() {
        checkReason = NewCancelReasonEntity()

        presenter = ClientCancelReasonPresenter(this)
        presenter.attachView(this)
        rv_cancel_reason.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        if (intent != null) {
            order_id = intent.getStringExtra("order_id")
            tag = intent.getIntExtra("tag", 1)

        }
        // The tag goes to the presenter as text, so tag 3 requests reasons with "3".
        if (presenter.isViewAttached) presenter.getCancelReason(tag.toString())
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(this@ClientCancelReasonActivity)
        btn_submit.setOnClickListener(this@ClientCancelReasonActivity)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ib_arrow -> finish()
            R.id.btn_submit -> {
                // Submit goes ahead when either a reason is checked or the text box has non-blank
                // text; only when both are missing does it show the toast.
                if (!checkReason.check && et_message.text.toString().isBlank()) {
                    showToast("请选择取消原因或填写其他建议")
                } else {
                    val dialog = CommonFragmentDialog()
                    dialog.setMessage("取消订单？")
                    dialog.setPositive("确认", true)
                    dialog.show(supportFragmentManager, "1")
                    dialog.setIDialogClickListener(object : IDialogClickListener {
                        // The clicked-button string is ignored, so every positive callback from
                        // the dialog triggers the cancel request.
                        override fun setOnClickListener(str: String) {
                            if (presenter.isViewAttached && presenter.isViewAttached) {
                                if (tag ==  1 ){
                                    // The reason is sent as one string: the checked name directly
                                    // followed by the typed text, with no separator between them.
                                    presenter.passengerCancelOrder(order_id.toString(), checkReason.name + et_message.text.toString())
                                }else if (tag == 3){
                                    presenter.deliveryOrderCancelOrder(order_id.toString(), checkReason.name + et_message.text.toString())
                                }

                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs after a cancel succeeds for either tag. "finish" is posted before the new screen
     * starts, so EventBus subscribers can close themselves. Tag 1 reopens
     * ClientOrderDetailActivity; every other tag opens FlashOrderActivity.
     */
    override fun passengerCancelOrder(msg: String) {
        EventBus.getDefault().post("finish")
        if (tag == 1){
            val intent = Intent(this, ClientOrderDetailActivity::class.java)
            intent.putExtra("order_id",order_id)
            startActivity(intent)
        }else{
            val intent = Intent(this, FlashOrderActivity::class.java)
            intent.putExtra("order_id",order_id)
            startActivity(intent)
        }
        finish()
    }

    override fun getCancelReason(reasonReasons: NewCancelReasonReasons) {
        // Only the first non-empty response builds the adapter, so later responses never replace
        // the list or reset the selection.
        if (reasonList.isEmpty()) {
            reasonList = reasonReasons.reasons as MutableList<NewCancelReasonEntity>
            adapter = ClientCancelOrderReasonAdapter()
            adapter.setNewData(reasonList)
            adapter.setCheckListener(object : ClientCancelOrderReasonAdapter.CheckCancelReasonListener {
                override fun checkCancelReason(reason: NewCancelReasonEntity) {
                    // Unchecking a reason puts back an empty entity, so submit once again requires
                    // typed text.
                    checkReason = if (reason.check) reason else NewCancelReasonEntity()
                }
            }).expandAll()
            rv_cancel_reason.adapter = adapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in initView; the isViewAttached checks elsewhere depend on
        // this state.
        presenter.detachView()
    }
}
