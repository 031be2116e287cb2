/*
 * Lets the user choose a passenger's name and mobile number from a history list, by typing it, or
 * through the system contact picker. initView builds the presenter and the history list, which has
 * a header and a clickable footer for clearing it. initData asks the presenter for the history,
 * and the result comes back through getContactHistory. Every choice goes through confirm, which
 * checks the input, saves it as history, posts a ContactEvent on the default EventBus and closes
 * the screen. The presenter is attached in initView and detached in onDestroy, and each presenter
 * call first checks isViewAttached.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.os.Build
import android.provider.ContactsContract
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageButton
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
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.event.ContactEvent
import com.dordeno.intercity_order.presenter.ChangePassengerPresenter
import com.dordeno.intercity_order.view.ChangePassengerView

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class ChangePassengerActivity : BaseActivity(),ChangePassengerView {
    private lateinit var presenter: ChangePassengerPresenter
    private lateinit var adapter: HistoryAdapter
    /**
     * Created in initView and given its click handler in initListener, so initView must run before
     * initListener or this lateinit property throws.
     */
    private lateinit var footer: TextView
    private lateinit var tvRight: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_intercity_change_passenger
    }

    override fun initView() {
        // The presenter is created and attached before any other setup, because initData,
        // saveHistory and delHistory act only while isViewAttached is true.
        presenter = ChangePassengerPresenter(this)
        presenter.attachView(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.update_other_call)
        findViewById<RecyclerView>(R.id.rv_history).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_history)
                .addItemDecoration(MyItemDecoration())
        adapter = HistoryAdapter()
        findViewById<RecyclerView>(R.id.rv_history).adapter = adapter

        val headerView = TextView(this)
        headerView.text = "历史记录"
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        headerView.setBackgroundResource(R.color.colorWhite)
        headerView.setTextColor(resources.getColor(R.color.colorTextMiddle))
        // Header and footer fill the list's width and wrap their content's height.
        headerView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headerView.setPadding(DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 12f), 0, DensityUtil.dip2px(this, 12f))
        adapter.addHeaderView(headerView)

        footer = TextView(this)
        footer.text = "清除历史记录"
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        footer.setBackgroundResource(R.color.colorWhite)
        footer.setTextColor(resources.getColor(R.color.colorTextSmall))
        footer.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        footer.setPadding(0, DensityUtil.dip2px(this, 12F), 0, DensityUtil.dip2px(this, 12f))
        footer.gravity = Gravity.CENTER

        // Only on SDK levels above 23 does the footer get the theme's selectableItemBackground as
        // a touch-feedback foreground; on older levels it shows no pressed state.
        if (Build.VERSION.SDK_INT > 23) {
            val value = TypedValue()
            theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
            val attribute = intArrayOf(android.R.attr.selectableItemBackground)
            // Turns the resolved theme resource into a drawable, and the TypedArray is recycled
            // once that single value has been read.
            val typedArray = theme.obtainStyledAttributes(value.resourceId, attribute)
            footer.foreground = typedArray.getDrawable(0)
            typedArray.recycle()
        }
        adapter.addFooterView(footer)

        tvRight = findViewById(R.id.tv_right)
    }

    override fun initData() {
        if (presenter.isViewAttached()) {
            presenter.getHistoryList()
        }
    }

    override fun getContactHistory(list: List<UserMesEntity>) {
        // The whole history card is hidden for an empty list, so the header and the clear footer
        // do not appear with no entries under them.
        findViewById<CardView>(R.id.cv_rec).visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        adapter.setNewData(list)
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        footer.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                CommonDialog(this@ChangePassengerActivity,"确定清除历史记录？","确定","取消")
                        .setOnDialogClickListener(object :IDialogClickListener{
                            override fun setOnClickListener(str: String) {
                                // Only a callback string equal to "ok" clears the history; any
                                // other string, such as the cancel button's, does nothing.
                                if (str=="ok"){
                                    delHistory()
                                }
                            }
                        }).show()
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            val name = this.adapter.data[position].name
            val mobile = this.adapter.data[position].mobile
            confirm(name,mobile)
        }
        tvRight.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Typed values are checked by confirm in the same way as a tapped history entry.
                val name = findViewById<EditText>(R.id.et_name).text.toString()
                val phone = findViewById<EditText>(R.id.etNumber).text.toString()
                confirm(name,phone)
            }
        })
        val contact = findViewById<TextView>(R.id.tv_contact)
        contact.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent()
                intent.action = Intent.ACTION_PICK
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // Asks the picker for phone data rows, so the returned Uri points at a phone entry
                // with a name and a number.
                intent.type = "vnd.android.cursor.dir/phone_v2"
                // request code of the contact picker, checked in onActivityResult
                startActivityForResult(intent, 48)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is read only for this request code and only when the returned Intent is
        // non-null.
        if (requestCode == 48 && data != null) {
            var phoneNumber: String? = null
            var contactName: String? = null
            val contactData = data.data
            val cursor = contactData?.let {
                contentResolver.query(it, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                        null, null, null)
            }
            // Each row overwrites the previous values, so if several rows come back, the last
            // row's name and number are used.
            while (cursor != null && cursor.moveToNext()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            }
            cursor?.close()
            // Dashes become spaces and then all spaces are removed, e.g. "138-0013 8000" → "138
            // 0013 8000" → "13800138000".
            phoneNumber = phoneNumber?.replace("-".toRegex(), " ")?.replace(" ".toRegex(), "")
            findViewById<EditText>(R.id.etNumber).setText(phoneNumber)
            findViewById<EditText>(R.id.et_name).setText(contactName)
        }
    }

    /**
     * Checks run in a fixed order: empty name, then empty phone, then phone format, and the first
     * failure shows its toast and stops.
     */
    private fun confirm(name: String, phone: String) {
        if (TextUtils.isEmpty(name)) {
            this.showToast("请输入乘车人姓名")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            this.showToast("请输入乘车人手机号")
            return
        }

        // The number must be exactly 11 digits, starting with 1 and then 3–9. "13800138000"
        // matches, "12800138000" fails on its second digit, and "+8613800138000" fails on the
        // leading plus.
        val pattern: Pattern = Pattern.compile("^1[3456789]\\d{9}$")
        val matcher: Matcher = pattern.matcher(phone)
        if (matcher.matches()) {
            saveHistory(name,phone)
            // The entry is saved before the event is posted, and the screen closes only after
            // posting, so receivers get the chosen contact as it leaves.
            EventBus.getDefault().post(ContactEvent(name,phone))
            KeyboardUtil.hideSoftKeyboard(this)
            finish()
        } else {
            this.showToast("请检查您的输入格式是否有误")
        }
    }

    /**
     * When the presenter is not attached, nothing is saved and no message is shown.
     */
    private fun saveHistory(name: String, phone: String) {
        if (presenter.isViewAttached()) {
            presenter.addHistory(name,phone)
        }
    }

    /**
     * Like saveHistory, this silently does nothing when the presenter is not attached.
     */
    private fun delHistory(){
        if (presenter.isViewAttached()) {
            presenter.delHistory()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops the presenter from reaching this view after it is destroyed.
        presenter.detachView()
    }

}
