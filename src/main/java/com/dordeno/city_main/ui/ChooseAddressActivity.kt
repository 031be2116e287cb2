/*
 * Lets the user pick a pickup address (tag 1) or a destination address (tag 2) by first choosing a
 * city and then searching for a location inside it. A city-list fragment and a location-search
 * fragment share one frame, and only one is visible at a time. Editing or focusing etCity shows
 * and filters the city list, while text in etLoc is pushed to the location fragment as a search.
 * The fragments answer through EventBus: a ChooseCityEvent fixes the city and switches to location
 * search, and an AddressEntity event ends the screen. That event either posts the pickup back or
 * opens the order screen with both addresses. initView reads the intent extras first and then
 * calls init to attach the fragments.
 */
package com.dordeno.city_main.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.city_main.R
import com.dordeno.city_main.evenbus.ChooseCityEvent

import kotlinx.android.synthetic.main.activity_choose_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择上下车地址
 */
class ChooseAddressActivity : BaseFragmentActivity() {


    /**
     * 1起点,2目的地
     */
    private var tag = 1
    /**
     * Pickup address from the intent, forwarded to the order screen with only area_id changed;
     * stays null when no extra is given.
     */
    private var startAddress: AddressEntity? = null
    /**
     * Set only when a destination is chosen in tag 2.
     */
    private var endAddress: AddressEntity? = null

    /**
     * Area id of the current city; -1 means none. It is replaced whenever a city is picked and is
     * used as the city context for location searches in both tags.
     */
    private var startAreaId: Int = -1
    private var endAreaId: Int = -1
    private var startName = ""
    private var endName = ""
    /**
     * orderType, appointmentTime and is_taxi are only passed along: all three go to the order
     * screen, and is_taxi also goes to the city fragment.
     */
    private var orderType = 1
    private var appointmentTime = ""
    private var is_taxi = 0
    private lateinit var locFragment: ChooseLocFragment
    private lateinit var cityFragment: ChooseCityFragment

