/*
 * Shows the user's emergency contacts in a one-column list and lets the user add, edit and mark
 * them, and turn automatic trip sharing on or off for a chosen hour range. Every change goes
 * through EmergencyContactPresenter. Each of its callbacks either redraws the screen from fetched
 * data or starts a new contactList fetch, so the screen is rebuilt from the response after each
 * write. The share hours and the allowed range from contactList are kept as strings and later
 * parsed as integers for SecurityAutoShareDialog. The presenter must be created and attached in
 * initView before getContactList or any write runs, and it is detached in onDestroy.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.mine.R
import com.dordeno.mine.dialog.SecurityAutoShareDialog
import com.dordeno.mine.entity.EmergencyContactEntity
import com.dordeno.mine.entity.EmergencyContacterBean
import com.dordeno.mine.presenter.EmergencyContactPresenter
import com.dordeno.mine.view.EmergencyContactView

class EmergencyContactActivity : BaseActivity(), EmergencyContactView {

    /**
     * Size of the contact list from the last fetch; the add button refuses to open the editor once
     * it reaches 3.
     */
    private var contactCount = 0
    /**
     * ISChecked and ISChangeSwitch hold the switch state and origin of the last share request, so
     * openRouteShare only shows its toast when sharing was turned on by the switch and not by a
     * dialog time change.
     */
    private var ISChecked = false
    private var ISChangeSwitch = false
    private lateinit var presenter: EmergencyContactPresenter
    private var mAdapter: ContactListAdapter? = null
    /**
     * These four hour values stay empty until the first fetch fills them; the time row parses all
     * four with toInt.
     */
    var shareTripTimeFirst = ""
    var shareTripTimeLast = ""
    var timeRangeStart = ""
    var timeRangeEnd = ""

    override fun getLayoutId() = R.layout.activity_emergency_contact

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContactList()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "紧急联系人"
        findViewById<RecyclerView>(R.id.recycler_contact).layoutManager = GridLayoutManager(this@EmergencyContactActivity, 1)
        presenter = EmergencyContactPresenter(this@EmergencyContactActivity)
        presenter.attachView(this@EmergencyContactActivity)
    }

    override fun initData() {
    }

    fun getContactList() {
        // No fetch is made while the presenter has no attached view.
        if (presenter.isViewAttached) presenter.contactList()
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_add_contact).setOnClickListener {
            if (contactCount >= 3) {
                ToastUtil.showShort("您最多只能添加3位紧急联系人")
                return@setOnClickListener
            }
            // Request code 1 is sent, but onActivityResult checks only the result code.
            startActivityForResult(Intent(this@EmergencyContactActivity, EmergencyContactEditActivity::class.java), 1)
        }
        // Besides user taps, this listener also fires when contactList sets isChecked from server
        // data and the value changes.
        findViewById<Switch>(R.id.switch_auto_share).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.tv_share_title).setTextColor(getResources().getColor(R.color.colorTextDeep))
                findViewById<TextView>(R.id.tv_time).setTextColor(getResources().getColor(R.color.colorTextDeep))
            } else {
                findViewById<TextView>(R.id.tv_share_title).setTextColor(getResources().getColor(R.color.colorTextSmall))
                findViewById<TextView>(R.id.tv_time).setTextColor(getResources().getColor(R.color.colorTextSmall))
            }
            // The request is skipped while either share hour is empty; for example "8" and "20"
            // are sent as "8:00-20:00" with isChangeSwitch true.
            if(!TextUtils.isEmpty(shareTripTimeFirst)&& !TextUtils.isEmpty(shareTripTimeLast))changeRouteShare(isChecked,true,timeFormat(shareTripTimeFirst,shareTripTimeLast))

        }

        findViewById<LinearLayout>(R.id.ll_auto_share_time).setOnClickListener {
            // The dialog opens only while sharing is on, and it expects all four hour fields to
            // hold integer strings.
            if (findViewById<Switch>(R.id.switch_auto_share).isChecked) {
                val securityAutoShareDialog = SecurityAutoShareDialog(this@EmergencyContactActivity, shareTripTimeFirst.toInt(), shareTripTimeLast.toInt(), timeRangeStart.toInt(), timeRangeEnd.toInt())
                securityAutoShareDialog.setOnDialogClickListener(object : IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        securityAutoShareDialog.dismiss()
                        findViewById<TextView>(R.id.tv_time).text = str
                        // The dialog's text is sent unchanged; isChangeSwitch false keeps
                        // openRouteShare from showing the toast.
                        changeRouteShare(true,false, str)
                    }
                })
                securityAutoShareDialog.show()
            }
        }
    }

    fun changeRouteShare(isChecked: Boolean,isChangeSwitch:Boolean, shareTripTime: String) {
        // The flags are stored before the attach check, so they change even when no request is
        // sent.
        ISChecked = isChecked
        ISChangeSwitch=isChangeSwitch
        if (!presenter.isViewAttached) return
        presenter.openRouteShare(if (isChecked) "1" else "0", shareTripTime)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 from the editor means a contact was saved, so the list is fetched again.
        when (resultCode) {
            1 -> getContactList()
        }
    }

    fun updateContact(id: String, name: String?, mobile: String?, isChecked: Boolean?) {
        if (!presenter.isViewAttached) return
        // isChecked must be non-null; a null name or mobile is sent as the text "null".
        presenter.updateEmergencyContact(id, name.toString(), mobile.toString(), if (isChecked!!) "1" else "0")
    }

    override fun contactList(t: Any) {
        t as ResultObject<*>
        // Responses whose code is not 1 are ignored; the data must be an EmergencyContactEntity
        // with non-null share and contactList.
        if (t.code == 1) {
            t.data?.let {
                it as EmergencyContactEntity
                findViewById<Switch>(R.id.switch_auto_share).isChecked = "1" == it.share!!.auto_share_trip
                shareTripTimeFirst = it.share!!.share_time_first
                shareTripTimeLast = it.share!!.share_time_last
                timeRangeStart = it.share!!.time_first
                timeRangeEnd = it.share!!.time_last
                findViewById<TextView>(R.id.tv_time).text = timeFormat(shareTripTimeFirst, shareTripTimeLast)
                contactCount = it.contactList!!.size
                val currentAdapter = mAdapter
                // The first response builds the adapter and its click handler; later responses
                // only swap the adapter's data.
                if (currentAdapter == null) {
                    mAdapter = ContactListAdapter(it.contactList)
                    mAdapter?.setOnItemClickListener { adapter, view, position ->
                        val contactItem = adapter.data[position] as EmergencyContacterBean // 得到当前的item数据
                        startActivityForResult(Intent(this@EmergencyContactActivity, EmergencyContactEditActivity::class.java).apply {
                            putExtra("id", contactItem.id.toString())
                            putExtra("name", contactItem.name)
                            putExtra("mobile", contactItem.mobile)
                            // selectStatus is taken from the row's visible checkbox, not from the
                            // bean's status.
                            if (view.findViewById<CheckBox>(R.id.cb_check).isChecked) {
                                putExtra("selectStatus", "1")
                            } else {
                                putExtra("selectStatus", "0")
                            }
                        }, 1)
                    } // 设置点击事件
                    findViewById<RecyclerView>(R.id.recycler_contact).adapter = mAdapter
                } else currentAdapter.replaceData(it.contactList!!)
            }
        }
    }


    private fun timeFormat(startTime: String, endTime: String): String {
        // The hours get ":00" appended, so "8" and "20" become "8:00-20:00".
        val time = "$startTime:00-$endTime:00"
        return time
    }


    inner class ContactListAdapter(listData: List<EmergencyContacterBean>?) : BaseQuickAdapter<EmergencyContacterBean, BaseViewHolder>(R.layout.item_emergency_contact, listData) {
        override fun convert(mHolder: BaseViewHolder?, data: EmergencyContacterBean?) {
            mHolder?.apply {
                setText(R.id.tv_item_name, data?.name)
                setText(R.id.tv_item_mobile, data?.mobile)
                val checkBox = getView<CheckBox>(R.id.cb_check)
                // A status of 1 means the contact is marked.
                checkBox?.isChecked = data?.status == 1
                // Checkbox visibility follows the switch at bind time; rows are bound again when
                // replaceData runs after each fetch.
                if (findViewById<Switch>(R.id.switch_auto_share).isChecked) {
                    checkBox.visibility = View.VISIBLE
                } else {
                    checkBox.visibility = View.GONE
                }
                // The update is sent with the checkbox's new state; the updateEmergencyContact
                // callback then fetches the list again.
                checkBox?.setOnClickListener { updateContact(data?.id.toString(), data?.name, data?.mobile, checkBox?.isChecked) }
            }
        }

    }

    override fun updateEmergencyContact() {
        getContactList()
    }

    override fun openRouteShare() {
        // The toast shows only when the last request turned sharing on from the switch listener.
        if(ISChecked&&ISChangeSwitch)ToastUtil.showShort(getResources().getString(R.string.open_share_toast))
        getContactList()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
