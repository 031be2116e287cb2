/*
 * Shows a letter-indexed list of cities to pick from. The list is loaded through
 * ChooseCityPresenter and can be filtered locally by keyword. initAllMembersView runs initView
 * first, which creates the presenter and adapter, and then initData and initListener, which both
 * use them. Results arrive in loadCityListSuccess, which keeps the full list in dataList as the
 * source for later keyword filtering. Tapping a city posts ChooseCityEvent and SearchCityEvent(2)
 * on the default EventBus. The presenter is detached in onDestroy.
 */
package com.dordeno.intercity_main.ui.flash

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.dordeno.base_library.adapter.ChooseCityAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.event.ChooseCityEvent
import com.dordeno.base_library.event.SearchCityEvent
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.ChooseCityPresenter
import com.dordeno.intercity_main.view.ChooseCityView
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableLayout
import org.greenrobot.eventbus.EventBus

class FlashChooseCityFragment : BaseFragment(), ChooseCityView {

    /**
     * The last full list delivered by the presenter; getCityList filters this list and never
     * changes it.
     */
    private var dataList: ArrayList<AreaEntity> = ArrayList()
    private lateinit var mCityAdapter: ChooseCityAdapter

    private lateinit var presenter: ChooseCityPresenter

    companion object {
        /**
         * area_id travels in the arguments Bundle; initData treats -1 as "no area" and sends an
         * empty area string instead.
         */
        fun getInstance(area_id: Int): FlashChooseCityFragment {
            val fragment = FlashChooseCityFragment()
            val bundle = Bundle()
            bundle.putInt("area_id",area_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId(): Int = R.layout.fragment_flash_choose_area

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        // The order is required, because initData and initListener dereference presenter and
        // mCityAdapter, which are lateinit and set only in initView.
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        // arguments!! throws if the fragment was created without arguments, so getInstance is the
        // expected way to build it.
        if (arguments!!.getInt("area_id") != -1){
            if (presenter.isViewAttached()){
                presenter.getCityList("",arguments!!.getInt("area_id").toString(),3)
            }
        } else {
            if (presenter.isViewAttached()){
                presenter.getCityList("", "", 3)
            }
        }
    }

    private fun initView() {
        presenter = ChooseCityPresenter(context!!)
        presenter.attachView(this)

        // view!! throws if initAllMembersView runs before the fragment's view exists.
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).layoutManager = LinearLayoutManager(context!!)
        //设置排序比较模式
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).setCompareMode(0)

        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).showAllLetter(false)
        mCityAdapter = ChooseCityAdapter(context!!)
        view!!.findViewById<IndexableLayout>(R.id.indexable_layout).adapter = mCityAdapter
    }

    //关键字非空时在已加载的城市中本地筛选，否则重新请求城市列表
    fun getCityList(keyword: String,areaId: String) {
        // Matching is a case-sensitive substring test on title, so keyword "an" keeps every city
        // whose title contains "an".
        if (keyword.isNotEmpty()) {
            // Returns without filtering if the inflated layout has no tv_empty view.
            if (view!!.findViewById<TextView>(R.id.tv_empty) == null) {
                return
            }
            val datas = ArrayList<AreaEntity>()

            if (keyword.isEmpty())
                datas.addAll(dataList)
            else {
                for (city in dataList) {
                    if (city.title.contains(keyword))
                        datas.add(city)
                }
            }

            // If nothing matches, the list is hidden and tv_empty is shown; the adapter keeps its
            // previous data.
            if (datas.isEmpty()) {
                showEmpty(true)
            } else {
                showEmpty(false)
                mCityAdapter.setDatas(datas)
                mCityAdapter.notifyDataSetChanged()
            }
        } else {
            // An empty keyword triggers a fresh request for areaId, and the response replaces
            // dataList through loadCityListSuccess.
            if (presenter.isViewAttached()) {
                presenter.getCityList("",areaId,3)
            }
        }
    }

    private fun initListener() {
        mCityAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<AreaEntity> {
            override fun onItemClick(v: View?, originalPosition: Int, currentPosition: Int, entity: AreaEntity?) {
                // entity!! assumes the adapter always passes the clicked entity; a null value
                // throws before either event is posted.
                EventBus.getDefault().post(ChooseCityEvent(entity!!))
                EventBus.getDefault().post(SearchCityEvent(2))
            }
        })
    }

    override fun loadCityListSuccess(list : List<AreaEntity>) {
        // The cast requires the presenter to deliver an ArrayList; any other List type throws
        // ClassCastException.
        dataList = list as ArrayList<AreaEntity>
        mCityAdapter.setDatas(list)
        mCityAdapter.notifyDataSetChanged()
    }



    /**
     * Exactly one of indexable_layout and tv_empty is visible after each call.
     */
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
        // Detaching stops the presenter from calling back into this fragment after it is
        // destroyed.
        presenter.detachView()
    }

}
