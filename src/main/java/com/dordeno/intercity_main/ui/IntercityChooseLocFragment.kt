/*
 * Lets the user pick an intercity pickup or drop-off point from an AMap map and from a
 * keyword-search list whose scrolling header is an area-history list. The host passes area ids and
 * filters through setters, then calls setPoint, which starts the keyword search, the history load
 * and the pickup-range fetch through two presenters. Results come back through the ChooseLocView
 * and GetPickUpRangesView callbacks. Each finished camera move updates pointEntity,
 * reverse-geocodes the map centre into chooseAddress and reruns the search around it. A chosen
 * address leaves the fragment as an EventBus post: list and history taps post at once, while the
 * submit button asks the presenter to confirm the point is inside the area before chooseAddress is
 * posted.
 */
package com.dordeno.intercity_main.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.dordeno.base_library.adapter.AreaHistoryAdapter
import com.dordeno.base_library.adapter.ChooseLocAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.AreaHistoryEntity
import com.dordeno.base_library.entity.PickUpRanges
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.event.SearchCityEvent
import com.dordeno.base_library.event.ShowAddressEvent
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.ChooseLocPresenter
import com.dordeno.intercity_main.presenter.GetPickUpRangesPresenter
import com.dordeno.intercity_main.view.ChooseLocView
import com.dordeno.intercity_main.view.GetPickUpRangesView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * Open so a subclass can override businessType, the only value here sent with the pickup-range
 * request that the class itself does not compute.
 */
