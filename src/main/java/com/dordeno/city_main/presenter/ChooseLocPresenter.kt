/*
 * Gives ChooseLocView two sources of places: an AMap POI search run on the device, and a saved
 * history list fetched through ChooseCityModel. keyWordSearch builds a PoiSearch.Query and can
 * narrow it to a circle around a point. It turns usable PoiItems into AddressEntity objects for
 * keyWordQuery, or calls keyWordQueryFail. getAreaHistory passes the model's history_list to the
 * view and shows failures as toasts, and both paths check getView() before each view call.
 */
package com.dordeno.city_main.presenter

import android.content.Context
import android.text.TextUtils
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.HistoryList
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.city_main.model.ChooseCityModel
import com.dordeno.city_main.view.ChooseLocView

/**
 * 地区搜索数据获取
 */
class ChooseLocPresenter(private val context: Context) : BasePresenter<ChooseLocView>() {

    fun keyWordSearch(areaId: String, keyWord: String, city: String, lat: String, lon: String) {
            if (null == context) {
                return
            }
            // An empty city falls back to the city stored by PreferencesService, and that value is
            // later copied into every result's city field.
            var mCity = city
            if (mCity.length == 0) {
                mCity = PreferencesService.getInstance().getLocation(context).city
            }

            var query: PoiSearch.Query? = null
            // With no keyword the search uses a fixed list of POI type codes instead of text; with
            // a keyword the type filter is left empty.
            if (keyWord.length == 0) {
                query = PoiSearch.Query("", "100000|090000|050000|150000|990000|991000|120000", mCity)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            } else {
                query = PoiSearch.Query(keyWord, "", mCity)
            }
            query?.pageSize = 20// 设置每页最多返回多少条poiItem
            query?.pageNum = 0//设置查询页码
            query?.cityLimit = true//是否强制限制在当前城市
            query?.requireSubPois(true)//是否返回子poi

            val poiSearch = PoiSearch(context, query)
            if (lat != "0.0" && lon != "0.0") {
                poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat.toDouble(), lon.toDouble()), 1000)//以中心点搜索周边poi信息，1000表示搜索半径，单位米
            }
            poiSearch.searchPOIAsyn()
            poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(poiResult: PoiResult?, code: Int) {
                    // Only code 1000 counts as success; any other code, or an empty pois list,
                    // goes to keyWordQueryFail. A success where every item is skipped still calls
                    // keyWordQuery with an empty list.
                    if (code == 1000 && poiResult!!.pois.size != 0) {
                        val addressEntityList = ArrayList<AddressEntity>()
                        for (pois in poiResult.pois) {
                            // Items with no coordinates, district name or title are skipped, so 20
                            // returned items with 3 lacking a title yield 17 entities.
                            if (pois.latLonPoint == null || TextUtils.isEmpty(pois.adName) || TextUtils.isEmpty(pois.title)) {
                                continue
                            }
                            val addressEntity = AddressEntity()
                            addressEntity.lat = pois.latLonPoint.latitude.toString()
                            addressEntity.lon = pois.latLonPoint.longitude.toString()
                            addressEntity.name = pois.title
                            addressEntity.address = pois.snippet
                            addressEntity.city = mCity
                            addressEntityList.add(addressEntity)
                        }
                        if (getView() != null)
                            getView()!!.keyWordQuery(addressEntityList)
                    } else {
                        if (getView() != null)
                            getView()!!.keyWordQueryFail()
                    }
                }

                override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {

                }
            })

    }

    fun getAreaHistory(areaId: String, loc_type: Int) {
        ChooseCityModel(context).getAreaHistory(areaId, loc_type, object : ICallback<ResultObject<HistoryList>> {
            override fun onStart() {
                getView()
            }

            override fun onSuccess(data: ResultObject<HistoryList>) {
                if (getView() != null) {
                    // data.data and its history_list must both be non-null or !! throws.
                    getView()!!.getAreaHistorySuccess(data.data!!.history_list!!)
                }
            }



            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
