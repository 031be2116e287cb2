/*
 * City picker screen: it lists cities in an indexed list, filters them as the user types, and when
 * a city is tapped it posts a ChooseCityEvent on the default EventBus and closes.
 * ChooseCityPresenter loads the list and reports back through loadCityListSuccess and showEmpty.
 * initView creates the presenter and the adapter that initData and initListener use, so it must
 * run first, because both fields are lateinit and would throw if read earlier. The selectType
 * extra is copied onto the chosen city so that it travels with the event.
 */
package com.melroria.ui

import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.dordeno.base_library.adapter.ChooseCityAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.melroria.R
import com.melroria.event.ChooseCityEvent
import com.melroria.presenter.ChooseCityPresenter
import com.melroria.view.ChooseCityView

import kotlinx.android.synthetic.main.activity_choose_city.*

import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableLayout

import org.greenrobot.eventbus.EventBus

class ChooseCityActivity:BaseActivity(), ChooseCityView {
    override fun getLayoutId(): Int {
        return R.layout.activity_choose_city
    }

    /**
     * Replaces the adapter's data with the presenter's result, which may be null, and then redraws
     * the list.
     */
    override fun loadCityListSuccess(list: List<AreaEntity>?) {
        mCityAdapter.setDatas(list)
        mCityAdapter.notifyDataSetChanged()
    }

    /**
     * Switches between the list and the empty text so that exactly one of them is visible.
     */
    override fun showEmpty(show: Boolean) {
        if (show){
            indexable_layout.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
        }else{
            indexable_layout.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
        }
    }

    /**
     * Read from the "selectType" intent extra, defaulting to 0, and written onto the tapped city.
     */
    private var selectType:Int = 0

    private lateinit var presenter:ChooseCityPresenter

    override fun initView() {
        tv_title.text=resources.getString(R.string.index_choose_city)
        presenter= ChooseCityPresenter(this)
        presenter.attachView(this)

        indexable_layout.setLayoutManager(LinearLayoutManager(this))
        indexable_layout.setCompareMode(IndexableLayout.MODE_FAST)
        indexable_layout.showAllLetter(false)
        // The adapter must exist here, before initListener attaches its item click listener.
        mCityAdapter=ChooseCityAdapter(this)
        indexable_layout.setAdapter(mCityAdapter)

        selectType=intent.getIntExtra("selectType",0)
    }

    override fun initData() {
        // The first load uses an empty query string. Each later edit repeats the call with the
        // typed text.
        if (presenter.isViewAttached){
            presenter.getCityList("")
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                this@ChooseCityActivity.onBackPressed()
            }
        })

        et_city.addTextChangedListener(object :TextWatcher{
            // Runs again after every edit. That includes the clear done by tv_cancel, which sends
            // an empty query again.
            override fun afterTextChanged(s: Editable?) {
                if (presenter.isViewAttached){
                    presenter.getCityList(et_city.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        mCityAdapter.setOnItemContentClickListener(object :IndexableAdapter.OnItemContentClickListener<AreaEntity>{
            // The list's own entity is changed in place before it is posted, and then finish()
            // closes the picker.
            override fun onItemClick(v: View?, originalPosition: Int, currentPosition: Int, entity: AreaEntity) {
                entity.selectType=selectType
                EventBus.getDefault().post(ChooseCityEvent(entity))
                finish()
            }
        })

        tv_cancel.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                et_city.setText("")
            }
        })


    }


    private lateinit var mCityAdapter: ChooseCityAdapter

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        presenter.detachView()
    }

}
