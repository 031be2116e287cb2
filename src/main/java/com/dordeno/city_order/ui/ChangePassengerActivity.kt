/*
 * Lets the user set the passenger for a city order in one of three ways: typing a name and mobile,
 * picking a phone contact, or tapping an earlier entry in a history list. initView builds the list
 * with a header and a clearable footer, initData asks ChangePassengerPresenter for history, and
 * the list comes back through getPassengerHistory. Every route ends in confirm, which validates
 * the pair, stores it through the presenter, posts it on the default EventBus as a UserMesEntity
 * and closes the screen. The presenter is attached in initView and detached in onDestroy, and each
 * presenter call here is guarded by isViewAttached.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.TextView

import com.dordeno.base_library.adapter.HistoryAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserMesEntity
import com.dordeno.base_library.utils.DensityUtil
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.MyItemDecoration
import com.dordeno.city_order.R
import com.dordeno.city_order.presenter.ChangePassengerPresenter
import com.dordeno.city_order.view.ChangePassengerView

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_change_passenger.*
import org.greenrobot.eventbus.EventBus

class ChangePassengerActivity : BaseActivity(), ChangePassengerView {
    private lateinit var presenter: ChangePassengerPresenter
    private lateinit var adapter: HistoryAdapter
    /**
     * Created in initView and given its click handler in initListener, so initView must run first
     * or the lateinit access throws.
     */
    private lateinit var footer: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_change_passenger
    }

    override fun initView(){
        presenter = ChangePassengerPresenter(this)
        presenter.attachView(this)
        tv_title.text = resources.getString(R.string.city_order_change_passenger)
        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.addItemDecoration(MyItemDecoration())
        adapter = HistoryAdapter()
        rv_history.adapter = adapter
        val header = TextView(this)
        header.text = "历史记录"
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        header.setBackgroundResource(R.color.colorWhite)
        header.setTextColor(resources.getColor(R.color.colorTextMiddle))
        header.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT)
        header.setPadding(
                DensityUtil.dip2px(this,10f),DensityUtil.dip2px(this,12f),
                0,DensityUtil.dip2px(this,12f))
        adapter.addHeaderView(header)
        footer = TextView(this)
        footer.text = "清除历史记录"
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        footer.setBackgroundResource(R.color.colorWhite)
        footer.setTextColor(resources.getColor(R.color.colorTextSmall))
        footer.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT)
        footer.setPadding(0,DensityUtil.dip2px(this,12f),
                0,DensityUtil.dip2px(this,12f))
        footer.gravity = Gravity.CENTER
        // ripple foreground on the footer where supported
        if (Build.VERSION.SDK_INT > 23){
            // Runs only on API 24 and later; it resolves the theme's selectableItemBackground to a
            // resource id, then reads its drawable through a TypedArray that is recycled once the
            // drawable is taken.
            val typedValue = TypedValue()
            theme.resolveAttribute(android.R.attr.selectableItemBackground,typedValue,true)
            val attribute = intArrayOf(android.R.attr.selectableItemBackground)
            val typedArray = theme.obtainStyledAttributes(typedValue.resourceId, attribute)
            footer.foreground = typedArray.getDrawable(0)
            typedArray.recycle()
        }
        adapter.addFooterView(footer)
    }

    override fun initData(){
        // History is requested only while the presenter still holds this view; the result arrives
        // in getPassengerHistory.
        if(presenter.isViewAttached){
            presenter.getPassengerHistory()
        }
    }

    override fun getPassengerHistory(list: List<UserMesEntity>) {
        // Hides cv_rec when the list is empty and shows it otherwise; the adapter receives the
        // list either way.
        cv_rec.visibility = if(list.isEmpty()) View.GONE else View.VISIBLE
        adapter.setNewData(list)
    }

    override fun initListener(){
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        ll_choose_passenger.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Opens the phone-number contact picker; request code 48 must match the check in
                // onActivityResult or the pick is ignored.
                val intent = Intent()
                intent.action = "android.intent.action.PICK"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.type = "vnd.android.cursor.dir/phone_v2"
                startActivityForResult(intent, 48)
            }
        })
        btn_certain.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Typed input goes through the same validation as a tapped history row.
                confirm(et_name.text.toString(),etNumber.text.toString())
            }
        })
        footer.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                CommonDialog(this@ChangePassengerActivity,"确定清除历史记录？", "确定", "取消")
                        .setOnDialogClickListener(object : IDialogClickListener {
                            override fun setOnClickListener(which: String) {
                                // Only the dialog's "ok" result clears history; any other value
                                // leaves it untouched.
                                if (which == "ok") {
                                    delHistory()
                                }
                            }
                        })
                        .show()
            }
        })
        // A tapped history row is validated and confirmed exactly like typed input.
        adapter.setOnItemClickListener { _, _, position ->
            confirm(
                    adapter.data[position].name!!,
                    adapter.data[position].mobile!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and picks that return no Intent are ignored.
        if (requestCode == 48 && data != null) {
            val uri = data.data
            var number: String? = null
            val resolver = contentResolver
            var phoneCursor: Cursor? = null
            // With no uri the cursor stays null, the loop below does nothing, and both fields are
            // set to null.
            if (uri != null) {
                phoneCursor = resolver.query(uri, arrayOf(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
            }
            var userName: String? = null
            // If the cursor holds several rows, the last row's name and number are the ones kept.
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                userName = phoneCursor.getString(
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                number = phoneCursor.getString(
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            }
            phoneCursor?.close()
            // strip separators from the picked number
            if (null != number) {
                // Dashes become spaces and then every space is removed, so "138-1234 5678" becomes
                // "13812345678".
                number = number.replace("-".toRegex(), " ").replace(" ".toRegex(), "")
            }
            // The picked values only fill the fields; nothing is confirmed until btn_certain is
            // pressed.
            etNumber.setText(number)
            et_name.setText(userName)
        }
    }

    private fun confirm(passengerName:String,passengerPhone:String){
        // Checks run in order: empty name, empty phone, then format. The first failure shows a
        // toast and returns with nothing saved or posted.
        if (TextUtils.isEmpty(passengerName)) {
            showToast("请输入乘车人姓名")
            return
        }
        if (TextUtils.isEmpty(passengerPhone)) {
            showToast("请输入乘车人手机号")
            return
        }
        // Accepts exactly 11 digits, starting with 1 and with a second digit from 3 to 9:
        // "13812345678" passes, while "12812345678" or a number with spaces or a country prefix
        // fails.
        val p = Pattern.compile("^1[3456789]\\d{9}$")
        val m = p.matcher(passengerPhone)
        if (m.matches()) {
            // On success the pair is stored, broadcast to EventBus subscribers as a UserMesEntity,
            // the keyboard is hidden and the activity finishes.
            saveHistory(passengerName, passengerPhone)
            EventBus.getDefault().post(UserMesEntity(passengerName,passengerPhone))
            KeyboardUtil.hideSoftKeyboard(this)
            finish()
        } else {
            showToast("请检查您的输入格式是否有误")
        }
    }

    /**
     * Both history helpers silently do nothing if the presenter has lost its view.
     */
    private fun saveHistory(passengerName:String,passengerPhone:String){
        if(presenter.isViewAttached){
            presenter.addHistory(passengerName,passengerPhone)
        }
    }
    private fun delHistory(){
        if(presenter.isViewAttached){
            presenter.delHistory()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        presenter.detachView()
    }
}
