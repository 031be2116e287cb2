/*
 * Lets the user pick a city and then a specific address for either the trip start (tag 1) or the
 * trip end (tag 2), swapping a city-list fragment and a location-search fragment inside one frame.
 * initView reads the intent extras and builds both fragments, and init adds them and shows one,
 * depending on tag and edit mode. Typing in etCity filters the city list. A ChooseCityEvent
 * records the chosen city and switches to the location fragment, where each edit of etLoc is
 * forwarded through textWatcher. An AddressEntity event ends the flow: it posts AddressFromToEvent
 * carrying the tag and finishes.
 */
package com.dordeno.intercity_main.ui.flash

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.event.ChooseCityEvent
import com.dordeno.base_library.event.ShowAddressEvent
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_main.R

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_flash_choose_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlashChooseAddressActivity : BaseFragmentActivity() {

    private var startAddress: AddressEntity? = null
    private var startCityId: Int = 0
    private var endCityId: Int = 0
    private var fromPushOrder: Boolean = false
    private var tag = 1 //1 起点   2 终点
    private var startName = ""
    /**
     * Area id passed in by the caller, or -1 when none was given; for an end pick it filters the
     * destination city list.
     */
    private var startAreaId = -1
    /**
     * Area id of the currently chosen city, sent with every location query by textWatcher.
     */
    private var selectAreaId = -1
    private lateinit var cityFragment: FlashChooseCityFragment
    private lateinit var locFragment: FlashChooseLocFragment
    /**
     * Coordinates of the chosen city; replaced by an empty PointEntity whenever city choice
     * restarts or a new city is set.
     */
    private var pointEntity = PointEntity()
    private var line_time_text = ""
    /**
     * 1 means an existing address is being edited: the city field is locked and the screen opens
     * on the location list.
     */
    private var isupdate = 0
    /**
     * Read by etLoc's focus listener to decide whether focusing it reopens the location list;
     * etCity's watcher clears it on every edit.
     */
    private var isClickLoc = false
    /**
     * Copied from the chosen area; the pickup range goes into each location query, and
     * contain_trip is stamped onto end addresses.
     */
    private var delivery_pickup_range = 0
    private var delivery_contain_trip = 0
    override fun getLayoutId(): Int = R.layout.activity_flash_choose_address

    override fun initView() {
        if (intent.hasExtra("tag")) {
            tag = intent.getIntExtra("tag", 1)
        }
        if (intent.hasExtra("isupdate")) { //编辑地址
            // In edit mode the city cannot be changed, so the city field is disabled and the
            // bottom image is hidden.
            etCity.isEnabled = false
            acimg_bottom.visibility = View.GONE
            isupdate = intent.getIntExtra("isupdate", 0)
            if (intent.hasExtra("title")) {
                startName = intent.getStringExtra("title")
            }
        } else {
            etCity.isEnabled = true
            acimg_bottom.visibility = View.VISIBLE
        }
        // A start pick reads startName and pointEntity without hasExtra checks, so the launching
        // intent must supply both, or the non-null assignment and cast fail.
        if (tag == 1) {
            startName = intent.getStringExtra("startName")
            pointEntity = intent.getSerializableExtra("pointEntity") as PointEntity
            etLoc.hint = resources.getString(R.string.intercity_flash_input_start_address)
        } else {
            etLoc.setHint(resources.getString(R.string.intercity_flash_input_end_address))
        }
        if (intent.hasExtra("startAreaId")) {
            startAreaId = intent.getIntExtra("startAreaId", -1)
            // Starting selectAreaId equal to startAreaId lets location queries made before any new
            // city pick use the passed area.
            selectAreaId = startAreaId
        }
        if (intent.hasExtra("startAddress")) {
            startAddress = intent.getSerializableExtra("startAddress") as AddressEntity
            // Overwrites the address's area id with startAreaId as text, which is "-1" when no
            // startAreaId extra was given.
            startAddress!!.area_id = startAreaId.toString()
        }
        if (intent.hasExtra("startCityId")) {
            startCityId = intent.getIntExtra("startCityId", -1)
        }
        if (intent.hasExtra("endCityId")) {
            endCityId = intent.getIntExtra("endCityId", -1)
        }
        fromPushOrder = intent.getBooleanExtra("fromPushOrder", false)
        // New start picks get an unfiltered list (-1); edited start picks and every end pick get
        // startAreaId, e.g. 12, so the list is built around that area.
        cityFragment = if (tag == 1) {
            if (isupdate == 1) FlashChooseCityFragment.getInstance(startAreaId) else FlashChooseCityFragment.getInstance(-1)
        } else {
            FlashChooseCityFragment.getInstance(startAreaId)
        }
        locFragment = FlashChooseLocFragment.getInstance(tag, startAreaId.toString(),
                "", startName, pointEntity)
        // init adds both fragments, so it must run after they are created above.
        init()
        // Editing passes both city ids to the location fragment so its queries span the existing
        // route.
        if (isupdate == 1) {
            locFragment.setFromAreaId(startCityId)
            locFragment.setEndAreaId(endCityId)
        }
    }

    private fun init() {
        // Both fragments share one container and are afterwards toggled with show/hide rather than
        // replaced, so each keeps its state.
        supportFragmentManager.beginTransaction()
                .add(R.id.frame, cityFragment)
                .add(R.id.frame, locFragment)
                .commitAllowingStateLoss()

        // Start picks and end edits open on the location list with the city name filled in; new
        // end picks open on the city list.
        when (tag) {
            1 -> {
                tv_title.text = resources.getString(R.string.intercity_main_from)
                etCity.setText(startName)
                etCity.hint = ""
                etLoc.requestFocus()
                etLoc.setSelection(etLoc.text.length)
                supportFragmentManager.beginTransaction()
                        .show(locFragment)
                        .hide(cityFragment)
                        .commitAllowingStateLoss()
            }
            2 -> {
                tv_title.text = resources.getString(R.string.intercity_main_to)
                // An isupdate value other than 0 or 1 applies no show/hide here, leaving both
                // added fragments as they are.
                when (isupdate) {
                    0 -> {
                        etCity.requestFocus()
                        supportFragmentManager.beginTransaction()
                                .hide(locFragment)
                                .show(cityFragment)
                                .commitAllowingStateLoss()
                    }
                    1 -> {
                        etCity.setText(startName)
                        etLoc.requestFocus()
                        etCity.hint = ""
                        etLoc.setSelection(etLoc.text.length)
                        supportFragmentManager.beginTransaction()
                                .show(locFragment)
                                .hide(cityFragment)
                                .commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    override fun initData() {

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

        ll_from_loc.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Outside edit mode, tapping the from row restarts city choice: both fields are
                // cleared and the full list (start) or the list filtered by startAreaId (end) is
                // reloaded.
                if (isupdate != 1) {
                    etCity.setText("")
                    etLoc.setText("")
                    etCity.requestFocus()
                    etCity.setSelection(etCity.text.length)
                    etCity.hint = getString(R.string.intercity_main_input_city_name)
                    if (tag == 1) {
                        cityFragment.getCityList("", "")
                    } else {
                        cityFragment.getCityList("", startAreaId.toString())
                    }
                    chooseCity()
                }
            }
        })

        etLoc.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // A tap on the address field with no city yet shows a prompt and moves focus back
                // to the city field.
                if (etCity.text.length == 0) {
                    showToast("请先选择城市")
                    etCity.requestFocus()
                    etCity.setSelection(etCity.text.length)
                }
            }
        })

        etCity.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Gaining focus resets city choice exactly like tapping ll_from_loc, again skipped
                // in edit mode.
                if (hasFocus && v == etCity) {
                    if (isupdate != 1) {
                        etCity.setText("")
                        etLoc.setText("")
                        etCity.requestFocus()
                        etCity.hint = getString(R.string.intercity_main_input_city_name)
                        etCity.setSelection(etCity.text.length)
                        if (tag == 1) {
                            cityFragment.getCityList("", "")
                        } else {
                            cityFragment.getCityList("", startAreaId.toString())
                        }
                        chooseCity()
                    }
                }
            }
        }

        etLoc.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus && v == etLoc) {
                    if (isClickLoc) {
                        chooseLoc()
                    }

                }
            }
        }

        iv_from_loc_del.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                etLoc.setText("")
            }
        })
        // etLoc uses the textWatcher field rather than an inline watcher, so the event handlers
        // can detach and reattach it.
        etLoc.addTextChangedListener(textWatcher)
        etCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit re-queries the city list with the typed text, filtered by startAreaId
                // for end picks, and restores the hint only when the field is empty.
                isClickLoc = false
                val str = s.toString()
                if (tag == 1) {
                    cityFragment.getCityList(str, "")
                } else {
                    cityFragment.getCityList(str, startAreaId.toString())
                }
                if (str.length > 0) {
                    etCity.hint = ""
                } else {
                    etCity.hint = getString(R.string.intercity_main_input_city_name)
                }
            }
        })
    }

    /**
     * A city was picked in the list; the start branch also updates startCityId, startName and
     * startAreaId, while the end branch keeps the start area and records endCityId and the line
     * time name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChooseCityEvent) {
        if (tag == 1) {
            isClickLoc = true
            // setText runs etCity's text watcher at once, which re-filters the city list by this
            // title and sets isClickLoc back to false.
            etCity.setText(event.areaEntity.title)
            etCity.hint = ""
            startCityId = event.areaEntity.area_id
            startName = event.areaEntity.title
            startAreaId = event.areaEntity.area_id
            selectAreaId = event.areaEntity.area_id
            locFragment.setSpecificAddress(event.areaEntity.specific_address)

            locFragment.setpareaCity(event.areaEntity.parea!!)
            pointEntity = PointEntity()
            if (event.areaEntity != null && event.areaEntity.point.length > 0 && event.areaEntity.point.split(",").size >= 2) {
                pointEntity.lon = event.areaEntity.point.split(",")[0].toDouble()
                pointEntity.lat = event.areaEntity.point.split(",")[1].toDouble()
            }
            delivery_pickup_range = event.areaEntity.delivery_pickup_range
            delivery_contain_trip = event.areaEntity.delivery_contain_trip
            // For a start pick, the chosen city is the from area.
            locFragment.setFromAreaId(startCityId)
            chooseLoc()
        } else {
            isClickLoc = true
            etCity.setText(event.areaEntity.title)
            etCity.hint = ""
            locFragment.setSpecificAddress(event.areaEntity.specific_address)
            locFragment.setpareaCity(event.areaEntity.parea!!)
            pointEntity = PointEntity()
            if (event.areaEntity != null && event.areaEntity.point.length > 0 && event.areaEntity.point.split(",").size >= 2) {
                pointEntity.lon = event.areaEntity.point.split(",")[0].toDouble()
                pointEntity.lat = event.areaEntity.point.split(",")[1].toDouble()
            }
            selectAreaId = event.areaEntity.area_id
            endCityId = event.areaEntity.area_id
            line_time_text = event.areaEntity.line_time_name
            delivery_pickup_range = event.areaEntity.delivery_pickup_range
            delivery_contain_trip = event.areaEntity.delivery_contain_trip
            // For an end pick, the from area stays the passed start area and the chosen city
            // becomes the end area.
            locFragment.setFromAreaId(startAreaId)
            locFragment.setEndAreaId(selectAreaId)
            chooseLoc()
        }
    }

    /**
     * Applies an area like the ChooseCityEvent handler but sets no coordinates, specific address,
     * parent area, line time or fragment area ids, and does not change startCityId or endCityId.
     */
    fun set(areaEntity: AreaEntity) {
        if (tag == 1) {
            etCity.setText(areaEntity.title)
            etCity.hint = ""
            startName = areaEntity.title
            startAreaId = areaEntity.area_id
            selectAreaId = areaEntity.area_id
            pointEntity = PointEntity()
            delivery_pickup_range = areaEntity.delivery_pickup_range
            delivery_contain_trip = areaEntity.delivery_contain_trip
            chooseLoc()
        } else {
            etCity.setText(areaEntity.title)
            etCity.hint = ""
            pointEntity = PointEntity()
            selectAreaId = areaEntity.area_id
            delivery_pickup_range = areaEntity.delivery_pickup_range
            delivery_contain_trip = areaEntity.delivery_contain_trip
            chooseLoc()
        }
    }

    /**
     * Each change to etLoc sends the selected area id as text (12 becomes "12"), the query, the
     * city name, the point, false and the pickup range to the location fragment.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            locFragment.setPoint(selectAreaId.toString() + "", s.toString(), etCity.text.toString(), pointEntity, false, delivery_pickup_range)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowAddressEvent) {
        // The watcher is detached while the text is set, so displaying the address does not start
        // a new search.
        etLoc.removeTextChangedListener(textWatcher)
        etLoc.setText(event.str)
        etLoc.addTextChangedListener(textWatcher)
    }


    /**
     * The final address pick: the keyboard is hidden and the result is posted with the tag; end
     * addresses first receive delivery_contain_trip and the line time name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEntity) {
        etLoc.removeTextChangedListener(textWatcher)
        etLoc.setText(event.name)
        val views = ArrayList<View>()
        views.add(etCity)
        views.add(etLoc)
        KeyboardUtil.hideSoftKeyboard(this, views)
        // A tag other than 1 or 2 posts nothing and leaves the watcher detached, but the activity
        // still finishes.
        when (tag) {
            1 -> {
                EventBus.getDefault().post(AddressFromToEvent(tag, event))
                etLoc.addTextChangedListener(textWatcher)
            }
            2 -> {
                event.delivery_contain_trip = delivery_contain_trip
                event.line_time_name = line_time_text
                EventBus.getDefault().post(AddressFromToEvent(tag, event))
                etLoc.addTextChangedListener(textWatcher)
            }
        }
        finish()
    }

    /**
     * Returns to the city list; clearing etLoc runs textWatcher, so the location fragment gets an
     * empty query with the reset point.
     */
    private fun chooseCity() {
        pointEntity = PointEntity()
        etCity.requestFocus()
        etCity.setSelection(etLoc.text.length)
        etLoc.setText("")
        supportFragmentManager.beginTransaction()
                .show(cityFragment)
                .hide(locFragment)
                .commitAllowingStateLoss()
    }

    /**
     * Clearing etLoc first runs textWatcher, so the location fragment starts from an empty query
     * for the current selectAreaId before it is shown.
     */
    private fun chooseLoc() {
        etLoc.setText("")
        etLoc.requestFocus()
        supportFragmentManager.beginTransaction()
                .show(locFragment)
                .hide(cityFragment)
                .commitAllowingStateLoss()
    }
}
