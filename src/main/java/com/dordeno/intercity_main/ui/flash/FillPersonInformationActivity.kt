/*
 * Collects the sender's (tag 1) or receiver's (tag 2) address and contact for a delivery order,
 * and shows a list of past records that the user can pick from. initView reads intent extras into
 * the address and contact fields before anything else uses them. initData then asks the presenter
 * for history, which comes back through getAreaHistorySuccess. A result leaves the screen in one
 * of three ways: AddressFromToEvent and FlashAddressPersonFromToEvent posts on EventBus, the
 * pushed order screen, or ItineraryListActivity. For receivers picked from history, the choice
 * between the last two waits for the presenter's isHaveTrip callback. The phone contact picker
 * returns through onActivityResult under request code 48.
 */
package com.dordeno.intercity_main.ui.flash

import android.content.Intent
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.adapter.FlashHistoryAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.FlashHistoryRecordEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.event.FlashAddressPersonFromToEvent
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.GetFlashHistoryListPresenter
import com.dordeno.intercity_main.ui.ItineraryListActivity
import com.dordeno.intercity_main.view.FlashView

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_fill_person_information.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description  :寄货人/收货人信息填写界面
 */
class FillPersonInformationActivity : BaseActivity(), FlashView {
    /**
     * Created and attached in initView; every later call first checks isViewAttached, so calls
     * made after detaching are skipped rather than sent.
     */
    private var getFlashHistoryListPresenter: GetFlashHistoryListPresenter? = null
    private var flashHistoryAdapter: FlashHistoryAdapter? = null
    /**
     * Chooses sender mode (1) or receiver mode (2). It is also sent, as a string, to the presenter
     * to scope history loading and deletion, and carried in every posted event.
     */
    private var tag = 1  //1 寄出 2 寄到
    private var startLoc = ""
    private var startName = ""
    /**
     * Stays -1 when the caller passes no startAreaId, and that -1 is then written into
     * startAddress.area_id as the string "-1".
     */
    private var startAreaId = -1
    private var selectAreaId = -1
    /**
     * Only read from the intent in sender mode; it supplies the coordinates copied into
     * startAddress and is forwarded to the address chooser.
     */
    private var pointEntity = PointEntity()
    /**
     * Mutated in place by initView, by history clicks and by onEvent. It is sent unchanged in
     * receiver mode as the pickup side of the order.
     */
    private var startAddress: AddressEntity = AddressEntity()
    private var endAddress: AddressEntity = AddressEntity()
    /**
     * Sender contact passed in by the caller; in receiver mode it is forwarded with the typed
     * receiver contact to the next screen.
     */
    private var startPersonName = ""
    private var startPersonPhone = ""
    private var endPersonName = ""
    private var endPersonPhone = ""
    /**
     * Default 0 here, but -1 when the extra is present yet read as missing; both ids are only
     * forwarded to the address chooser.
     */
    private var startCityId = 0
    private var endCityId = 0
    /**
     * Only the value 1 prefills the receiver fields in initView; the mere presence of the extra is
     * what hides history and switches the submit and history paths.
     */
    private var isupdate = 0    //推送修改

    override fun getLayoutId(): Int {
        return R.layout.activity_fill_person_information
    }

