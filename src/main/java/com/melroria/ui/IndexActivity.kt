/*
 * Runs the home screen around an AMap map. After each pan, the map's centre is reverse geocoded
 * into a start address. The city comes from location events or the city picker and is sent to the
 * presenter. The IndexView callbacks each store their piece of state (banners, area, phone, tab
 * types) and call updateTabs, which pushes the whole shared state to every tab in the pager. A
 * MineFragment overlay, message and order badges, pop-up activities and an update dialog sit on
 * top, and the map view gets the activity's lifecycle calls forwarded.
 */
package com.melroria.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.entity.PopUpActivity
import com.dordeno.base_library.entity.SplashAdEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.event.GDLocationBus
import com.dordeno.base_library.event.ToCurrentLocationEvent
import com.dordeno.base_library.service.LocationService
import com.dordeno.base_library.service.WebSocketService
import com.dordeno.base_library.splash_ad.SplashAdManager
import com.dordeno.base_library.utils.InstallAppUtils
import com.dordeno.base_library.utils.LocationUtils
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PermissionHelper
import com.dordeno.base_library.utils.PhoneUtil
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.city_main.ui.CityFragment
import com.dordeno.city_main.ui.TaxiFragment
import com.dordeno.intercity_main.ui.IntercityFragment
import com.dordeno.intercity_main.ui.flash.FlashFragment
import com.dordeno.mine.ui.MineFragment
import com.melroria.R
import com.melroria.adapter.DynamicFragmentAdapter
import com.melroria.dialog.ForceUpdateDialog
import com.melroria.dialog.IndexDoingsDialog
import com.melroria.entity.AppConfig
import com.melroria.entity.UpdateVersionEntity
import com.melroria.event.ChooseCityEvent
import com.melroria.presenter.IndexPresenter
import com.melroria.view.IndexView
import kotlinx.android.synthetic.main.activity_index.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 首页: the map, the service tabs that the located city offers (business types 1 城际, 2 专车, 3 闪送, 4 出租车),
 * the user centre, messages, app update and pop-up activities.
 */
