/*
 * Shows a map with the pick-up and drop-off zones for one route between two areas, and lets the
 * user switch between the departure side and the arrival side. The map view's lifecycle is
 * forwarded from the activity callbacks, and the map itself is fetched in initView before any
 * other map call. The area ids from the intent are passed to the presenter in initData, and the
 * ranges it returns are handled in the pickUpRanges override. That override stores the rings and
 * draws one side through circle, which replaces the previous polygons each time. The activity also
 * acts as the map's location source, running a high-accuracy location client while the map keeps
 * it active.
 */
package com.dordeno.intercity_main.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.PickUpRanges
import com.dordeno.base_library.entity.RingArea
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.GetPickUpRangesPresenter
import com.dordeno.intercity_main.view.GetPickUpRangesView
import kotlinx.android.synthetic.main.activity_pick_up_area.*

import org.json.JSONArray

class PickUpAreaActivity : BaseActivity(), LocationSource, AMapLocationListener,
    GetPickUpRangesView {
    private var aMap: AMap? = null
    var mListener: LocationSource.OnLocationChangedListener? = null
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    var myLocationStyle: MyLocationStyle? = null
    var getPickUpRangePresenter: GetPickUpRangesPresenter? = null
    var polygon: Polygon? = null
    /**
     * Every polygon drawn by the latest circle call, so that the next call can remove them from
     * the map.
     */
    private val polygonList = ArrayList<Polygon>()
    /**
     * Rings for the departure side (index 0 in circle), taken from ranges.area1 of the latest
     * response.
     */
    var areaList1: ArrayList<RingArea>? = ArrayList()
    /**
     * Rings for the arrival side (index 1 in circle), taken from ranges.area2.
     */
    var areaList2: ArrayList<RingArea>? = ArrayList()
    var pickUpRanges: PickUpRanges? = null
    /**
     * The in-area result from the view interface is ignored on this screen.
     */
    override fun isInArea(isInArea: Int) {}
    var from_area_id = ""
    var to_area_id = ""
    /**
     * Sent to the presenter with the two area ids, and defaults to 1 when the intent has no value.
     */
    var business_type = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pick_up_area
    }


    /**
     * initMap has to run first, because every later aMap!! call here fails while aMap is still
     * null.
     */
    override fun initView() {
        initMap()

        tv_title.text = "接送区域"

        // Both area ids must be in the intent, because the !! throws a NullPointerException when
        // one is missing.
        from_area_id = intent.getStringExtra("from_area_id")!!
        to_area_id = intent.getStringExtra("to_area_id")!!
        business_type = intent.getIntExtra("business_type",1)

        getPickUpRangePresenter = GetPickUpRangesPresenter(this)
        getPickUpRangePresenter!!.attachView(this)

        myLocationStyle = MyLocationStyle()
        aMap!!.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        val options = CustomMapStyleOptions()
        options.setEnable(true)
        // The style id is passed as it stands, and the style bytes come from the two asset files
        // read below.
        options.setStyleId("YOUR_MAP_STYLE_ID")
        val fileUtil = FileUtil()
        val buffer = fileUtil.getBytes(resources.assets.open("style.data"))
        options.setStyleData(buffer)
        val fileUtil1 = FileUtil()
        val buffer1 = fileUtil1.getBytes(resources.assets.open("style_extra.data"))
        options.setStyleExtraData(buffer1)
        aMap!!.setCustomMapStyle(options)
        aMap!!.isMyLocationEnabled = true
        aMap!!.uiSettings.setLogoBottomMargin(-100)
        // Registering this activity as the location source lets the map call activate and
        // deactivate below, and those calls start and stop the location client.
        aMap!!.setLocationSource(this)// 设置定位监听
        aMap!!.isMyLocationEnabled = true
        //定位后的位置显示模式
        aMap!!.setMyLocationType(1)
    }

    override fun initData() {
        // The request is sent only while a view is attached to the presenter, and otherwise the
        // screen stays empty with no retry.
        if (getPickUpRangePresenter!!.isViewAttached) {
            //接送范围
            getPickUpRangePresenter!!.getPickUpRanges(from_area_id,to_area_id,business_type,0)
        }

    }


    override fun initListener() {
        // The back arrow and the two side buttons use NoDoubleClickListener, so a quick second tap
        // is not handled as another click.
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        tv_from_circle.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                circle(0)
            }
        })

        tv_to_circle.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                circle(1)
            }
        })
    }

    /**
     * 初始化AMap对象
     */
    private fun initMap() {
        // The map is fetched only once, and later calls keep the same AMap instance.
        if (aMap == null) {
            aMap = mapView.map
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy()
        // The client is still set only when deactivate has not already destroyed it and set it to
        // null.
        if (null != mlocationClient) {
            mlocationClient!!.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState)
    }

    /**
     * 激活定位
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        // A client is created only when there is none yet, so a second activate just swaps the
        // listener. After deactivate sets it to null, the next activate builds a new client.
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient!!.setLocationListener(this)

            mLocationOption!!.locationMode =
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//高精度定位
            //设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)

            // 启动定位
            mlocationClient!!.startLocation()
        }
    }

    /**
     * 停止定位
     */
    override fun deactivate() {
        // With mListener null, onLocationChanged drops any fix that arrives after this point.
        mListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // A fix is passed to the map only between activate and deactivate, and only when errorCode
        // is 0. Any other code is logged along with its message and is not shown.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                && aMapLocation.errorCode == 0
            ) {
                mListener!!.onLocationChanged(aMapLocation) // 显示系统小蓝点
            } else {
                val errText = ("定位失败," + aMapLocation!!.errorCode + ": "
                        + aMapLocation.errorInfo)
                Log.e("AmapErr", errText)
            }
        }
    }

    /**
     * These hold the points of the last ring that circle parsed for each side, because each ring
     * starts a new list.
     */
    var from_latLngList: ArrayList<LatLng>? = null
    var to_latLngList: ArrayList<LatLng>? = null

    override fun pickUpRanges(pickUpRanges: PickUpRanges) {
        this.pickUpRanges = pickUpRanges

        // When ranges is null the area lists are left as they were, and only line_info is applied.
        if (pickUpRanges.ranges != null){
            areaList1 = pickUpRanges.ranges!!.area1
            areaList2 = pickUpRanges.ranges!!.area2
        }

        // areaList1 and areaList2 start empty. When ranges is null they keep whatever an earlier
        // response set.
        if (areaList1!!.isNotEmpty()){
            if (areaList1!!.size != 0){
                tv_from_circle.visibility = View.VISIBLE
                circle(0)
            }else{
                tv_from_circle.visibility = View.GONE
            }
        }else{
            tv_from_circle.visibility = View.GONE
        }

        if (areaList2!!.isNotEmpty()){
            if (areaList2!!.size != 0){
                tv_to_circle.visibility = View.VISIBLE
                if (areaList1!!.isNotEmpty()){
                    if (areaList1!!.size == 0){
                        circle(1)
                    }
                }else{
                    circle(1)
                }
            }else{
                tv_to_circle.visibility = View.GONE
            }
        }else{
            tv_to_circle.visibility = View.GONE
        }


        // The city labels and the button texts both use the area names from line_info. Without
        // line_info they keep their layout text.
        if (pickUpRanges.line_info != null){
            tv_from_city.text = pickUpRanges.line_info!!.area1_name
            tv_to_city.text = pickUpRanges.line_info!!.area2_name

            tv_from_circle.text = pickUpRanges.line_info!!.area1_name
            tv_to_circle.text = pickUpRanges.line_info!!.area2_name
        }
    }



    /**
     * fromOrTo 0 selects the departure side, and any other value selects the arrival side. The
     * selected button is drawn bold and white on shape_main_100_back, and the other is drawn plain
     * grey on white.
     */
    fun circle(fromOrTo : Int) {
        val polygonOptions = PolygonOptions()

        // polygonList holds every polygon added by an earlier call, and they are removed before the
        // new rings are drawn.
        for (p in polygonList) {
            p.remove()
        }
        polygonList.clear()

        if (fromOrTo == 0){
            //始发地
            tv_from_circle.setTextColor(resources.getColor(R.color.colorWhite))
            tv_to_circle.setTextColor(resources.getColor(R.color.color_888))

            tv_from_circle.background = resources.getDrawable(R.drawable.shape_main_100_back)
            tv_to_circle.setBackgroundColor(resources.getColor(R.color.colorWhite))
            tv_from_circle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_to_circle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            tv_from_circle.postInvalidate()
            tv_to_circle.postInvalidate()

            // The camera centres on the route's from coordinates at zoom 12 only when line_info
            // exists, and otherwise it stays where it is. The coordinates are strings turned into
            // doubles, so a value that is not numeric throws NumberFormatException.
            if (pickUpRanges != null){
                if (pickUpRanges!!.line_info != null) {
                    aMap!!.moveCamera(
                        CameraUpdateFactory.changeLatLng(
                            LatLng(
                                pickUpRanges!!.line_info!!.from_latitude.toDouble(),
                                pickUpRanges!!.line_info!!.from_longitude.toDouble()
                            )
                        )
                    )
                    aMap!!.moveCamera(
                        CameraUpdateFactory.zoomTo(12f)
                    )//可以变化画面的 大小  比例尺  范围
                }
            }



            for (ringArea in areaList1!!){
                //从某个点开始画 范围
                from_latLngList = ArrayList()
                //多边形
                val polygonOption = PolygonOptions()
                //边框宽度
                polygonOption.strokeWidth(5f)
                    //外部的颜色
                    .strokeColor(Color.argb(150, 25, 115, 255))
                    //里面的颜色 rgb 透明度
                    .fillColor(Color.argb(80, 25, 115, 255))

                // range_json must be a JSON array of objects with lat and lng fields. For example,
                // [{"lat":"30.1","lng":"120.2"}] gives LatLng(30.1, 120.2). A malformed string
                // throws JSONException, and an empty array makes the range 0..-1, which is empty,
                // so a polygon with no points is added.
                val jsonArray = JSONArray(ringArea.range_json)
                for (i in 0..(jsonArray.length() - 1)) {
                    val json = jsonArray.getJSONObject(i)
                    val lat = json.getString("lat")
                    val lng = json.getString("lng")
                    from_latLngList!!.add(LatLng(lat.toDouble() ,lng.toDouble()))
                }
                polygonOption.addAll(from_latLngList)

                // Each added polygon is recorded so that the next circle call can remove it. The
                // polygon field only ends up with the last one.
                polygon = aMap!!.addPolygon(polygonOption)
                polygonList.add(polygon!!)

            }



        }else{
            //目的地
            tv_to_circle.setTextColor(resources.getColor(R.color.colorWhite))
            tv_from_circle.setTextColor(resources.getColor(R.color.color_888))

            tv_to_circle.background = resources.getDrawable(R.drawable.shape_main_100_back)
            tv_from_circle.setBackgroundColor(resources.getColor(R.color.colorWhite))
            tv_to_circle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_from_circle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            tv_from_circle.postInvalidate()
            tv_to_circle.postInvalidate()

            // The same camera move as on the departure side, using the to_latitude and
            // to_longitude of the route.
            if (pickUpRanges != null){
                if (pickUpRanges!!.line_info != null) {
                    aMap!!.moveCamera(
                        CameraUpdateFactory.changeLatLng(
                            LatLng(
                                pickUpRanges!!.line_info!!.to_latitude.toDouble(),
                                pickUpRanges!!.line_info!!.to_longitude.toDouble()
                            )
                        )
                    )
                    aMap!!.moveCamera(
                        CameraUpdateFactory.zoomTo(12f)
                    )//可以变化画面的 大小  比例尺  范围
                }
            }

            for (ringArea in areaList2!!){
                //从某个点开始画 范围
                to_latLngList = ArrayList()
                //多边形
                val polygonOption = PolygonOptions()
                //边框宽度
                polygonOption.strokeWidth(10f)
                    //外部的颜色
                    .strokeColor(Color.argb(250, 25, 115, 255))
                    //里面的颜色 rgb 透明度
                    .fillColor(Color.argb(150, 25, 115, 255))

                // Parsed the same way as the departure rings, with the same exceptions on bad JSON
                // or numbers that are not numeric.
                val jsonArray = JSONArray(ringArea.range_json)
                for (i in 0..(jsonArray.length() - 1)) {
                    val json = jsonArray.getJSONObject(i)
                    val lat = json.getString("lat")
                    val lng = json.getString("lng")
                    to_latLngList!!.add(LatLng(lat.toDouble() ,lng.toDouble()))
                }
                polygonOption.addAll(to_latLngList)
                polygon = aMap!!.addPolygon(polygonOption)
                polygonList.add(polygon!!)
            }
        }
    }

    /**
     * Only defers to the default back handling, which the ib_arrow listener also calls.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

}