    /**
     * Point handed to the location fragment. Tag 1 takes it from the intent, and it is reset to an
     * empty PointEntity whenever a city is chosen or the city list is reopened.
     */
    private var pointEntity = PointEntity()

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_address
    }

    override fun initData() {

    }

    override fun initView() {
        if (intent.hasExtra("tag")) {
            tag = intent.getIntExtra("tag", 1)
        }
        if (tag == 1) {
            // Tag 1 requires a pointEntity extra, because this non-null cast throws if the extra
            // is missing.
            pointEntity = intent.getSerializableExtra("pointEntity") as PointEntity
            etLoc.hint = resources.getString(R.string.city_main_input_start_address)
        } else {
            etLoc.hint = resources.getString(R.string.city_main_input_end_address)
        }
        if (intent.hasExtra("startAreaId")) {
            startAreaId = intent.getIntExtra("startAreaId", -1)

        }
        if (intent.hasExtra("startName")) {
            startName = intent.getStringExtra("startName")
        }
        // The area id is read above first so it can be stamped here; for example, startAreaId 12
        // gives area_id "12", and no startAreaId extra gives "-1".
        if (intent.hasExtra("startAddress")) {
            startAddress = intent.getSerializableExtra("startAddress") as AddressEntity
            startAddress!!.area_id = startAreaId.toString()
        }
        if (intent.hasExtra("appointmentTime")) {
            appointmentTime = intent.getStringExtra("appointmentTime")
        }
        if (intent.hasExtra("orderType")) {
            orderType = intent.getIntExtra("orderType", 1)
        }
        if (intent.hasExtra("is_taxi")) {
            is_taxi = intent.getIntExtra("is_taxi", 0)
        }
        // The pickup city list gets -1 instead of an area id, while the destination list gets the
        // pickup's area id.
        cityFragment = if (tag == 1) {
            ChooseCityFragment.getInstance(tag, -1, is_taxi)
        } else {
            ChooseCityFragment.getInstance(tag, startAreaId, is_taxi)
        }
        // The location fragment starts with an empty keyword and the pickup city as its context.
        locFragment = ChooseLocFragment.getInstance(tag, startAreaId.toString(), "", startName, pointEntity)
        init()
    }

    private fun init() {
        // Both fragments are added to the same container; the transaction below then decides which
        // one is visible.
        supportFragmentManager.beginTransaction()
                .add(R.id.frame, cityFragment)
                .add(R.id.frame, locFragment)
                .commit()
        when (tag) {
            1 -> {
                tv_title.text = resources.getString(R.string.city_main_from)
                // Both tags prefill the city field with the pickup city name, so a destination
                // defaults to the pickup's city.
                etCity.setText(startName)
                etCity.hint = ""
                etLoc.requestFocus()
                etLoc.setSelection(etLoc.text.length)
                supportFragmentManager.beginTransaction()
                        .show(locFragment)
                        .hide(cityFragment)
                        .commit()

            }
            2 -> {
                tv_title.text = resources.getString(R.string.city_main_to)
                etCity.setText(startName)
                etCity.hint = ""
                etLoc.requestFocus()
                etLoc.setSelection(etLoc.text.length)
                // Tag 2 also makes etLoc focusable and forces the soft keyboard open so the
                // destination can be typed at once.
                etLoc.isFocusable = true
                etLoc.isFocusableInTouchMode = true

                val service = etLoc.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                service.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS)
                etLoc.requestFocus()

                supportFragmentManager.beginTransaction()
                        .show(locFragment)
                        .hide(cityFragment)
                        .commit()

            }
        }
    }


    override fun initListener() {
        tv_quxiao.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        // Tapping the city row clears both fields, reloads the whole city list with an empty
        // filter and switches to it.
        ll_from_loc.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                etCity.setText("")
                etLoc.setText("")
                etCity.requestFocus()
                etCity.setSelection(etCity.text.length)
                etCity.hint = getString(R.string.city_main_input_city_name)
                if (tag == 1) {
                    cityFragment.getCityList("", "")
                } else {
                    cityFragment.getCityList("", "")
                }

                chooseCity()
            }
        })


        // Entering a location requires a city: with an empty city field the user is told to choose
        // one first, and focus moves back to the city field.
        etLoc.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (etCity.text.isEmpty()) {
                    showToast("请先选择城市")
                    etCity.requestFocus()
                    etCity.setSelection(etCity.text.length)
                }
            }
        })

        // When the city field gains focus, it does the same reset as tapping the city row.
        etCity.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasfocus: Boolean) {
                if (hasfocus) {
                    when (view) {
                        etCity -> {
                            etCity.setText("")
                            etLoc.setText("")
                            etCity.requestFocus()
                            etCity.hint = getString(R.string.city_main_input_city_name)
                            etCity.setSelection(etCity.text.length)
                            if (tag == 1) {
                                cityFragment.getCityList("", "")
                            } else {
                                cityFragment.getCityList("", "")
                            }
                            chooseCity()
                        }
                    }
                }
            }
        }



        etLoc.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasfocus: Boolean) {
                if (hasfocus) {
                    when (view) {
                        etLoc -> {
                            // Switches to location search only when isClickLoc is set (see the
                            // field below).
                            if (isClickLoc) {
                                chooseLoc()
                            }
                        }
                    }
                }
            }
        }

        iv_from_loc_del.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                etLoc.setText("")
            }
        })

        // Every edit reruns the location search with the current city, text and point, with the
        // last flag false. This includes clears made in code.
        etLoc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                val content: String = edit.toString()
                locFragment.setPoint(startAreaId.toString(), content, startName, pointEntity, false)
            }

            override fun beforeTextChanged(charSequence: CharSequence?,
                                           i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?,
                                       i: Int, i1: Int, i2: Int) {

            }
        })

        // Every edit of the city field clears isClickLoc and refilters the city list by the typed
        // text. The hint is shown only when the field is empty.
        etCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                isClickLoc = false
                val content: String = edit.toString()
                if (tag == 1) {
                    cityFragment.getCityList(content, "")
                } else {
                    cityFragment.getCityList(content, "")
                }

                if (content.isNotEmpty()) {
                    etCity.hint = ""
                } else {
                    etCity.hint = getString(R.string.city_main_input_city_name)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?,
                                           i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?,
                                       i: Int, i1: Int, i2: Int) {

            }
        })


    }

    /**
     * Set by a city selection event and cleared by any edit of the city field; it decides whether
     * focusing etLoc opens location search.
     */
    private var isClickLoc = false

    /**
     * Runs when the city fragment reports a choice. The chosen city becomes the search context and
     * the point is reset. The location fragment is then refreshed with an empty keyword and the
     * flag true, and shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChooseCityEvent) {

        isClickLoc = true
        etCity.setText(event.areaEntity.title)
        etCity.hint = ""
        startName = event.areaEntity.title
        startAreaId = event.areaEntity.area_id


        pointEntity = PointEntity()
        event.areaEntity.line_pickup_range
        locFragment.setPoint(startAreaId.toString(), "", startName, pointEntity, true)



        chooseLoc()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEntity) {
        etLoc.setText(event.name)
        when (tag) {

            1 -> {
                EventBus.getDefault().post(AddressFromToEvent(tag,event))
            }
            2 -> {
                KeyboardUtil.hideSoftKeyboard(this)
                val list = ArrayList<View>()
                list.add(etCity)
                list.add(etLoc)
                // The second call also hides the keyboard for the listed fields.
                KeyboardUtil.hideSoftKeyboard(this as Context, list)
                endAddress = event
                // The route adds FLAG_ACTIVITY_NEW_TASK. The appointment time goes out under the
                // key appointTime, which differs from the incoming appointmentTime extra.
                ARouter.getInstance().build("/city_order/PushCityOrderActivity")
                        .withSerializable("startAddress", startAddress)
                        .withSerializable("endAddress", endAddress)
                        .withString("appointTime", appointmentTime)
                        .withInt("orderType", orderType)
                        .withInt("is_taxi", is_taxi)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation()
            }
        }
        finish()
    }


    /**
     * Switches to the city list. Clearing etLoc here runs its watcher, so the location fragment
     * also receives an empty search.
     */
    private fun chooseCity() {
        pointEntity = PointEntity()
        etCity.requestFocus()
        etCity.setSelection(etLoc.text.length)
        etLoc.setText("")
        supportFragmentManager.beginTransaction()
                .show(cityFragment)
                .hide(locFragment)
                .commit()
    }

    /**
     * Clearing etLoc first runs its watcher, so the location fragment restarts from an empty
     * keyword before it is shown.
     */
    private fun chooseLoc() {
        etLoc.setText("")
        etLoc.requestFocus()
        supportFragmentManager.beginTransaction()
                .show(locFragment)
                .hide(cityFragment)
                .commit()
    }

    /**
     * The keyboard is hidden after the default back handling runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtil.hideSoftKeyboard(this)

    }

}
