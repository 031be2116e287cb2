/*
 * Shows a dialog anchored to the bottom of the screen, where the user picks a star rating and
 * views a grid of evaluation entries fetched from the server for one order. The caller chains
 * setOrderId and setOnEvaluation before show, because onCreate sends the first request with the
 * current orderId and a confirm tap calls the listener. Each change on the star bar updates the
 * label and fetches the list again, asking for type "1" at five stars and type "2" below five. The
 * confirm button passes the adapter's current data and the star count to the listener and
 * dismisses the dialog.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.dordeno.base_library.R
import com.dordeno.base_library.adapter.EvaluationAdapter
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.EvaluationEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.StarRatingBar
import kotlinx.android.synthetic.main.layout_evaluation_dialog.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EvaluationDialog(context: Context, val business_type: Int) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var list: MutableList<EvaluationEntity> = mutableListOf()
    private lateinit var adapter: EvaluationAdapter
    private var onEvaluation: OnEvaluationCheckListener? = null
    /**
     * Starts at 5, so the first request from onCreate asks for type "1"; a value of 0 blocks
     * confirming.
     */
    private var star = 5
    /**
     * Sent as order_id on every request, and stays empty until setOrderId is called.
     */
    private var orderId:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_evaluation_dialog)
        val layoutManager = GridLayoutManager(context, 2)
        this.rv_evaluation.layoutManager = layoutManager
        this.adapter = EvaluationAdapter()
        adapter.setNewData(list)
        this.rv_evaluation.adapter = adapter

        this.btn_evaluation.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Takes the list the adapter holds at the moment of the tap rather than the field,
                // so the listener gets whatever the adapter now contains.
                list = adapter.data
                if (star == 0) {
                    ToastUtil.showShort("请选择星级")
                } else {
                    // setOnEvaluation must have been called before this tap, since the !! throws
                    // on a null listener.
                    onEvaluation!!.onEvaluation(list, star)
                    this@EvaluationDialog.dismiss()
                }
            }
        })
        this.tv_cancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                this@EvaluationDialog.dismiss()
            }
        })
        // Fetches the list for the default of five stars before the user touches the bar.
        getEvaList(star)
        this.srb_star.setStarListener(object : StarRatingBar.StarListener {
            override fun getStarListener(rating: Float) {
                // toInt truncates, so a rating of 3.5 becomes 3; a value outside 1 to 5 leaves the
                // label unchanged but still triggers a new request.
                star = rating.toInt()
                when (star) {
                    1 -> tv_evaluation.text = context.resources.getString(R.string.star_one)
                    2 -> tv_evaluation.text = context.resources.getString(R.string.star_two)
                    3 -> tv_evaluation.text = context.resources.getString(R.string.star_three)
                    4 -> tv_evaluation.text = context.resources.getString(R.string.star_four)
                    5 -> tv_evaluation.text = context.resources.getString(R.string.star_five)
                }
                srb_star.rating = rating
                getEvaList(star)
            }
        })
    }

    /**
     * 获取评价列表
     */
    private fun getEvaList(star: Int) {
        // The list of the previous request is cleared first, so a failed request leaves none of it.
        list = mutableListOf()
        adapter.setNewData(list)
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        map.put("business_type",business_type.toString())
        // Chooses between two list kinds: for example, star 5 sends type "1" and star 3 sends type
        // "2".
        if (star < 5) {
            map.put("type", "2")
        } else {
            map.put("type", "1")
        }
        // Runs the request on the IO scheduler and delivers results on the main thread, where the
        // adapter can be updated.
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
                .getEvaluationList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<EvaluationEntity>>(context) {
                    override fun onMyNext(t: ResultArray<EvaluationEntity>) {
                        list = t.data!!
                        adapter.setNewData(list)
                    }

                    // On error the list stays empty, as it was cleared when the request was sent.
                    override fun onNormalErro(msg: String) {
                        ToastUtil.showShort(msg)
                    }

                    override fun onMyError(e: Throwable) {

                    }

                    override fun onMyStart() {
                    }

                    override fun onMyCompleted() {
                    }

                })
    }

    /**
     * The window attributes are set after super.show, once the window exists; the window spans the
     * full width, wraps its height and sits at the bottom edge with no padding.
     */
    override fun show() {
        super.show()
        window.apply {
            val wlManager = attributes
            wlManager.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlManager.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.BOTTOM)
            window.attributes = wlManager
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Returns the dialog so the setters can be chained before show.
     */
    fun setOnEvaluation(onEvaluation: OnEvaluationCheckListener): EvaluationDialog {
        this.onEvaluation = onEvaluation
        return this
    }

    fun setOrderId(orderId:String):EvaluationDialog{
        this.orderId=orderId
        return this
    }
    interface OnEvaluationCheckListener {
        fun onEvaluation(list: MutableList<EvaluationEntity>, star: Int)
    }
}
