/*
 * Bottom-sheet dialog that collects a package type and a weight. The type comes from a
 * three-column grid and the weight comes from et_number and the plus and minus buttons. The fields
 * num, type and typeName are shared by the grid click handler, the buttons, the text watcher and
 * OK. initData must run before initListener because the input filter reads the weight_limit that
 * initData sets. OK checks that a type and a weight are present, then passes the weight text, the
 * type id and typeName to the listener.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.adapter.PackageTypeAdapter
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.view.CashierInputFilter
import com.dordeno.intercity_order.R
import kotlinx.android.synthetic.main.flash_dialog_item_product_type.*

class ProductTypeDialog(context: Context, private var num: Int?, private var type: String?, private var packageTypes: ArrayList<PackageTypeEntity>?) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var listener: OnProductTypeDialogClickListener? = null

    interface OnProductTypeDialogClickListener{
        fun onProductTypeDialogRefresh(description:String,type:String,typeText:String)
    }
    private var packageTypeAdapter: PackageTypeAdapter? = null
    // Display name for type. It stays empty until a preselected id is matched in packageTypes or a
    // grid cell is tapped.
    private var typeName = ""

    // Keeps 99 when packageTypes is null or empty. Otherwise initData replaces it with the first
    // entry's limit, and that value bounds the buttons, the input filter and the label.
    private var weight_limit = 99 //最大重量

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flash_dialog_item_product_type)
        // Opens the soft keyboard on the weight field. dismiss() hides it again.
        KeyboardUtil.showSoftKeyboard(et_number)
        initData()
        initListener()
    }

    private fun initData() {
        if (num!=null){
            // Setting the text also fires the watcher added later in initListener? No, it does
            // not, because that watcher is attached only after initData.
            et_number.setText(num.toString())
        }

        rv_choose_three.layoutManager = GridLayoutManager(context,3)
        packageTypeAdapter=PackageTypeAdapter()
        packageTypeAdapter!!.setNewData(packageTypes)

        // Only the first entry's limit is used. With types A (20) and B (50), the limit is 20
        // whichever type is picked.
        if (packageTypes!=null){
            if (packageTypes!!.size>0){
                weight_limit = packageTypes!![0].weight_limit
            }
        }

        tv_text.text = "重量（最大" + weight_limit + "公斤）"
        // type must be non-null here. An empty value skips both the preselection and the name
        // lookup.
        if (type!!.isNotEmpty()){
            packageTypeAdapter!!.setSelectID(type!!)
            if (packageTypes!=null){
                if (packageTypes!!.size>0){
                    // The first entry whose id equals type supplies typeName. If nothing matches,
                    // typeName stays empty even though the adapter still gets the id.
                    for (itemData in packageTypes!!) {
                        if (itemData.package_type_id == type) {
                            typeName = itemData.package_type_name
                            break
                        }
                    }
                }
            }
        }
        // i indexes the adapter's data. A tap updates type, typeName and the highlighted cell
        // together, so OK reports a matching id and name.
        packageTypeAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            if (packageTypeAdapter!!.data!=null){
                if (packageTypeAdapter!!.data.size>0){
                    typeName = (packageTypeAdapter!!.data[i] as PackageTypeEntity).package_type_name
                    type = (packageTypeAdapter!!.data[i] as PackageTypeEntity).package_type_id

                    packageTypeAdapter!!.setSelectID((packageTypeAdapter!!.data[i] as PackageTypeEntity).package_type_id)
                }
            }
        }
        rv_choose_three.adapter=packageTypeAdapter
    }

    private fun initListener() {
        tv_cancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })

        // num is clamped to 1..weight_limit, so with a limit of 5, pressing + at 5 stays at 5. With
        // no value yet, either button sets num to 1.
        img_less.setOnClickListener { num = if((num ?: 1) > 1) num!! - 1 else 1
            // Writing the text fires the watcher, which parses the same value back into num.
            et_number.setText(num.toString())
        }

        img_add.setOnClickListener { num = if((num ?: 0) < weight_limit) (num ?: 0) + 1 else weight_limit
            et_number.setText(num.toString())
        }

        tv_ok.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {

                // Checks run in order. A missing type is reported before a missing weight, and
                // only one toast shows per press.
                if (type!!.isEmpty()){
                    ToastUtil.showShort("请选择物品类型")
                }else if(et_number.text.toString().isEmpty()){
                    ToastUtil.showShort("请输入物品重量")
                }else{
                    // Reports the field text as typed rather than num, along with the selected id
                    // and its name.
                    listener!!.onProductTypeDialogRefresh(et_number.text.toString(),type!!,typeName)
                    dismiss()
                }
            }
        })

        // Built from weight_limit, so it only reflects the limit because initData has already run.
        et_number.filters = arrayOf<InputFilter>(CashierInputFilter("1",weight_limit.toString()))

        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s.toString()
                // Clearing the field leaves num at its last value. For example, with num at 7,
                // clearing the field and pressing plus gives 8.
                if (input.isNotEmpty()) {
                    num = Integer.parseInt(input)
                }
            }
        })
    }

    override fun show() {
        super.show()
        window!!.apply{
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setGravity(Gravity.BOTTOM)
        }
        setCanceledOnTouchOutside(true)
    }

    override fun dismiss() {
        // The keyboard is hidden only when the focused view is a TextView, which the EditText
        // et_number is. This runs before super.dismiss() while the focused view's window token is
        // still valid.
        val focus = currentFocus
        if (focus is TextView) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focus.windowToken, 0)
        }
        super.dismiss()
    }

    fun setOnProductTypeDialogRefreshListener(listener: OnProductTypeDialogClickListener){
        this.listener = listener
    }

}
