/*
 * Shows an indexed, letter-grouped city list and lets the user pick one. The companion factory
 * stores trip point type, area id and the taxi flag in the arguments. initAllMembersView then
 * builds the presenter and adapter, asks the presenter for the list, and wires item clicks.
 * Results come back through loadCityListSuccess, which also caches them in dataList. A later
 * getCityList call with a keyword filters that cache locally rather than asking the presenter
 * again.
 */
package com.dordeno.city_main.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.dordeno.base_library.adapter.ChooseCityAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.city_main.R
import com.dordeno.city_main.evenbus.ChooseCityEvent
import com.dordeno.city_main.evenbus.SearchCityEvent
import com.dordeno.city_main.presenter.ChooseCityPresenter
import com.dordeno.city_main.view.ChooseCityView

import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableLayout

import org.greenrobot.eventbus.EventBus

class ChooseCityFragment : BaseFragment(), ChooseCityView {

    private lateinit var cityAdapter: ChooseCityAdapter
    private lateinit var presenter: ChooseCityPresenter
    /**
     * Holds the last list delivered by the presenter. Keyword searches filter this copy, so a
     * search before the first load finds nothing and shows the empty view.
     */
    private var dataList: java.util.ArrayList<AreaEntity> = ArrayList()


    override fun getContentViewId(): Int {
        return R.layout.fragment_choose_city
    }

    /**
     * The order matters: initView creates the presenter and adapter that initData and initListener
     * use, and reading those lateinit fields earlier would throw.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        presenter = ChooseCityPresenter(context!!)
        presenter.attachView(this)
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).layoutManager =
            LinearLayoutManager(context!!)
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).setCompareMode(0)
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).showAllLetter(false)
        cityAdapter = ChooseCityAdapter(context!!)
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).setAdapter(cityAdapter)

    }


    // 4 when choosing for a taxi, 2 otherwise
    var area_type = 2
    /**
     * The request goes out only while the view is attached, with blank keyword and area id. The
     * data arrives asynchronously in loadCityListSuccess.
     */
    private fun initData() {
        area_type =
            if (arguments!!.getInt("is_taxi") == 1) 4 else 2
        if (arguments!!.getInt("area_id") == -1) {
            if (presenter.isViewAttached)
                presenter.getCityList(
                    arguments!!.getInt("trip_point_type"),
                    "",
                    "",
                    area_type
                )
        } else {
            if (presenter.isViewAttached)
                presenter.getCityList(arguments!!.getInt("trip_point_type"), "", "", area_type)
        }
    }

    /**
     * A non-empty keyword keeps entries whose title contains it, case-sensitively; for example,
     * "an" matches a title containing "an" but not "AN". An empty keyword instead reloads from the
     * presenter for areaId.
     */
    fun getCityList(keyword: String, areaId: String) {
        area_type =
            if (arguments!!.getInt("is_taxi") == 1) 4 else 2
        //搜索
        if (keyword.isNotEmpty()) {
            val result = ArrayList<AreaEntity>()
            // If the layout has no tv_empty view, the search stops and the list is left unchanged.
            if (view!!.findViewById<TextView>(R.id.tv_empty) == null) {
                return
            }
            if (keyword.isEmpty()) {
                result.addAll(dataList)
            } else {
                for (data in dataList) {
                    if (data.title.contains(keyword, false)) {
                        result.add(data)
                    }
                }
            }
            // With no matches, the list is hidden but the adapter keeps its old data. With
            // matches, the adapter shows only them while dataList stays complete for the next
            // search.
            if (result.isEmpty()) {
                showEmpty(true)
            } else {
                showEmpty(false)
                cityAdapter.setDatas(result)
                cityAdapter.notifyDataSetChanged()
            }
        } else if (presenter.isViewAttached) {
            presenter.getCityList(arguments!!.getInt("trip_point_type"), "", areaId, area_type)
        }

    }

    private fun initListener() {
        cityAdapter.setOnItemContentClickListener(object :
            IndexableAdapter.OnItemContentClickListener<AreaEntity> {
            override fun onItemClick(
                currentView: View?,
                originalPosition: Int,
                currentPosition: Int,
                entity: AreaEntity?
            ) {
                // entity is assumed non-null. The chosen city is posted before SearchCityEvent(2).
                EventBus.getDefault().post(ChooseCityEvent(entity!!))
                EventBus.getDefault().post(SearchCityEvent(2))
            }
        })
    }

    override fun loadCityListSuccess(list: List<AreaEntity>) {
        // The cast succeeds only if the presenter passes an ArrayList; any other List type throws
        // ClassCastException.
        dataList = list as java.util.ArrayList<AreaEntity>
        cityAdapter.setDatas(list)
        cityAdapter.notifyDataSetChanged()
    }

    override fun showEmpty(show: Boolean) {
        if (show) {
            view!!.findViewById<IndexableLayout>(R.id.indexable_layout).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<IndexableLayout>(R.id.indexable_layout).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here makes the isViewAttached checks fail afterwards, so no new list requests
        // are sent from this fragment.
        presenter.detachView()
    }

    companion object {
        /**
         * The argument keys set here are the ones initData and getCityList read back.
         */
        fun getInstance(trip_point_type: Int, area_id: Int, is_taxi: Int): ChooseCityFragment {
            val fragment = ChooseCityFragment()
            val bundle = Bundle()
            bundle.putInt("area_id", area_id)
            bundle.putInt("is_taxi", is_taxi)
            bundle.putInt("trip_point_type", trip_point_type)
            fragment.arguments = bundle
            return fragment
        }
    }


}
