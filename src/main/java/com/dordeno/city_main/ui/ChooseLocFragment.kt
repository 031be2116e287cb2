/*
 * A location-search screen: it shows address results for a keyword, with past area searches in a
 * list above them, and posts the chosen address to the rest of the app through EventBus. Search
 * parameters come from the getInstance arguments or from a later setPoint call. Either path stores
 * the area id and point, shows the loading view, and asks ChooseLocPresenter for a keyword search
 * and the history. The presenter answers through the ChooseLocView callbacks, which fill the two
 * adapters. SearchCityEvent messages hide or show the history list.
 */
package com.dordeno.city_main.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.adapter.AreaHistoryAdapter
import com.dordeno.base_library.adapter.ChooseLocAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AreaHistoryEntity
import com.dordeno.base_library.entity.PointEntity
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.city_main.R
import com.dordeno.city_main.evenbus.SearchCityEvent
import com.dordeno.city_main.presenter.ChooseLocPresenter
import com.dordeno.city_main.view.ChooseLocView

import kotlinx.android.synthetic.main.fragment_choose_loc.*
import kotlinx.android.synthetic.main.layout_empty.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChooseLocFragment : BaseFragment(), ChooseLocView {

    private lateinit var mAdapter: ChooseLocAdapter
    private lateinit var historyAdapter: AreaHistoryAdapter
    private lateinit var presenter: ChooseLocPresenter

    private var pointEntity = PointEntity()
    private var areaId = ""
    /**
     * Built in code rather than inflated, then set as the header of the results adapter, so the
     * history scrolls together with the results.
     */
    lateinit var rv_history:RecyclerView//地址搜索历史
    /**
     * Set false when a keyword search starts and true again only in keyWordQuery or
     * keyWordQueryFail, so clicks on both lists are ignored while a search is pending.
     */
    private var canClick = true

    override fun getContentViewId(): Int {

        return R.layout.fragment_choose_loc
    }


    /**
     * Order matters: initView creates the presenter and both adapters that initData and
     * initListener then use.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    /**
     *  初始化view
     */
    private fun initView() {
        // The check avoids registering twice if the view is set up again; the registration is
        // removed only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = ChooseLocPresenter(context!!)
        presenter.attachView(this)
        rv_history= RecyclerView(context!!)
        //创建并设置Adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        rv_history.layoutManager= LinearLayoutManager(activity)
        mAdapter = ChooseLocAdapter()
        historyAdapter=AreaHistoryAdapter()
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null)
        emptyView.tvEmpty.text = "暂无结果"
        emptyView.ivEmpty.setImageResource(R.mipmap.icon_empty_location)
        mAdapter.emptyView = emptyView
        rv_history.adapter=historyAdapter
        recyclerView.adapter = mAdapter
        mAdapter.setHeaderView(rv_history)
        // With false, an empty result shows the empty view without the history header.
        mAdapter.setHeaderAndEmpty(false);
    }

    /**
     *  初始化数据
     */
    private fun initData() {
        arguments?.apply {
            // A search starts here only when a non-empty city argument was passed; otherwise the
            // fragment waits for setPoint.
            if(getString("city")!=null) {
                if (getString("city").length > 0) {
                    canClick = false
                    ll_loading.visibility = View.VISIBLE
                            areaId = getString("areaId")
                    pointEntity = getSerializable("pointEntity") as PointEntity
                            // The initial search always passes true, so it sends the coordinates
                            // of the point from the arguments.
                            getLocList(getString("areaId"), getString("keyWords"), getString("city"), true)
                }
            }
        }
    }

    /**
     * 更新位置数据
     *
     * @param areaId
     * @param keyWords
     * @param city
     */
    fun setPoint(areaId: String, keyWords: String, city: String, pointEntity: PointEntity, chooseLocalPOIS: Boolean) {
        this.pointEntity = pointEntity
        this.areaId = areaId
        // This fragment is itself subscribed, so its onEvent receives the value 1 and hides the
        // history list.
        EventBus.getDefault().post(SearchCityEvent(1))
        canClick = false
        ll_loading.visibility = View.VISIBLE
        getLocList(areaId, keyWords, city, chooseLocalPOIS)
    }

    /**
     * 请求地址列表
     *
     * @param areaId
     * @param keyWords
     * @param city
     */
    private fun getLocList(areaId: String, keyWords: String, city: String, chooseLocalPOIS: Boolean) {
        // When the presenter has no attached view, neither request is made.
        if (presenter.isViewAttached) {
            if (chooseLocalPOIS) {
                // Coordinates go as strings; for example, lat 30.5 becomes "30.5". The false
                // branch sends "0.0" for both instead.
                presenter.keyWordSearch(areaId, keyWords, city, pointEntity.lat.toString() + "", pointEntity.lon.toString() + "")
            } else {
                presenter.keyWordSearch(areaId, keyWords, city, "0.0", "0.0")
            }
            // History is filtered by area id and the "tag" argument; arguments must have been set
            // through getInstance, or the !! throws.
            presenter.getAreaHistory(areaId,arguments!!.getInt("tag"))
        }
    }

    //历史记录成功回调
    override fun getAreaHistorySuccess(list: List<AreaHistoryEntity>) {
        // The cast succeeds only when the presenter hands over a list that really is mutable.
        historyAdapter.setNewData(list as MutableList<AreaHistoryEntity>)
    }
    private fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {

                // Results carry the area id of the last search, from the arguments or setPoint.
                if (mAdapter.data.size > 0 && canClick) {
                    // Each chosen result is posted with the current area id, then the list is
                    // cleared so the same choice is not shown again.
                    val entity = mAdapter.data[i] as AddressEntity
                    entity.area_id = areaId
                    EventBus.getDefault().post(entity)
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        historyAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                if(historyAdapter.data.size>0&&canClick){
                    // A history entry is turned into an AddressEntity so subscribers get the same
                    // type as from a result click; its location fills both name and address.
                    val  entity=AddressEntity()
                    val historyEntity=historyAdapter.data[i] as AreaHistoryEntity
                    entity.area_id=areaId
                    entity.name=historyEntity.location
                    entity.address=historyEntity.location
                    entity.city=historyEntity.city
                    entity.lon=historyEntity.longitude
                    entity.lat=historyEntity.latitude
                    EventBus.getDefault().post(entity)
                    historyAdapter.data.clear()
                    historyAdapter.notifyDataSetChanged()
                }
            }

        })
    }

    //逆地址成功
    override fun reGeocodeQueryList(list: List<AddressEntity>) {
        // replaceData is used when rows already exist, and setNewData when the list is empty.
        if (mAdapter.data.size != 0) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.setNewData(list)
        }
    }

    //逆地址失败
    override fun reGeocodeQueryFail(msg: String) {
        ToastUtil.showShort(msg)
    }

    //关键词查询成功
    override fun keyWordQuery(list: List<AddressEntity>) {
        // The synthetic lookup gives null when the layout is not present, so the check avoids a
        // crash for a late callback.
        if (ll_loading != null) {
            ll_loading.visibility = View.GONE
        }
        canClick = true
        if (mAdapter.data.size != 0) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.setNewData(list)
        }
    }

    //关键词查询失败
    override fun keyWordQueryFail() {
        if (ll_loading != null) {
            ll_loading.visibility = View.GONE
        }
        canClick = true
        // On failure the old results are dropped, so the empty view appears.
        mAdapter.replaceData(ArrayList())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchCityEvent) {
        // A value of 1 hides the history list; any other value shows it again.
        when (event.areaEntity) {
            1 -> rv_history.visibility = View.GONE
            else -> rv_history.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    companion object {
         /**
          * Packs the arguments that initData and getLocList read back; tag is used only for the
          * history request.
          */
         fun getInstance(tag :Int,areaId: String, keyWords: String, city: String, pointEntity: PointEntity): ChooseLocFragment {
            val fragment = ChooseLocFragment()
            val bundle = Bundle()
            bundle.putInt("tag",tag)
            bundle.putString("keyWords", keyWords)
            bundle.putString("city", city)
            bundle.putString("areaId", areaId)
            bundle.putSerializable("pointEntity", pointEntity)
            fragment.arguments = bundle
            return fragment;
        }
    }
}