open class IntercityChooseLocFragment : BaseFragment(), ChooseLocView, GetPickUpRangesView, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    companion object {
        /**
         * initData reads city, areaId and pointEntity back only when city is non-empty; "tag" is
         * read with getInt throughout, and in pickUpRanges a tag of 1 selects the line's
         * from-coordinates.
         */
        fun getInstance(tag: Int, areaId: String, keyWords: String, city: String, pointEntity: PointEntity): IntercityChooseLocFragment {
            val fragment = IntercityChooseLocFragment()
            val args = Bundle()
            args.putInt("tag", tag)
            args.putString("keyWords", keyWords)
            args.putString("city", city)
            args.putString("areaId", areaId)
            args.putSerializable("pointEntity", pointEntity)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var presenter: ChooseLocPresenter
    private lateinit var mAdapter: ChooseLocAdapter
    private lateinit var historyAdapter: AreaHistoryAdapter
    lateinit var rv_history: RecyclerView
    private var areaId: String = ""
    /**
     * False after arguments carry a city, so list and history taps are ignored until keyWordQuery
     * or keyWordQueryFail sets it back to true.
     */
    private var canClick: Boolean = true
    /**
     * Current map centre: overwritten by setPoint and by every finished camera move, and its
     * lat/lon feed the searches, the submit area check and chooseAddress.
     */
    private var pointEntity: PointEntity = PointEntity()
    private var city: String = ""
    /**
     * Created in initView; its results arrive in onRegeocodeSearched.
     */
    var geocodeSearch: GeocodeSearch? = null
    private var height: Int = 0
    //地图相关
    private var mapView: TextureMapView? = null
    private var aMap: AMap? = null
    //获取可揽件范围
    private lateinit var getPickUpRangePresenter: GetPickUpRangesPresenter
    //起点，终点城市id
    private var from_area_id: Int = 0
    /**
     * Both ids must be non-zero for getPickUpRange to request ranges; while either is 0 the map is
     * only centred on pointEntity.
     */
    private var end_area_id: Int = 0
    //所揽取的范围
    var polygon: Polygon? = null
    var latLngList: ArrayList<LatLng>? = null
    private var line_pickup_range: Int = 0
    protected open val businessType = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intercity_choose_loc, container, false)
    }

    /**
     * aMap must be set before getPickUpRange runs, because that method and pickUpRanges
     * dereference it with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mapView = view!!.findViewById(R.id.map_view) as TextureMapView
        if (mapView != null) {
            mapView!!.onCreate(savedInstanceState)
            aMap = mapView!!.map
            aMap!!.setOnCameraChangeListener(this)
            var aMap = this.aMap
            //设置自定义地图
            val options = CustomMapStyleOptions()
                    .setEnable(true)
                    .setStyleId("YOUR_AMAP_STYLE_ID")
            // The custom style's data and extra data are read as bytes from the assets style.data
            // and style_extra.data; AssetManager.open throws IOException if either is missing.
            aMap!!.setCustomMapStyle(options.setStyleData(FileUtil().getBytes(context!!.resources.assets.open("style.data"))).setStyleExtraData(FileUtil().getBytes(context!!.resources.assets.open("style_extra.data"))))
            getPickUpRange()
        }
    }

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_intercity_choose_loc
    }

    private fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = ChooseLocPresenter(context!!)
        presenter.attachView(this)
        getPickUpRangePresenter = GetPickUpRangesPresenter(context!!)
        getPickUpRangePresenter.attachView(this)
        geocodeSearch = GeocodeSearch(context)
        geocodeSearch!!.setOnGeocodeSearchListener(this)
        val mLayoutManager = LinearLayoutManager(activity)
        val recyclerView: RecyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = mLayoutManager
        val mLayoutManager1 = LinearLayoutManager(activity)
        // The history list is built in code and set as the header of the result adapter, so
        // history rows scroll above the search results in one RecyclerView.
        rv_history = RecyclerView(context!!)
        rv_history.layoutManager = mLayoutManager1
        mAdapter = ChooseLocAdapter()
        historyAdapter = AreaHistoryAdapter()
        rv_history!!.adapter = historyAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setHeaderView(rv_history)
        mAdapter.setHeaderAndEmpty(false)
    }

    private fun initData() {
        if (arguments != null) {
            // A non-empty city argument means the fragment opened with a preset location: the
            // area, point and city are taken from arguments and clicks stay off until the first
            // search result arrives.
            if (arguments!!.getString("city") != null && arguments!!.getString("city").length > 0) {
                canClick = false
                city = arguments!!.getString("city")
                areaId = arguments!!.getString("areaId")
                pointEntity = arguments!!.getSerializable("pointEntity") as PointEntity
            }
        }
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null)
        val tv_empty: TextView = emptyView!!.findViewById(R.id.tvEmpty)
        tv_empty.text = "暂无结果"
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.mipmap.icon_empty_location)
        mAdapter.setEmptyView(emptyView)
    }

    /**
     * 获取可揽件范围
     */
    private fun getPickUpRange() {
        if (from_area_id == 0 || end_area_id == 0) {
            setBottomStatus(false)
            aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(pointEntity.lat, pointEntity.lon)))
            aMap!!.moveCamera(CameraUpdateFactory.zoomTo(12f))
        } else {
            getPickUpRangePresenter.getPickUpRanges(from_area_id.toString(), end_area_id.toString(), businessType,
                    arguments!!.getInt("tag"))
        }

    }

    /**
     * Order matters: the point is stored first because getLocList and getPickUpRange read
     * pointEntity; SearchCityEvent(1) reaches this fragment's onEvent, which hides the history
     * header.
     */
    fun setPoint(areaId: String, keyWords: String, city: String, pointEntity: PointEntity, chooseLocalPOIS: Boolean, line_pickup_range: Int) {
        this.pointEntity = pointEntity
        this.areaId = areaId
        this.city = city
        this.line_pickup_range = line_pickup_range
        setBottomStatus(false)
        EventBus.getDefault().post(SearchCityEvent(1))
        getLocList(areaId, keyWords, city, chooseLocalPOIS)
        getPickUpRange()
    }

    var specific_address=0

    /**
     * Passed unchanged, along with parea, into every keyWordSearch call.
     */
    fun setSpecificAddress(specific_address:Int){
        this.specific_address=specific_address
    }

    var parea: AreaEntity.Parea = AreaEntity.Parea()

    fun setpareaCity(parea: AreaEntity.Parea) {
        this.parea = parea
    }

    fun setFromAreaId(from_area_id: Int) {
        this.from_area_id = from_area_id
    }


    fun setEndAreaId(end_area_id: Int) {
        this.end_area_id = end_area_id
    }

    /**
     * With chooseLocalPOIS true the search is centred on pointEntity, otherwise "0.0" coordinates
     * are sent; nothing runs when the presenter has no attached view.
     */
    private fun getLocList(areaId: String, keyWords: String, city: String, chooseLocalPOIS: Boolean) {
        this.city = city
        if (presenter.isViewAttached) {
            if (chooseLocalPOIS) {
                presenter.keyWordSearch(areaId, keyWords, city, pointEntity.lat.toString(), pointEntity.lon.toString(),specific_address,parea)

            } else {
                presenter.keyWordSearch(areaId, keyWords, city, "0.0", "0.0",specific_address,parea)
            }
            presenter.getAreaHistory(areaId, arguments!!.getInt("tag"))
        }
    }

    override fun getAreaHistorySuccess(list: List<AreaHistoryEntity>) {
        historyAdapter.setNewData(list as MutableList<AreaHistoryEntity>)
    }

    /**
     * true switches to map-picking mode (container wraps content, result list hidden, picking
     * panel shown); false fills the parent with the list. ib_expand is selected exactly when the
     * list is showing.
     */
    fun setBottomStatus(isSelect: Boolean) {
        if (isSelect) {
            val layoutparams = view!!.findViewById<LinearLayout>(R.id.layout).layoutParams
            layoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutparams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            view!!.findViewById<LinearLayout>(R.id.layout).layoutParams = layoutparams
            view!!.findViewById<ImageButton>(R.id.ib_expand).isSelected = false
            view!!.findViewById<LinearLayout>(R.id.layout_recycle).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.layout_choose_loc).visibility = View.VISIBLE
        } else {
            val layoutparams = view!!.findViewById<LinearLayout>(R.id.layout).layoutParams
            layoutparams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutparams.height = LinearLayout.LayoutParams.MATCH_PARENT
            view!!.findViewById<LinearLayout>(R.id.layout).layoutParams = layoutparams
            view!!.findViewById<ImageButton>(R.id.ib_expand).isSelected = true
            view!!.findViewById<LinearLayout>(R.id.layout_recycle).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.layout_choose_loc).visibility = View.GONE
        }
    }

    /**
     * Filled in by onRegeocodeSearched from the latest map centre; isInArea treats an empty
     * area_id as no position chosen yet.
     */
    var chooseAddress = AddressEntity()
    var isSet=true

    private fun initListener() {
        // Passing the button's current selected state flips the mode: selected (list showing) goes
        // to setBottomStatus(true), which shows the map panel and clears the selection.
        view!!.findViewById<ImageButton>(R.id.ib_expand).setOnClickListener {
            KeyboardUtil.hideSoftKeyboard(this@IntercityChooseLocFragment.activity)
            isSet=true
            setBottomStatus(view!!.findViewById<ImageButton>(R.id.ib_expand).isSelected)
        }

        view!!.findViewById<LinearLayout>(R.id.ll_map_choose).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                KeyboardUtil.hideSoftKeyboard(this@IntercityChooseLocFragment.activity)
                isSet=true
                setBottomStatus(true)
            }
        })

        // The list data is cleared and the list redrawn after posting, so a second tap finds no
        // data.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (mAdapter.data.size > 0) {
                if (canClick) {
                    val addressEntity = mAdapter.data[i] as AddressEntity
                    addressEntity.area_id = areaId
                    EventBus.getDefault().post(addressEntity)
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        // A history record becomes an AddressEntity whose name and address both take the record's
        // location; the history list is then cleared like the result list.
        historyAdapter.setOnItemClickListener { adapter, view, i ->
            if (historyAdapter.data.size > 0) {
                if (canClick) {
                    val addressEntity = AddressEntity()
                    val addressHistoryEntity = historyAdapter!!.data[i] as AreaHistoryEntity
                    addressEntity.area_id=areaId
                            addressEntity.name= addressHistoryEntity!!.location
                    addressEntity.address=addressHistoryEntity!!.location
                    addressEntity.city=addressHistoryEntity!!.city
                    addressEntity.lon=addressHistoryEntity!!.longitude
                    addressEntity.lat=addressHistoryEntity!!.latitude
                    EventBus.getDefault().post(addressEntity)
                    historyAdapter.data.clear()
                    historyAdapter.notifyDataSetChanged()
                }
            }
        }

        // The area check is asynchronous: the answer arrives in isInArea(Int), which decides
        // whether chooseAddress is posted.
        view!!.findViewById<Button>(R.id.btn_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (getPickUpRangePresenter.isViewAttached) {
                    getPickUpRangePresenter.isInArea(pointEntity.lat.toString(), pointEntity.lon.toString(), areaId)
                    Log.d("getPickUpRangePresenter","lat = "+pointEntity.lat.toString()+"   lon = "+pointEntity.lon.toString()+"   areaid = "+areaId)
                }
            }
        })
    }


    /**
     * replaceData swaps in the new rows when rows already exist; an empty adapter gets setNewData.
     */
    override fun reGeocodeQueryList(list: List<AddressEntity>) {
        if (mAdapter.data.size != 0) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.setNewData(list)
        }
    }


    override fun reGeocodeQueryFail(msg: String) {
        ToastUtil.showShort(msg)
    }

    /**
     * Hides the loading view and re-enables clicks before showing results; the setNewData branch
     * also forces a full redraw.
     */
    override fun keyWordQuery(list: List<AddressEntity>) {
        if (view!!.findViewById<LinearLayout>(R.id.ll_loading) != null) {
            view!!.findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
        }
        canClick = true
        if (mAdapter.data.size != 0) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.setNewData(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A failed search replaces any earlier rows with an empty list, so stale results are not left
     * clickable.
     */
    override fun keyWordQueryFail() {
        view?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
        canClick = true
        val list = ArrayList<AddressEntity>()
        mAdapter.replaceData(list)
    }

    /**
     * An areaEntity of 1 hides the history header; any other value shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchCityEvent) {
        event.areaEntity
        if (event.areaEntity == 1) {
            rv_history.visibility = View.GONE
        } else {
            rv_history.visibility = View.VISIBLE
        }
    }

    /**
     * The map view's lifecycle calls are forwarded from the fragment's matching callbacks, and the
     * EventBus registration made in initView is undone here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mapView!!.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }

    /**
     * Sets Fragment's private mChildFragmentManager field to null by reflection; if the field is
     * missing or cannot be written, the exception is rethrown as a RuntimeException.
     */
    override fun onDetach() {
        super.onDetach()

        try {
            val childFragmentManager = Fragment::class.java.getDeclaredField("mChildFragmentManager")
            childFragmentManager.isAccessible = true
            childFragmentManager.set(this, null)
        } catch (e: NoSuchFieldException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }

    }

    /**
     * Only the first pickUpRanges response moves the camera and picks the panel mode; later
     * responses just redraw the polygons.
     */
    var isFirst = true
    override fun pickUpRanges(pickUpRanges: PickUpRanges) {


        // aMap.clear removes every overlay on the map, not just the tracked polygon, so all
        // earlier range polygons go.
        if (polygon != null) {
            polygon!!.remove()
            aMap!!.clear()
        }

        if (isFirst) {
            if (pickUpRanges.line_info != null) {
                var latLng = if (arguments!!.getInt("tag") == 1) {
                    LatLng(pickUpRanges.line_info!!.from_latitude.toDouble(), pickUpRanges.line_info!!.from_longitude.toDouble())

                } else {
                    LatLng(pickUpRanges.line_info!!.to_latitude.toDouble(), pickUpRanges.line_info!!.to_longitude.toDouble())

                }

                aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
            }else{
                aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(pointEntity.lat, pointEntity.lon)))

            }
            aMap!!.moveCamera(CameraUpdateFactory.zoomTo(12f))
            // Map-picking mode is shown only when ranges.area exists and has at least one entry; a
            // null ranges, null area or empty area all keep the list expanded.
            if (pickUpRanges.ranges != null) {
                if (pickUpRanges.ranges!!.area != null) {
                    if (pickUpRanges.ranges!!.area!!.size > 0) {
                        setBottomStatus(true)
                    } else {
                        setBottomStatus(false)
                    }
                } else {
                    setBottomStatus(false)

                }
            } else {
                setBottomStatus(false)

            }


            isFirst = false
        }

        // Each area's range_json is a JSON array of objects holding "lat" and "lng" as strings;
        // [{"lat":"30.1","lng":"120.2"}] adds LatLng(30.1, 120.2). latLngList is rebuilt per area,
        // so afterwards it and polygon hold only the last area.
        for (bean in pickUpRanges.ranges?.area.orEmpty()) {
            latLngList = ArrayList()
            val polygonOptions = PolygonOptions()
            val json = JSONArray(bean.range_json)
            polygonOptions.strokeWidth(5f)
                    .strokeColor(Color.argb(150, 25, 115, 255))
                    .fillColor(Color.argb(80, 25, 115, 255))
            // Covers indices 0 to length-1; an empty array gives an empty range and a polygon with
            // no points.
            for (i in 0..json.length() - 1) {
                val feature = json.getJSONObject(i)

                latLngList!!.add(LatLng(feature.getString("lat").toDouble(), feature.getString("lng").toDouble()))
            }

            polygonOptions.addAll(latLngList)
            polygon = aMap!!.addPolygon(polygonOptions)
        }


    }

    /**
     * 1 means the point passed the area check; the address is posted only if a reverse-geocode
     * result has filled in area_id, and any other value shows a toast asking for a new choice.
     */
    override fun isInArea(isInArea: Int) {
        if (isInArea == 1) {
            if (chooseAddress.area_id != "") {
                EventBus.getDefault().post(chooseAddress)
            }else{
                ToastUtil.showShort("请先选择具体位置")
            }

        } else {
            ToastUtil.showShort("不在城市范围内，请重新选择")
        }
    }

    /**
     * Only the finished camera move is handled; intermediate positions are ignored.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    /**
     * Stores the new centre in pointEntity, then reverse-geocodes it within a 200 m radius and
     * reloads history. The keyword search waits 500 ms and reads pointEntity when it runs, so
     * quick successive moves search around the latest centre.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        var latlonPoint = LatLonPoint(cameraPosition!!.target.latitude, cameraPosition.target.longitude)
        pointEntity.lat = cameraPosition.target.latitude
        pointEntity.lon = cameraPosition.target.longitude
        val query = RegeocodeQuery(latlonPoint, 200f, GeocodeSearch.AMAP)
        geocodeSearch!!.getFromLocationAsyn(query)
        presenter.getAreaHistory(areaId, arguments!!.getInt("tag"))
        LogUtil.log("chuanguolaide", "555")
        Handler().postDelayed(object : Runnable {
            override fun run() {
                presenter.keyWordSearch(areaId, "", city, pointEntity.lat.toString(), pointEntity.lon.toString(),specific_address,parea)
                LogUtil.log("chuanguolaide1", "areaId:" + areaId + "keyWords    city:" + city+"---"+specific_address)
            }
        }, 500)
    }

    /**
     * Any rCode other than 1000 or a missing address is dropped, leaving chooseAddress unchanged.
     */
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        if (rCode != 1000) return
        val address = regeocodeResult?.regeocodeAddress ?: return
        //光标所在地址
        var location = ""
        // The first POI title is preferred; without POIs the formatted address has the province,
        // district and city strings removed, so "ProvCityDistStreet 5" with those parts becomes
        // "Street 5".
        if (address.pois != null && address.pois.size > 0) {
            location = (address.pois[0] as PoiItem).title
        } else {//加个处理  当没有poi的时候
            location = address.formatAddress
            location = location.replace(address.province, "").replace(address.district, "").replace(address.city, "")
        }
        chooseAddress.area_id = areaId
        chooseAddress.name = location
        chooseAddress.address = location
        chooseAddress.city = city
        // Coordinates come from pointEntity at callback time, which may already be a newer centre
        // than the one queried.
        chooseAddress.lon = pointEntity.lon.toString()
        chooseAddress.lat = pointEntity.lat.toString()
        EventBus.getDefault().post(ShowAddressEvent(location))
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

    }
}