    override fun initView() {
        getFlashHistoryListPresenter = GetFlashHistoryListPresenter(this)
        getFlashHistoryListPresenter!!.attachView(this)
        flashHistoryAdapter = FlashHistoryAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = flashHistoryAdapter
        // Without the extra the screen runs in sender mode.
        if (intent.hasExtra("tag"))
            tag = intent.getIntExtra("tag", 1)
        // Contact extras are copied only when non-empty, so an empty string leaves the field at
        // "".
        if (intent.hasExtra("startPersonName")) {
            if (intent.getStringExtra("startPersonName").length > 0)
                startPersonName = intent.getStringExtra("startPersonName")!!
        }
        if (intent.hasExtra("startPersonPhone")) {
            if (intent.getStringExtra("startPersonPhone").length > 0)
                startPersonPhone = intent.getStringExtra("startPersonPhone")!!
        }
        if (intent.hasExtra("endPersonName")) {
            if (intent.getStringExtra("endPersonName").length > 0)
                endPersonName = intent.getStringExtra("endPersonName")!!
        }
        if (intent.hasExtra("endPersonPhone")) {
            if (intent.getStringExtra("endPersonPhone").length > 0)
                endPersonPhone = intent.getStringExtra("endPersonPhone")!!
        }
        if (intent.hasExtra("startCityId")) {
            startCityId = intent.getIntExtra("startCityId", -1)
        }
        if (intent.hasExtra("endCityId")) {
            endCityId = intent.getIntExtra("endCityId", -1)
        }
        // The presence of this extra marks editing an already pushed order. History is hidden at
        // once, and the title becomes the city name; in sender mode, startName is later
        // overwritten from the startName extra.
        if (intent.hasExtra("isupdate")) {
            layout_history.visibility = View.GONE
            isupdate = intent.getIntExtra("isupdate", 0)
            if (intent.hasExtra("title"))
                startName = intent.getStringExtra("title")!!
        }
        // Must run before the startAddress block below, which stamps startAreaId onto the
        // deserialized address.
        if (intent.hasExtra("startAreaId")) {
            startAreaId = intent.getIntExtra("startAreaId", -1)
            selectAreaId = startAreaId
        }
        if (intent.hasExtra("startAddress")) {
            startAddress = intent.getSerializableExtra("startAddress") as AddressEntity
            startAddress.area_id = startAreaId.toString()
        }
        if (intent.hasExtra("endAddressEntity"))
            endAddress = intent.getSerializableExtra("endAddressEntity") as AddressEntity
        // Sender mode requires the startName, pointEntity and startLoc extras; the cast and the
        // non-null assertion throw if they are absent.
        if (tag == 1) {    //寄件人
            tv_title.text = "寄货人信息"
            startName = intent.getStringExtra("startName")
            pointEntity = intent.getSerializableExtra("pointEntity") as PointEntity
            startLoc = intent.getStringExtra("startLoc")!!
            // City and location are joined without a separator, e.g. "CityA" + "Road 5" gives
            // "CityARoad 5"; tv_ok later only checks that this text is non-empty.
            tv_location.text = startName + startLoc
            et_person.setText(startPersonName)
            et_phone.setText(startPersonPhone)
            // Overwrites whatever startAddress came from the intent with the passed point, so in
            // sender mode the startLoc, startName and pointEntity extras win.
            startAddress.area_id = startAreaId.toString()
            startAddress.city = startName
            startAddress.name = startLoc
            startAddress.address = startLoc
            startAddress.lat = pointEntity.lat.toString()
            startAddress.lon = pointEntity.lon.toString()
        } else {
            tv_title.text = "收货人信息"
            // In receiver mode without isupdate == 1 the location and contact fields start empty,
            // and the user must choose an address first.
            if (isupdate == 1) {
                tv_location.text = endAddress.city + endAddress.name
                et_person.setText(endPersonName)
                et_phone.setText(endPersonPhone)
            }
        }
    }

