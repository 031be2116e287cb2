/*
 * Searches the AMap POI service by keyword or by type codes, turns the hits into AddressEntity
 * rows for a ChooseLocView, and separately fetches an area's history through ChooseLocModel.
 * keyWordSearch first settles the city in mCity, then builds the query and optionally bounds it to
 * a circle around a point. Only after that does it start the asynchronous search, whose results
 * reach the view through the listener. The history request follows the ICallback pattern of the
 * other presenters, with view checked for null in every callback.
 */
package com.dordeno.intercity_main.presenter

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
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.HistoryList
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.intercity_main.model.ChooseLocModel
import com.dordeno.intercity_main.view.ChooseLocView

class ChooseLocPresenter(private var context: Context) : BasePresenter<ChooseLocView>() {
    /**
     * City used for the latest POI query; it is overwritten at the start of each keyWordSearch
     * call.
     */
    var mCity: String = ""
    fun keyWordSearch(
        areaId: String,
        keyWord: String,
        city: String,
        lat: String,
        lon: String,
        specific_address: Int,
        parea: AreaEntity.Parea
    ) {
        // When specific_address is 1 and the parea title is non-empty, that title wins over the
        // city argument; otherwise city is used, even if it is empty.
        if (specific_address == 1 && parea.title.length > 0) {
            mCity = parea.title
        } else {
            mCity = city
        }
        if (context == null) {
            return
        }
        // Fall back to the stored location's city
        if (mCity.length == 0) {
            mCity = PreferencesService.getInstance().getLocation(context).city
        }
        // Without a keyword, search by POI type codes
        val query: PoiSearch.Query = if (keyWord.length == 0) {
            PoiSearch.Query(
                "", "100000|090000|050000|150000" +
                        "|990000|991000|120000", mCity
            )
        } else {
            PoiSearch.Query(
                keyWord, "", mCity
            )
        }

        // Only the first page of up to 20 results is requested, restricted to mCity, with sub-POIs
        // included.
        query.setPageSize(20)
        query.setPageNum(1)
        query.setCityLimit(true)
        query.requireSubPois(true)
        val poiSearch = PoiSearch(context, query)

        if (!(lat == "0.0" || lon == "0.0")) {
            val latPoint = LatLonPoint(lat.toDouble(), lon.toDouble())
            poiSearch.bound = PoiSearch.SearchBound(latPoint, 1000)

        }
        poiSearch.searchPOIAsyn()
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(poiResult: PoiResult?, code: Int) {
                // Any result code other than 1000, or an empty POI list, is reported as a single
                // query failure and nothing else is sent to the view.
                if (code != 1000 || poiResult!!.getPois().size == 0) {
                    if (view != null) {
                        view!!.keyWordQueryFail()
                    }
                    return
                }
                val addressList: MutableList<AddressEntity> = ArrayList()
                for (item in poiResult.getPois()) {
                    // POIs lacking coordinates, an adName or a title are dropped without notice,
                    // so the list passed on can be shorter than the page, or even empty.
                    if (item.latLonPoint != null && !TextUtils.isEmpty(item.adName) && !TextUtils.isEmpty(item.title)) {
                        val addressEntity = AddressEntity()
                        addressEntity.lat = item.latLonPoint.latitude.toString()
                        addressEntity.lon = item.latLonPoint.longitude.toString()
                        addressEntity.name = item.title
                        addressEntity.address = item.snippet
                        // The entity's city comes from the city argument, not from mCity.
                        addressEntity.city = city
                        addressList.add(addressEntity)
                    }
                }
                if (view != null) {
                    view!!.keyWordQuery(addressList)
                }
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {}
        })
    }

    fun getAreaHistory(areaId: String, loc_type: Int) {
        val model = ChooseLocModel(context)
        model.getAreaHistory(areaId, loc_type, object : ICallback<ResultObject<HistoryList>> {
            override fun onStart() {
                if (view != null) {
                }
            }

            override fun onSuccess(data: ResultObject<HistoryList>) {
                if (view != null) {
                    // Both data and history_list are asserted non-null, so a missing list throws
                    // rather than reaching the view.
                    view!!.getAreaHistorySuccess(data.data!!.history_list!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }
        })
    }

}
