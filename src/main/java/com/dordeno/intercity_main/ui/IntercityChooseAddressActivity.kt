/*
 * Runs a two-step picker for one end of an intercity trip. A city list fragment and a location
 * search fragment sit in one frame, and only one of them is shown at a time. tag picks the end
 * being chosen (1 start, 2 destination), and intent extras supply the carried city, its area ids
 * and whether the city is locked (isupdate). Typing in etCity refilters the city list. A
 * ChooseCityEvent stores the chosen city's area id, coordinates and line settings, then switches
 * to location search, which textWatcher feeds with each etLoc edit. An AddressEntity event ends
 * the flow: it posts the address back or opens the next booking screen, then finishes.
 */
package com.dordeno.intercity_main.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.AddressFromToEvent
import com.dordeno.base_library.event.ChooseCityEvent
import com.dordeno.base_library.event.IntercityChooseToCityEvent
import com.dordeno.base_library.event.ShowAddressEvent
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_main.R

import kotlinx.android.synthetic.main.activity_intercity_choose_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntercityChooseAddressActivity : BaseFragmentActivity() {
    private var tag = 1//1始发地2目的地
    private var isupdate = 0//是否是跳转过来的，1是，0不是
    private lateinit var cityFragment: ChooseCityFragment
    private lateinit var locFragment: IntercityChooseLocFragment
    private var startName = ""//从上一页带过来的起点或终点的城市
    private var startAreaId=-1//从上一页带过来的起点城市areaid
    private var startCityId=0//从上一页带过来的中途的起点城市areaid
    private var endCityId=0//从上一页带过来的中途的终点城市areaid
    private var selectAreaId = -1//选择的城市的areaid
    /**
     * Coordinates of the chosen city. They are replaced with an empty PointEntity on each city
     * pick and in chooseCity, and passed to locFragment with every location query.
     */
    private var pointEntity = PointEntity()
    private var isClickLoc = false//城市列表是否被点击，如果不点击，不切换到搜索地点页面
    private var line_pickup_range = 0//可接驾范围
    private var line_contain_trip = 0//是否有途径点
    private var line_time_text="" //行程时间
    private var trip_point_type=1//途径点类型
    /**
     * Only filled from the intent; it is handed on unchanged as the start address when a
     * destination is confirmed.
     */
    private var startAddress:AddressEntity?=null//上车地址
    private var fromPushOrder=false//是否是从发布包车订单界面跳转的

    override fun getLayoutId(): Int {
        return R.layout.activity_intercity_choose_address
    }

    /**
     * Extras are read in a fixed order that matters: tag must be known before the tag branch, and
     * startAreaId must be read before startAddress, because startAddress.area_id is copied from it
     * (otherwise it would get "-1").
     */
    override fun initView() {
        if (intent.hasExtra("trip_point_type")) {//站点类型
            trip_point_type = intent.getIntExtra("trip_point_type",1)
        }
        if(intent.hasExtra("tag")) {
            tag=intent.getIntExtra("tag",1)
        }
        // The mere presence of the "isupdate" extra disables city editing and hides the arrow,
        // whatever its value; isupdate itself takes the passed value.
        if(intent.hasExtra("isupdate")) {
            etCity.setEnabled(false)
            acimg_bottom.visibility=View.GONE
            isupdate=intent.getIntExtra("isupdate",0)
            //带入传过来的城市名
            if (intent.hasExtra("title")) {
                startName=intent.getStringExtra("title")
            }
        }else{
            etCity.setEnabled(true)
            acimg_bottom.visibility=View.VISIBLE
        }
        // For the start end, "startName" overrides any "title" read above, and the non-null cast
        // requires the pointEntity extra to be present whenever tag is 1.
        if (tag == 1) {
            startName=intent.getStringExtra("startName")
            pointEntity= intent.getSerializableExtra("pointEntity") as PointEntity
            etLoc.hint = resources.getString(R.string.intercity_main_input_start_address)
        } else{
            etLoc.hint= resources.getString(R.string.intercity_main_input_end_address)
        }
        if(intent.hasExtra("startAreaId")) {
            startAreaId=intent.getIntExtra("startAreaId", -1)
            selectAreaId=startAreaId
        }
        if(intent.hasExtra("startAddress")) {
            startAddress=intent.getSerializableExtra("startAddress") as AddressEntity
            startAddress!!.area_id=startAreaId.toString()
        }
        if(intent.hasExtra("startCityId")) {
            startCityId=intent.getIntExtra("startCityId", -1)
        }
        if(intent.hasExtra("endCityId")) {
            endCityId=intent.getIntExtra("endCityId", -1)
        }
        fromPushOrder=intent.getBooleanExtra("fromPushOrder",false)
        // A fresh start pick gives the city list -1, while a locked start or any destination pick
        // passes startAreaId, e.g. startAreaId 12 gives getInstance(12, 2) for a destination.
        cityFragment = if (tag==1){
            if (isupdate ==1){
                ChooseCityFragment.getInstance(startAreaId,tag)
            }else{
                ChooseCityFragment.getInstance(-1,tag)
            }
        }else {
            ChooseCityFragment.getInstance(startAreaId,tag)
        }
        // The area id goes in as text, so "-1" is passed when no startAreaId extra was given.
        locFragment= IntercityChooseLocFragment.getInstance(tag,startAreaId.toString(),"",startName,pointEntity)
        init()
        // When locked, the location fragment gets both city ids from the extras, the same pair
        // onEvent sets after a destination city is picked.
        if (isupdate ==1){
            locFragment.setFromAreaId(startCityId)
            locFragment.setEndAreaId(endCityId)
        }
    }

    /**
     * Both fragments are added to the same frame in one transaction; a second transaction then
     * decides which one is visible. A start pick always opens on location search with the carried
     * city. A destination pick does so only when isupdate is 1, and otherwise opens the city list
     * with etCity focused.
     */
    private fun init() {
        supportFragmentManager.beginTransaction()
                .add(R.id.frame, cityFragment)
                .add(R.id.frame, locFragment)
                .commitAllowingStateLoss()

        if (tag==1){
            tv_title.text = resources.getString(R.string.intercity_main_from)
            etCity.setText(startName)//自动带入城市的名字
            etCity.hint=""
            etLoc.requestFocus()
            etLoc.setSelection(etLoc.text.length)
            supportFragmentManager.beginTransaction().show(locFragment).hide(cityFragment).commitAllowingStateLoss()
        }else{
            tv_title.text = resources.getString(R.string.intercity_main_to)
            if (isupdate == 1){//带入城市后直接进入地点选择
                etCity.setText(startName)//自动带入城市的名字
                etCity.hint=""
                etLoc.requestFocus()
                etLoc.setSelection(etLoc.text.length)
                supportFragmentManager.beginTransaction().show(locFragment).hide(cityFragment).commitAllowingStateLoss()
            }else{
                etCity.requestFocus()
                supportFragmentManager.beginTransaction().hide(locFragment).show(cityFragment).commitAllowingStateLoss()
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
        // Tapping the city row resets both fields and reloads the list unfiltered; only
        // destination picks pass startAreaId as the second argument.
        ll_from_loc.setOnClickListener (object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                if (isupdate != 1){//isupdate为1时不允许修改城市
                    etCity.setText("")
                    etLoc.setText("")
                    etCity.requestFocus()
                    etCity.setSelection(etCity.text.length)
                    etCity.hint=getString(R.string.intercity_main_input_city_name)
                    if (tag == 1){
                        cityFragment.getCityList("","")
                    }else{
                        cityFragment.getCityList("",startAreaId.toString())
                    }
                    chooseCity()
                }
            }

        })
        etLoc.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Location entry needs a city first; an empty city field sends focus back to
                // etCity with a toast.
                if (etCity.text.length == 0) {
                    showToast("请先选择城市")
                    etCity.requestFocus()
                    etCity.setSelection(etCity.text.length)
                }
            }
        })
        etCity.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                // etCity.setText("") here also fires the city TextWatcher synchronously, so
                // getCityList runs once from that watcher and once more below.
                if (p1 && p0 == etCity && isupdate != 1) {//isupdate为1时不允许修改城市
                    etCity.setText("")
                    etLoc.setText("")
                    etCity.requestFocus()
                    etCity.hint=getString(R.string.intercity_main_input_city_name)
                    etCity.setSelection(etCity.text.length)
                    if (tag == 1) {
                        cityFragment.getCityList("", "")
                    } else {
                        cityFragment.getCityList("",startAreaId.toString())
                    }
                    chooseCity()
                }
            }
        }
        etLoc.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                // isClickLoc is set when a city event arrives and cleared on any etCity text
                // change, so focusing etLoc only switches panes while that flag holds.
                if (p1 && p0 == etLoc && isClickLoc) {
                    chooseLoc()
                }
            }
        }
        iv_from_loc_del.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                etLoc.setText("")
            }
        })

        // The same textWatcher instance is detached and reattached in the event handlers, so it
        // must stay one shared object.
        etLoc.addTextChangedListener(textWatcher)
        etCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                var str = p0.toString()
                // Any change to the city text, including programmatic setText calls, clears
                // isClickLoc and refilters the list with the current text.
                isClickLoc = false//城市输入变化后需重新选择城市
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

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * The start branch overwrites startAreaId and startName. The destination branch leaves them
     * alone, stores the pick in selectAreaId and gives locFragment both the from and end ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cityEvent: ChooseCityEvent) {
        if (tag == 1) {
            isClickLoc = true
            // setText runs the city watcher at once, so the list is refiltered by the chosen
            // title.
            etCity.setText(cityEvent.areaEntity.title)
            etCity.hint = ""
            startName = cityEvent.areaEntity.title
            startAreaId = cityEvent.areaEntity.area_id
            selectAreaId =cityEvent.areaEntity.area_id
            locFragment.setSpecificAddress(cityEvent.areaEntity.specific_address)
            // The start branch requires parea to be non-null here, while the destination branch
            // skips the call when it is null.
            locFragment.setpareaCity(cityEvent.areaEntity.parea!!)
            pointEntity= PointEntity()
            if (cityEvent.areaEntity!=null&&cityEvent.areaEntity.point.length>0){
                if (cityEvent.areaEntity.point.split(",").size>=2){
                    pointEntity!!.lon=cityEvent.areaEntity.point.split(",")[0].toDouble()
                    pointEntity!!.lat=cityEvent.areaEntity.point.split(",")[1].toDouble()
                }
            }
            line_pickup_range=cityEvent.areaEntity.line_pickup_range
            line_contain_trip=cityEvent.areaEntity.line_contain_trip
            chooseLoc()
        } else {
            isClickLoc = true
            etCity.setText(cityEvent.areaEntity.title)
            locFragment.setSpecificAddress(cityEvent.areaEntity.specific_address)
            if (cityEvent.areaEntity.parea!=null){
                locFragment.setpareaCity(cityEvent.areaEntity.parea!!)
            }
            etCity.hint = ""
            pointEntity= PointEntity()
            if (cityEvent.areaEntity!=null&&cityEvent.areaEntity.point.length>0){
                if (cityEvent.areaEntity.point.split(",").size>=2){
                    pointEntity!!.lon=cityEvent.areaEntity.point.split(",")[0].toDouble()
                    pointEntity!!.lat=cityEvent.areaEntity.point.split(",")[1].toDouble()
                }
            }
            selectAreaId = cityEvent.areaEntity.area_id
            line_pickup_range=cityEvent.areaEntity.line_pickup_range
            line_contain_trip=cityEvent.areaEntity.line_contain_trip
            // line_time_text is only taken here, in the destination branch, and is forwarded with
            // the chosen addresses.
            line_time_text=cityEvent.areaEntity.line_time_name
            locFragment.setFromAreaId(startAreaId)
            locFragment.setEndAreaId(selectAreaId)
            chooseLoc()
        }
    }

    /**
     * Like the city event, but coordinates are not parsed: locFragment gets an empty PointEntity,
     * the city's own id and title, and true as the fifth argument.
     */
    fun set(areaEntity: AreaEntity) {
        if (tag == 1) {
            etCity.setText(areaEntity.title)
            etCity.hint = ""
            startName = areaEntity.title
            startAreaId = areaEntity.area_id
            selectAreaId =areaEntity.area_id
            pointEntity= PointEntity()
            line_pickup_range=areaEntity.line_pickup_range
            line_contain_trip=areaEntity.line_contain_trip
            locFragment.setPoint(startAreaId.toString(), "", startName,pointEntity,true,line_pickup_range)
            chooseLoc()
        } else {
            etCity.setText(areaEntity.title)
            etCity.hint = ""
            pointEntity= PointEntity()
            selectAreaId = areaEntity.area_id
            line_pickup_range=areaEntity.line_pickup_range
            line_contain_trip=areaEntity.line_contain_trip
            locFragment.setPoint(areaEntity.area_id.toString(), "", areaEntity.title,pointEntity,true,line_pickup_range)
            chooseLoc()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowAddressEvent) {
        // Detaching textWatcher while writing the shown address keeps that text from being sent
        // back to locFragment as a new search query.
        etLoc.removeTextChangedListener(textWatcher)
        etLoc.setText(event.str)
        etLoc.addTextChangedListener(textWatcher)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(addressEntity: AddressEntity) {
        // textWatcher is detached before the address name is shown and is only reattached on the
        // paths that post an event; the activity finishes either way.
        etLoc.removeTextChangedListener(textWatcher)
        etLoc.setText(addressEntity.name)
        if (tag == 1) {
            // A start address is only reported back through AddressFromToEvent; no screen is
            // opened.
            EventBus.getDefault().post(AddressFromToEvent(tag, addressEntity))
            etLoc.addTextChangedListener(textWatcher)
        } else if (tag == 2) {
            // A destination chosen from the order-publishing screen is posted back as
            // IntercityChooseToCityEvent instead of opening a new screen.
            if (!fromPushOrder){
                var list = ArrayList<View>()
                list.add(etCity)
                list.add(etLoc)
                // The keyboard is hidden for both fields before leaving for the next screen.
                KeyboardUtil.hideSoftKeyboard(this, list)
                // Lines with waypoints (line_contain_trip 1) go to ItineraryListActivity with type
                // 1 and business_type 1. Any other value goes through the ARouter path to the
                // order page, started with FLAG_ACTIVITY_NEW_TASK.
                if (line_contain_trip == 1) {
                    startActivity(Intent(this, ItineraryListActivity::class.java)
                            .putExtra("startAddress", startAddress)
                            .putExtra("endAddress", addressEntity)
                            .putExtra("type",1)
                            .putExtra("line_time_text",line_time_text)
                            .putExtra("business_type",1))
                } else {
                    ARouter.getInstance().build("/intercity_order/PushIntercityOrderActivity")
                            .withSerializable("startAddress", startAddress)
                            .withSerializable("endAddress", addressEntity)
                            .withString("line_time_text",line_time_text)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }else{
                EventBus.getDefault().post(IntercityChooseToCityEvent(addressEntity))
                etLoc.addTextChangedListener(textWatcher)
            }
        }
        // finish runs for every tag value, including ones other than 1 or 2.
        finish()
    }

    /**
     * Clearing etLoc here fires textWatcher, so locFragment also receives an empty query with the
     * reset pointEntity before the city list is shown.
     */
    private fun chooseCity() {
        pointEntity= PointEntity()
        etCity.requestFocus()
        etCity.setSelection(etLoc.text.length)
        etLoc.setText("")
        supportFragmentManager.beginTransaction().show(cityFragment).hide(locFragment).commitAllowingStateLoss()
    }

    /**
     * Clearing etLoc fires textWatcher, so locFragment is sent an empty query for the newly
     * selected area before it becomes visible.
     */
    private fun chooseLoc() {
        etLoc.setText("")//一旦有新的数据需要清空上次的内容
        etLoc.requestFocus()
        supportFragmentManager.beginTransaction().show(locFragment).hide(cityFragment).commitAllowingStateLoss()
    }

    /**
     * Shared etLoc watcher; only afterTextChanged acts, once per edit, after the text is final.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            var str = s.toString()
            // Each query carries the selected area id (the destination's id once one is picked),
            // the city field text, the current coordinates, false as the fifth argument and the
            // pickup range. For example, typing "a" with city 12 gives setPoint("12", "a",
            // cityName, pointEntity, false, range).
            locFragment.setPoint(selectAreaId.toString(), str, etCity.text.toString(),pointEntity,false,line_pickup_range)
        }
    }
}
