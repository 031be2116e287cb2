/*
 * Shows areas in an indexed list, loads them through ChooseCityPresenter and filters them locally
 * by keyword. The presenter sends its results back to loadCityListSuccess. That method keeps the
 * full list in dataList, and getCityList filters that list when given a non-empty keyword.
 * Clicking an item posts ChooseCityEvent and then SearchCityEvent on the default EventBus. Create
 * the fragment through getInstance, because initData reads its arguments with !!.
 */
package com.dordeno.intercity_main.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dordeno.base_library.adapter.ChooseCityAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.event.ChooseCityEvent
import com.dordeno.base_library.event.SearchCityEvent
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.ChooseCityPresenter
import com.dordeno.intercity_main.view.ChooseCityView

import kotlinx.android.synthetic.main.fragment_choose_area.*

import org.greenrobot.eventbus.EventBus

class ChooseCityFragment : BaseFragment(), ChooseCityView {

    private lateinit var mCityAdapter: ChooseCityAdapter
    private lateinit var presenter: ChooseCityPresenter//获取城市列表
    /**
     * Last full list from the presenter; keyword filtering reads only this list, so filtering
     * before the first load finds nothing.
     */
    private var dataList = arrayListOf<AreaEntity>()
    /**
     * Sent with every presenter request; initData replaces it with the "trip_point_type" argument.
     */
    private var trip_point_type = 1

    override fun getContentViewId(): Int = R.layout.fragment_choose_area

    /**
     * Order matters: initData uses the presenter and initListener uses mCityAdapter, and initView
     * creates both.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView() {

        presenter = ChooseCityPresenter(context!!)
        // Attach before initData, which checks isViewAttached and sends no request otherwise.
        presenter.attachView(this)

        //索引
        indexable_layout.layoutManager = LinearLayoutManager(context!!)
        indexable_layout.setCompareMode(0)
        indexable_layout.showAllLetter(false)

        mCityAdapter = ChooseCityAdapter(context!!)
        indexable_layout.setAdapter(mCityAdapter)
    }

    private fun initData() {


        trip_point_type = arguments!!.getInt("trip_point_type", trip_point_type)
        // An area_id of -1 sends an empty area id, and 12 sends "12". A missing key reads as 0, so
        // it sends "0".
        if (arguments!!.getInt("area_id") != -1) {
            if (presenter.isViewAttached) {
                presenter.getCityList("", arguments!!.getInt("area_id").toString(), 1, trip_point_type)
            }
        } else {
            if (presenter.isViewAttached) {
                presenter.getCityList("", "", 1, trip_point_type)
            }
        }
    }

    /**
     * A non-empty keyword filters dataList by title substring; an empty keyword asks the presenter
     * again with areaId. With titles "Eastport" and "Westfield", the keyword "port" shows only
     * "Eastport".
     */
    fun getCityList(keyword: String, areaId: String) {

        if (keyword.isNotEmpty()) {
            // Returns early when tv_empty is null, as happens before the view exists.
            tv_empty ?: return

            val tempList = arrayListOf<AreaEntity>()
            if (keyword.isEmpty()) {
                tempList.addAll(dataList)
            } else {
                dataList.forEach {
                    if (it.title.contains(keyword))
                        tempList.add(it)
                }
            }
            // With no match, the list is hidden and the adapter keeps its earlier data.
            if (tempList.isEmpty()) {
                showEmpty(true)
            } else {
                showEmpty(false)
                mCityAdapter.setDatas(tempList)
                mCityAdapter.notifyDataSetChanged()
            }
        } else {
            if (presenter.isViewAttached) {
                presenter.getCityList("", areaId, 1, trip_point_type)
            }
        }
    }

    private fun initListener() {
        mCityAdapter.setOnItemContentClickListener { _, _, _, originObj ->
            EventBus.getDefault().post(ChooseCityEvent(originObj))
            EventBus.getDefault().post(SearchCityEvent(2))
        }
    }

    override fun loadCityListSuccess(list: List<AreaEntity>) {
        // Replaces dataList so that later keyword filtering uses this response.
        dataList = list as ArrayList<AreaEntity>
        mCityAdapter.setDatas(list)
        mCityAdapter.notifyDataSetChanged()
    }

    override fun showEmpty(show: Boolean) {
        if (show) {
            indexable_layout.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
        } else {
            indexable_layout.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
        }
    }

    companion object {
        fun getInstance(area_id: Int, trip_point_type: Int): ChooseCityFragment {
            val fragment = ChooseCityFragment()
            val arguments = Bundle()
            // area_id and trip_point_type go into the arguments, so a fragment rebuilt from its
            // arguments keeps both.
            fragment.trip_point_type = trip_point_type
            arguments.putInt("area_id", area_id)
            arguments.putInt("trip_point_type", trip_point_type)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After detaching, isViewAttached checks in this class skip any further requests.
        presenter.detachView()
    }
}