    /**
     * Requests history for the current mode; getAreaHistorySuccess receives the list.
     */
    override fun initData() {
        if (getFlashHistoryListPresenter!!.isViewAttached) {
            getFlashHistoryListPresenter!!.getFlashHistoryList(tag.toString())
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        img_choose_person.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent()
                // Opens the system picker over phone numbers; request code 48 is matched in
                // onActivityResult.
                intent.action = "android.intent.action.PICK"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.type = "vnd.android.cursor.dir/phone_v2"
                startActivityForResult(intent, 48)
            }
        })

        // Deletes the stored history for this mode; delSuccess then hides the history panel.
        layout_delete.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (getFlashHistoryListPresenter!!.isViewAttached) {
                    getFlashHistoryListPresenter!!.delHistoryRecord(tag.toString())
                }
            }
        })
        layout_location.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Sender mode passes the current city, area and point so the chooser can start
                // there; when editing a pushed order it also forwards the city ids and the update
                // flag.
                if (tag == 1) {    //寄出
                    val intent = Intent(this@FillPersonInformationActivity, FlashChooseAddressActivity::class.java)
                    intent.putExtra("tag", 1)
                    intent.putExtra("startName", startName)
                    intent.putExtra("startAreaId", startAreaId)
                    intent.putExtra("pointEntity", pointEntity as Serializable)
                    if (getIntent().hasExtra("isupdate")) {
                        intent.putExtra("isupdate", isupdate)
                        intent.putExtra("fromPushOrder", true)
                        intent.putExtra("startCityId", startCityId)
                        intent.putExtra("endCityId", endCityId)
                    }
                    LogUtil.log("BWQ", "${pointEntity.lat},,, ${pointEntity.lon}")
                    startActivity(intent)
                } else {    //寄到
                    val intent = Intent(this@FillPersonInformationActivity, FlashChooseAddressActivity::class.java)
                    intent.putExtra("tag", 2)
                    intent.putExtra("startAddress", startAddress as Serializable)
                    if (getIntent().hasExtra("isupdate")) {
                        intent.putExtra("fromPushOrder", true)
                        intent.putExtra("isupdate", isupdate)
                        intent.putExtra("title", endAddress.city)
                        intent.putExtra("startCityId", startCityId)
                        intent.putExtra("endCityId", endCityId)
                        // When editing, the chooser is scoped to the receiver's existing area.
                        // This requires endAddress.area_id to hold a decimal integer string, or
                        // toInt throws.
                        intent.putExtra("startAreaId", endAddress.area_id.toInt())
                    } else
                        intent.putExtra("startAreaId", startAreaId)
                    startActivity(intent)
                }
            }
        })
        // Validation stops at the first failure with a toast and returns without finishing. The
        // order is: location text, name, phone present, then phone length exactly 11. Only the
        // length is checked, so "1381234567" (10 characters) fails, while any 11 characters pass.
        tv_ok.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val text = tv_location.text
                val isLocation = text.isNotEmpty()
                if (!isLocation) {
                    ToastUtil.showShort("请选择地址信息")
                    return
                }
                val isPerson = et_person.text.isNotEmpty()
                if (!isPerson) {
                    ToastUtil.showShort("请填写联系人姓名")
                    return
                }
                val isPhone = et_phone.text.isNotEmpty()
                if (!isPhone) {
                    ToastUtil.showShort("请填写联系人电话")
                    return
                }
                val isPhoneLength = et_phone.text.length == 11
                if (!isPhoneLength) {
                    ToastUtil.showShort("请输入正确的手机号")
                    return
                }

                // Sender mode only reports back through two events. Receiver mode reports back
                // when editing. Otherwise it moves forward: delivery_contain_trip == 1 opens the
                // itinerary list, and any other value opens the order screen in a new task.
                when (tag) {
                    1 -> {
                        EventBus.getDefault().post(AddressFromToEvent(tag, startAddress))
                        EventBus.getDefault().post(FlashAddressPersonFromToEvent(tag, startAddress, et_person.text.toString(), et_phone.text.toString()))
                    }
                    2 -> {
                        KeyboardUtil.hideSoftKeyboard(this@FillPersonInformationActivity)
                        if (getIntent().hasExtra("isupdate"))
                            EventBus.getDefault().post(FlashAddressPersonFromToEvent(tag, endAddress, et_person.text.toString(), et_phone.text.toString()))
                        else {
                            if (endAddress.delivery_contain_trip != 1) {
                                ARouter.getInstance().build("/flash/PushIntercityFlashOrderActivity")
                                        .withSerializable("startAddress", startAddress)
                                        .withSerializable("endAddress", endAddress)
                                        .withString("startPersonName", startPersonName)
                                        .withString("startPersonPhone", startPersonPhone)
                                        .withString("endPersonName", et_person.text.toString())
                                        .withString("endPersonPhone", et_phone.text.toString())
                                        .withString("line_time_text", endAddress.line_time_name)
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .navigation(this@FillPersonInformationActivity)
                            } else {
                                val intent = Intent(this@FillPersonInformationActivity, ItineraryListActivity::class.java)
                                intent.putExtra("startAddress", startAddress)
                                intent.putExtra("endAddress", endAddress)
                                intent.putExtra("line_time_text", endAddress.line_time_name)
                                intent.putExtra("startPersonName", startPersonName)
                                intent.putExtra("startPersonPhone", startPersonPhone)
                                intent.putExtra("endPersonName", et_person.text.toString())
                                intent.putExtra("endPersonPhone", et_phone.text.toString())
                                intent.putExtra("type", 2)
                                intent.putExtra("business_type", 3)
                                startActivity(intent)
                            }
                        }
                    }
                }
                // Runs for every tag after the branch, so the screen closes even when tag is
                // neither 1 nor 2.
                finish()
            }
        })
        // Does nothing when the adapter has no records.
        flashHistoryAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (flashHistoryAdapter!!.data == null || flashHistoryAdapter!!.data.size <= 0) {
                return@setOnItemClickListener
            }
            when (tag) {
                1 -> {
                    // Sender pick: copies the record's from-side fields into startAddress and
                    // reports them with the stored sender contact, then closes at once without
                    // validating the form.
                    startAddress.area_id = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).from_area_id
                    startAddress.city = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).from_city
                    startAddress.name = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).from_location
                    startAddress.address = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).from_location
                    startAddress.lat = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).from_latitude
                    startAddress.lon = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).from_longitude
                    EventBus.getDefault().post(AddressFromToEvent(tag, startAddress))
                    EventBus.getDefault().post(FlashAddressPersonFromToEvent(tag, startAddress, (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).sender_name, (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).sender_mobile))
                    finish()
                }
                2 -> {
                    KeyboardUtil.hideSoftKeyboard(this@FillPersonInformationActivity)
                    // When editing a pushed order, the clicked record is ignored and the current
                    // endAddress and typed contact are posted; the screen stays open here.
                    if (getIntent().hasExtra("isupdate")) {
                        EventBus.getDefault().post(FlashAddressPersonFromToEvent(tag, endAddress, et_person.text.toString(), et_phone.text.toString()))
                    } else {
                        // Copies the record's to-side fields into endAddress, then asks whether a
                        // trip covers the start and end areas. The screen closes only when
                        // isHaveTrip answers.
                        endAddress.city = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).to_city
                        endAddress.lat = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).to_latitude
                        endAddress.lon = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).to_longitude
                        endAddress.name = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).to_location
                        endAddress.area_id = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).to_area_id
                        endAddress.address = (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).to_location

                        if (getFlashHistoryListPresenter!!.isViewAttached)
                            getFlashHistoryListPresenter!!.isHaveTrip(
                                    startAddress.area_id,
                                    endAddress.area_id,
                                    (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).receiver_name,
                                    (flashHistoryAdapter!!.data[position] as FlashHistoryRecordEntity).receiver_mobile)
                    }
                }
            }
        }
    }


    /**
     * Updates the location text for any tag, but replaces startAddress or endAddress only for tags
     * 1 and 2. The address is required to be non-null, since each use asserts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressFromToEvent) {
        KeyboardUtil.hideSoftKeyboard(this@FillPersonInformationActivity)
        tv_location.text = event.addressEntity!!.city + event.addressEntity!!.name
        if (event.tag == 1) {    //寄件人
            startAddress = event.addressEntity!!
        } else if (event.tag == 2) { //寄到
            endAddress = event.addressEntity!!
        }
    }


    /**
     * An empty result hides the panel and leaves the adapter's previous data unchanged.
     */
    override fun getAreaHistorySuccess(list: List<FlashHistoryRecordEntity>) {
        if (list.isEmpty()) {
            layout_history.visibility = View.GONE
            return
        }
        // Stamps every record with the current mode before handing the list to the adapter.
        for (i in list) {
            i.tag = tag
        }
        flashHistoryAdapter!!.setNewData(list)
        // History stays hidden while editing a pushed order even when records arrive.
        if (intent.hasExtra("isupdate"))
            layout_history.visibility = View.GONE
        else
            layout_history.visibility = View.VISIBLE
    }

    /**
     * Hides the panel only; the adapter still holds the old records.
     */
    override fun delSuccess() {
        layout_history.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts to any result carrying data under request code 48, whatever the resultCode.
        if (requestCode == 48 && data != null) {
            data.apply {
                val contactData = data.getData()
                var number: String? = null
                var contactName: String? = null
                val cursor = contentResolver.query(contactData!!, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)!!
                // When the query returns several rows, the last one wins; with no rows, name and
                // number stay null.
                while (cursor.moveToNext()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close()
                if (number != null) {
                    // Dashes become spaces and then all spaces are removed, e.g. "138-1234 5678"
                    // gives "13812345678".
                    number = number.replace("-".toRegex(), " ");
                    number = number.replace(" ".toRegex(), "");
                }

                et_phone.setText(number)
                et_person.setText(contactName)
            }
        }
    }

    /**
     * Handles the trip check started by a receiver history click. Code 1 opens the itinerary list
     * and code 2 opens the order screen, both with the record's receiver contact and msg as
     * line_time_text. Any other code only closes the screen.
     */
    override fun isHaveTrip(code: Int, name: String, phone: String, msg: String) {
        when (code) {
            1 -> {
                val intent = Intent(this@FillPersonInformationActivity, ItineraryListActivity::class.java)
                intent.putExtra("startAddress", startAddress)
                intent.putExtra("endAddress", endAddress)
                intent.putExtra("startPersonName", startPersonName)
                intent.putExtra("startPersonPhone", startPersonPhone)
                intent.putExtra("endPersonName", name)
                intent.putExtra("endPersonPhone", phone)
                intent.putExtra("type", 2)
                intent.putExtra("line_time_text", msg)
                intent.putExtra("business_type", 3)
                startActivity(intent)
            }
            2 -> {
                ARouter.getInstance().build("/flash/PushIntercityFlashOrderActivity")
                        .withSerializable("startAddress", startAddress)
                        .withSerializable("endAddress", endAddress)
                        .withString("startPersonName", startPersonName)
                        .withString("startPersonPhone", startPersonPhone)
                        .withString("endPersonName", name)
                        .withString("endPersonPhone", phone)
                        .withString("line_time_text", msg)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(this@FillPersonInformationActivity)
            }
        }
        // Closes after either navigation, and also for unmatched codes.
        finish()
    }
}
