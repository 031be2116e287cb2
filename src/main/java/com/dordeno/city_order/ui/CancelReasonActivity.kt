/*
 * Lets a passenger pick a cancel reason or type their own, then cancels an order through
 * CancelReasonPresenter. initView attaches the presenter and reads the order id from the intent,
 * and initData requests the reasons. getCancelReason fills an expandable adapter whose check
 * listener keeps checkReason current. Submit sends the order id, the matching reason name, the
 * selected entity and the typed text. The presenter answers through cancelSuccess,
 * orderCanNotCancel or orderCanceled, and each of these closes the page.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.NewCancelReasonEntity
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.city_order.R
import com.dordeno.city_order.adapter.NewCancelReasonAdapter
import com.dordeno.city_order.event.RefreshOrderEvent
import com.dordeno.city_order.presenter.CancelReasonPresenter
import com.dordeno.city_order.view.CancelReasonView

import kotlinx.android.synthetic.main.activity_cancel_reason.*

import org.greenrobot.eventbus.EventBus

/**
 * @description: 取消订单原因页
 */

class CancelReasonActivity:BaseActivity(),CancelReasonView {

    private lateinit var presenter:CancelReasonPresenter      //取消原因Presenter
    /**
     * Starts empty. getCancelReason only builds the adapter while this list is empty, so once a
     * non-empty list has loaded, later replies are ignored.
     */
    private var reasonList: List<NewCancelReasonEntity> = ArrayList()
    /**
     * A freshly constructed entity means nothing is selected; the listener swaps in the tapped
     * reason for as long as it stays checked.
     */
    private var checkReason = NewCancelReasonEntity()         //选中的取消原因
    private lateinit var adapter:NewCancelReasonAdapter       //取消订单原因适配器
    /**
     * Stays empty if the launching intent carries no orderId extra.
     */
    private var orderId = ""                                  //订单号

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_reason
    }

    override fun initView() {
        presenter = CancelReasonPresenter(this)
        presenter.attachView(this)
        if (intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId")
        }
        //设置订单取消原因布局管理器
        rv_cancel_reason.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // Relies on initView having attached the view first; otherwise no request is made.
        if (presenter.isViewAttached){
            presenter.getCancelReason()
        }
    }

    /**
     * 获取取消原因成功
     */
    override fun getCancelReason(reasonReasons: NewCancelReasonReasons) {
        if (reasonList.isEmpty()){
            reasonList = reasonReasons.reasons
            adapter = NewCancelReasonAdapter()
            adapter.setNewData(reasonList)
            adapter.setCheckListener(object : NewCancelReasonAdapter.CheckCancelReasonListener{
                override fun checkCancelReason(reason: NewCancelReasonEntity) {
                    // Unchecking a reason resets this to a new entity whose check flag is false,
                    // so submitting then requires typed text.
                    checkReason = if (reason.check) reason else NewCancelReasonEntity()
                }
            }).expandAll()
            rv_cancel_reason.adapter = adapter
        }
    }

    override fun initListener() {
        //返回
        ib_arrow.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        //提交
        btn_submit.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                // Submitting needs a selected reason whose check flag is set, or text typed in
                // et_other_reason.
                if (checkReason.check || et_other_reason.text.toString().isNotBlank()){
                    if (presenter.isViewAttached){
                        var msg = ""
                        // The name is looked up by id in the top-level reasonList only; msg stays
                        // empty when no entry has the selected id.
                        for (mReason in reasonList){
                            if (mReason.id == checkReason.id){
                                msg = mReason.name
                                break
                            }
                        }
                        // The typed text is sent even when a reason is checked, so both can reach
                        // the presenter together.
                        presenter.cancelOrder(orderId,msg,checkReason,et_other_reason.text.toString())
                    }
                }else{
                    showToast("请选择取消原因或填写其他建议")
                }
            }
        })
    }

    /**
     * 取消订单成功
     */
    override fun cancelSuccess() {
        //刷新订单状态
        EventBus.getDefault().post(RefreshOrderEvent())
        // The RefreshOrderEvent posted just before lets order screens reload their status before
        // this page closes.
        finish()
    }

    /**
     * 订单不可取消原因
     */
    override fun orderCanNotCancel(msg: String) {
        ToastUtil.showShort(msg)
        // After showing why the order cannot be cancelled, the page closes rather than letting the
        // user retry.
        finish()
    }

    override fun orderCanceled(msg: String) {
        //显示信息
        ToastUtil.showShort(msg)
        // Instead of simply returning, this opens the index activity by route with
        // FLAG_ACTIVITY_NEW_TASK, then closes this page.
        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here means the presenter no longer refers to this destroyed activity.
        presenter.detachView()
    }
}