class IndexActivity : BaseActivity(), IndexView, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * lateinit and set in initView, so nothing that uses it may run before that.
     */
    lateinit var presenter: IndexPresenter
    var aMap: AMap? = null
    var myLocationStyle = MyLocationStyle()
    /**
     * It only receives forwarded permission results and stays null unless something sets it.
     */
    var mPermissionHelper: PermissionHelper? = null
    var forceUpdateDialog: ForceUpdateDialog? = null
    /**
     * Reset to false when a download fails or succeeds.
     */
    var isDownIng = false

    /**
     * serBanner refills this list in place, so the instance handed to CityFragment and
     * TaxiFragment stays the same object.
     */
    private var banners: MutableList<BannerEntity> = ArrayList()
    /**
     * The business types currently shown, in the same order as fragments.
     */
    private var tabs: List<Int> = ArrayList()
    private val fragments = ArrayList<Fragment>()
    /**
     * Null until setLocBusiness; while null, tabs get area id 0 and no service.
     */
    private var area: AreaEntity? = null
    /**
     * The last start address from the map, replayed to tabs built after it arrived.
     */
    private var mapStart: AddressEntity? = null
    private var areaName = ""
    private var phone = ""
    private var locationUtils: LocationUtils? = null
    private lateinit var geocodeSearch: GeocodeSearch

    override fun getLayoutId(): Int {
        return R.layout.activity_index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // map_view needs the activity's lifecycle forwarded, starting here with onCreate and the
        // saved state.
        map_view.onCreate(savedInstanceState)
    }

    override fun initView() {
        // the tabs' shared instances belong to this screen from now on
        CityFragment.fragment = null
        TaxiFragment.fragment = null
        presenter = IndexPresenter(this)
        presenter.attachView(this)
        // initListener dereferences aMap with !!, so it must run after this assignment.
        aMap = map_view.map
        myLocationStyle.myLocationType(1)
        aMap!!.setMyLocationStyle(myLocationStyle)
        // Reverse-geocode answers come back to this activity's onRegeocodeSearched.
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(this)
        // fragments and tabs are still empty here, so the pager has no pages until setTabByCity.
        view_pager.adapter = DynamicFragmentAdapter(supportFragmentManager, fragments, tabs.map { titleOf(it) })
        tab_layout.setupWithViewPager(view_pager)
        MineFragment.fragmentMine = null // each index page hosts its own user centre
        // The close button inside the user centre hides the fl_mine overlay; iv_mine shows it
        // again, and back closes it first.
        supportFragmentManager.beginTransaction().replace(R.id.fl_mine, MineFragment.getInstance(object : MineFragment.ClickCloseBtnListener { override fun onClickCloseBtn() { fl_mine.visibility = View.GONE } })).commit()
    }

    /**
     * Requests index data, pop-ups and an update check for this version. Only a logged-in user
     * also gets user info, the unread count and the WebSocket service, while LocationService is
     * started every time.
     */
    override fun initData() {
        presenter.getIndexData()
        presenter.getPopupActivitys()
        presenter.checkUpdate(PhoneUtil.getVersionName(this))
        if (isLogin()) {
            presenter.getUserInfo()
            presenter.getUnReadNum()
            startService(Intent(this, WebSocketService::class.java))
        }
        startService(Intent(this, LocationService::class.java))
        // With fine location granted, any earlier LocationUtils is destroyed before a new one
        // starts, so only one runs; without the permission, a dialog asks for it.
        if (PhoneUtil.checkPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationUtils?.destroy()
            locationUtils = LocationUtils(this)
            locationUtils!!.startLocation(true)
        } else {
            CommonDialog(this, "开启定位权限, 为您推荐上车地点", "确认", "取消")
                    .setOnDialogClickListener(LocationPermissionClickListener(this)).show()
        }
    }

    override fun initListener() {
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {}

            override fun onCameraChangeFinish(position: CameraPosition?) {
                // Each pan or zoom that settles asks for the address within 200 metres of the new
                // centre, answered in onRegeocodeSearched; a null position throws on !!.
                val target = position!!.target
                geocodeSearch.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(target.latitude, target.longitude), 200f, GeocodeSearch.AMAP))
            }
        })
        tv_city.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                startActivity(Intent(this@IndexActivity, ChooseCityActivity::class.java))
            }
        })
        iv_message.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Messages need a login, so a guest is routed to the login screen instead.
                ARouter.getInstance().build(if (isLogin()) "/message/MessageActivity" else "/login_register/LoginActivity").navigation()
            }
        })
        iv_mine.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                fl_mine.visibility = View.VISIBLE
            }
        })
    }

    /**
     * The tab of each business type, from its part; null while that part is not in the app.
     */
    private fun tabOf(type: Int): Fragment? {
        // Types 1 and 3 give this activity's lazy single instances, and 2 and 4 come from
        // getInstance with the shared banners. Any other type gives null, which setTabByCity
        // drops, so [1, 5, 2] shows two tabs.
        return when (type) {
            1 -> intercityTab
            2 -> CityFragment.getInstance(banners)
            3 -> flashTab
            4 -> TaxiFragment.getInstance(banners)
            else -> null
        }
    }

    /** Each index page hosts its own intercity and delivery tabs. */
    private val intercityTab by lazy { IntercityFragment() }
    private val flashTab by lazy { FlashFragment() }

    /**
     * Tab labels for the same types; an unknown type gets an empty label.
     */
    private fun titleOf(type: Int): String {
        return when (type) {
            1 -> "城际"
            2 -> "专车"
            3 -> "闪送"
            4 -> "出租车"
            else -> ""
        }
    }

    /**
     * Hands the host's state (banners, area, services, start address) on to one tab.
     */
    private fun update(fragment: Fragment, start: AddressEntity?) {
        // point keeps its defaults when start is null, but it is then never passed on; lat and lon
        // strings must parse as doubles, e.g. "30.25" becomes 30.25.
        val point = PointEntity()
        if (start != null) {
            point.lat = start.lat.toDouble()
            point.lon = start.lon.toDouble()
        }
        when (fragment) {
            is CityFragment -> {
                // City and taxi tabs get banners only once their view exists, but they always get
                // the area, name and service flags; a null area gives id 0, false and amap_type 0.
                if (fragment.view != null) fragment.setList(banners)
                fragment.setAreaId(area?.id ?: 0)
                fragment.setAreaName(areaName)
                // Each tab reads its own flag (city_type here, taxi_type for taxi, line_type for
                // intercity, delivery_type for flash), and each counts as served only when it
                // equals 1.
                fragment.setHaveService(area?.city_type == 1, area?.amap_type ?: 0)
                if (start != null) {
                    fragment.setStart(start.city, start.name, start)
                    fragment.setPoint(point)
                }
            }
            is TaxiFragment -> {
                if (fragment.view != null) fragment.setList(banners)
                fragment.setAreaId(area?.id ?: 0)
                fragment.setAreaName(areaName)
                fragment.setHaveService(area?.taxi_type == 1, area?.amap_type ?: 0)
                if (start != null) {
                    fragment.setStart(start.city, start.name, start)
                    fragment.setPoint(point)
                }
            }
            is IntercityFragment -> if (fragment.view != null || !fragment.complete) {
                fragment.setList(banners)
                fragment.setPhone(phone)
                fragment.setAreaId(area?.id ?: 0)
                fragment.setAreaName(areaName)
                fragment.setHaveService(area?.line_type == 1)
                if (start != null) {
                    fragment.setStart(start.city, start.name, start)
                    fragment.setPoint(point)
                }
            }
            is FlashFragment -> if (fragment.view != null || !fragment.complete) {
                fragment.setList(banners)
                fragment.setAreaId(area?.id ?: 0)
                fragment.setAreaName(areaName)
                fragment.setHaveService(area?.delivery_type == 1)
                if (start != null) {
                    fragment.setStart(start.city, start.name, start)
                    fragment.setPoint(point)
                }
            }
        }
    }

    /**
     * Every state setter calls this, and each call resends the banners, area, name and start to
     * every tab, so each tab ends up with the latest of each piece.
     */
    private fun updateTabs(start: AddressEntity? = null) {
        // a tab that comes later gets the start the map gave before
        if (start != null) mapStart = start
        fragments.forEach { update(it, mapStart) }
    }

    override fun serBanner(list: List<BannerEntity>?) {
        banners.clear()
        // A null list throws on !!; clearing and refilling keeps the same list object.
        banners.addAll(list!!)
        updateTabs()
    }

    override fun setSplashList(ads: List<SplashAdEntity?>) {
        // Null entries are dropped before the ads reach SplashAdManager.
        SplashAdManager(this).loadNewData(ads.filterNotNull())
    }

    override fun setTab(appConfig: AppConfig) {
        setTabByCity(appConfig.index_show_travel_types)
    }

    /**
     * Rebuilds the pages for the given types and installs a new adapter. The tab strip shows only
     * with two or more tabs, so [2] hides it and [1, 2] shows it.
     */
    override fun setTabByCity(tabs: List<Int>) {
        val shown = tabs.filter { tabOf(it) != null }
        this.tabs = shown
        fragments.clear()
        shown.forEach { fragments.add(tabOf(it)!!) }
        view_pager.adapter = DynamicFragmentAdapter(supportFragmentManager, fragments, shown.map { titleOf(it) })
        tab_layout.visibility = if (shown.size > 1) View.VISIBLE else View.GONE
        updateTabs()
    }

    override fun setOrderNum(show: Boolean, num: String?) {
        tv_order_num.visibility = if (show) View.VISIBLE else View.GONE
        // The text is formatted with num even while the badge is hidden.
        tv_order_num.text = getString(R.string.index_order_num, num)
    }

    override fun setUnReadNum(show: Boolean, num: String?) {
        tv_unread.visibility = if (show) View.VISIBLE else View.GONE
        tv_unread.text = num
    }

    override fun setLocBusiness(area: AreaEntity?) {
        this.area = area
        updateTabs()
    }

    override fun getUserInfo(userInfo: UserInfoEntity) {
        // Saves the user locally, and updates the user centre only when it has a view.
        PreferencesService.getInstance().save(userInfo, this)
        MineFragment.fragmentMine?.takeIf { it.view != null }?.setUserInfo(userInfo)
    }

    override fun setPhoneNum(phone: String?) {
        // A null phone becomes empty text before the tabs get it.
        this.phone = phone ?: ""
        updateTabs()
    }

    override fun setAreaServer(areaId: Int, haveCity: Boolean, haveIntercity: Boolean, haveDelivery: Boolean, haveTaxi: Boolean) {
        // The area id goes to both requests as text, so 12 becomes "12".
        presenter.getLocBusiness(0, areaId.toString())
        presenter.getStartupActivity(areaId.toString())
    }

    override fun setNewUserActive(pop_up_activitys: List<PopUpActivity>) {
        // An empty list shows no dialog.
        if (pop_up_activitys.isNotEmpty()) {
            IndexDoingsDialog(this, pop_up_activitys).show()
        }
    }

    override fun forceUpdate(updateEntity: UpdateVersionEntity?) {
        showUpdate(updateEntity!!, true)
    }

    override fun normalUpdate(updateEntity: UpdateVersionEntity?) {
        showUpdate(updateEntity!!, false)
    }

    private fun showUpdate(updateEntity: UpdateVersionEntity, force: Boolean) {
        // The dialog is kept in forceUpdateDialog so that progress, failure and success can reach
        // it. The APK goes to update.apk in the apk directory from makeDir, and force is passed to
        // the dialog unchanged.
        forceUpdateDialog = ForceUpdateDialog(this, this, force).setText(updateEntity.content)
                .setListener(DownloadApkUpdateListener(this, updateEntity, File(makeDir("apk"), "update.apk")))
        forceUpdateDialog!!.show()
    }

    override fun downLoadProgress(progress: Int) {
        forceUpdateDialog?.setProgress(progress)
    }

    override fun downLoadFailed() {
        isDownIng = false
        forceUpdateDialog?.setFailed()
    }

    override fun downLoadSuccess(path: String?) {
        isDownIng = false
        // The dialog closes before the install starts; a null path throws on !!.
        forceUpdateDialog?.dismiss()
        InstallAppUtils.installApp(this, File(path!!))
    }

    /**
     * The located city: its served area and tabs, and the map moved there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GDLocationBus) {
        // A location event without data throws on !!; otherwise the city name becomes areaName and
        // the map moves to the fix at zoom 16.
        val location = event.location!!
        areaName = location.city
        tv_city.text = areaName
        presenter.getAreaServer(areaName)
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 16f))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToCurrentLocationEvent) {
        // A latitude of exactly 0.0 is taken as no fix yet, so the camera stays where it is.
        if (BaseApplication.lat != 0.0) {
            aMap!!.animateCamera(CameraUpdateFactory.newLatLng(LatLng(BaseApplication.lat, BaseApplication.lon)))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChooseCityEvent) {
        areaName = event.entity.title
        tv_city.text = areaName
        presenter.getAreaServer(areaName)
        // The point text is longitude first: "120.15,30.28" becomes LatLng(30.28, 120.15) at zoom
        // 14. Text that does not split into two parts leaves the map unmoved, and non-numeric
        // parts throw.
        val point = event.entity.point.split(",")
        if (point.size == 2) {
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(point[1].toDouble(), point[0].toDouble()), 14f))
        }
    }

    /**
     * "login" and "logout" posted by AppUtils: the user's parts of the page follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // Login fetches user info, the unread count and index data again and starts the WebSocket
        // service; logout hides both badges; any other string is ignored.
        if (event == "login") {
            presenter.getUserInfo()
            presenter.getUnReadNum()
            presenter.getIndexData()
            startService(Intent(this, WebSocketService::class.java))
        } else if (event == "logout") {
            setUnReadNum(false, "0")
            setOrderNum(false, "0")
        }
    }

    /**
     * The map's centre, reverse geocoded, is the start address the tabs offer.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        // Any code other than 1000, or no result, leaves the start address as it was.
        if (code != 1000 || result == null) return
        val address = result.regeocodeAddress
        // Coordinates come from the camera target, not from the geocoder. The name is the first
        // POI's title, or the formatted address when there are no POIs, and area_id is empty while
        // area is null.
        val target = aMap!!.cameraPosition.target
        val start = AddressEntity()
        start.area_id = area?.id?.toString() ?: ""
        start.city = address.city
        start.name = if (address.pois.isNotEmpty()) address.pois[0].title else address.formatAddress
        start.address = address.formatAddress
        start.lat = target.latitude.toString()
        start.lon = target.longitude.toString()
        // The start is saved locally before the tabs get it, and updateTabs keeps it in mapStart
        // for later tabs.
        PreferencesService.getInstance().saveLocation(this, start)
        updateTabs(start)
    }

    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded only when a PermissionHelper has been set.
        mPermissionHelper?.bindRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Back closes the user centre overlay first, and leaves the page only when the overlay is
        // hidden.
        if (fl_mine.visibility == View.VISIBLE) {
            fl_mine.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The map is resumed after the activity, paused before it and destroyed before
        // super.onDestroy.
        map_view.onResume()
    }

    override fun onPause() {
        map_view.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Location updates stop and the presenter is detached along with the map.
        locationUtils?.destroy()
        map_view.onDestroy()
        presenter.detachView()
        super.onDestroy()
    }
}
