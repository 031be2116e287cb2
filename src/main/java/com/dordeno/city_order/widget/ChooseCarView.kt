/*
 * Shows car-type price options in one of three layouts, chosen by how many entries are supplied.
 * One entry uses a single item view, two use a pair of item views, and three or more use a
 * horizontal RecyclerView backed by CarTypeAdapter. setList must be called first: it picks the
 * layout, fills it and marks the first entry selected. Selections from the item views or the
 * adapter are forwarded to the listener given to setSelectCarList, which must be set before any
 * selection arrives.
 */
package com.dordeno.city_order.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dordeno.city_order.R
import com.dordeno.city_order.adapter.CarTypeAdapter
import com.dordeno.city_order.entity.CarTypePriceEntity
import kotlinx.android.synthetic.main.layout_choose_car_view.view.*

class ChooseCarView : LinearLayout,ChooseCarItemView.SelectView,CarTypeAdapter.SelectView{
    private var mContext:Context?=null
    private var adapter:CarTypeAdapter? = null
    // Read with !!, so a selection that arrives before setSelectCarList is called throws.
    private var selectCarList:SelectCarList?= null
    // Kept by reference, so setting select on an entry changes the caller's own list.
    private var list:MutableList<CarTypePriceEntity>?=null

    constructor(context: Context):super(context){
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_choose_car_view, this, true)
    }

    constructor(context: Context,attrs: AttributeSet):super(context, attrs){
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_choose_car_view, this, true)
        getAttrs(context,attrs)
    }
    constructor(context: Context,attrs: AttributeSet,defStyleAttr:Int):super(context, attrs,defStyleAttr){
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_choose_car_view, this, true)
        getAttrs(context,attrs)
    }

    // Sets up rv_choose_three horizontally, with the adapter reporting selections back to this
    // view; only the two constructors that take attributes call it.
    private fun getAttrs(context: Context, attrs: AttributeSet) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_choose_three.layoutManager = linearLayoutManager
        adapter = CarTypeAdapter()
        adapter!!.setSelectView(this)
        rv_choose_three.adapter = adapter
        rv_choose_three.addItemDecoration(ChooseCarTypeItemDecoration())
    }

    fun setList(list:MutableList<CarTypePriceEntity>){
        this.list = list
        initView()
    }

    private fun initView() {
        // Exactly one container stays visible: size 1 shows view_choose_one, size 2 shows
        // ll_choose_two, and every other size, 3 and above included, shows the RecyclerView.
        when(list!!.size){
            1->{
                view_choose_one.visibility = View.VISIBLE
                ll_choose_two.visibility = View.GONE
                rv_choose_three.visibility = View.GONE
            }
            2->{
                view_choose_one.visibility = View.GONE
                ll_choose_two.visibility = View.VISIBLE
                rv_choose_three.visibility = View.GONE
            }
            else->{
                view_choose_one.visibility = View.GONE
                ll_choose_two.visibility = View.GONE
                rv_choose_three.visibility = View.VISIBLE
            }
        }
        initData()
    }

    private fun initData() {
        // The first entry starts out selected; an empty list throws here because index 0 is read
        // directly.
        list!![0].select = true
        when(list!!.size){
            1->{
                view_choose_one.setSelectOneType(list!![0].type)
                view_choose_one.setCarTypePrice(list!![0])
                view_choose_one.setSelectView(this)
            }
            2->{
                view_choose_2_1.setSelectOneType(list!![0].type)
                view_choose_2_1.setCarTypePrice(list!![0])
                view_choose_2_1.setSelectView(this)
                // Both item views get list[0]'s type as the selected type, while each one shows
                // its own entry.
                view_choose_2_2.setSelectOneType(list!![0].type)
                view_choose_2_2.setCarTypePrice(list!![1])
                view_choose_2_2.setSelectView(this)
            }
            else->{
                adapter!!.setNewData(list)
                adapter!!.setSelectItem(list!![0].type)
            }
        }
    }

    // Item views call this on a tap. It notifies the listener first, then binds the visible views
    // again with the tapped entry's type as the selected one.
    override fun selectView(carTypePriceEntity: CarTypePriceEntity) {
        selectCarList!!.selectCar(carTypePriceEntity)
        when(list!!.size){
            1->{
                view_choose_one.setSelectOneType(carTypePriceEntity.type)
                view_choose_one.setCarTypePrice(list!![0])
                view_choose_one.setSelectView(this)
            }
            2->{
                view_choose_2_1.setSelectOneType(carTypePriceEntity.type)
                view_choose_2_1.setCarTypePrice(list!![0])
                view_choose_2_1.setSelectView(this)
                view_choose_2_2.setSelectOneType(carTypePriceEntity.type)
                view_choose_2_2.setCarTypePrice(list!![1])
                view_choose_2_2.setSelectView(this)
            }
            else->{
                adapter!!.setNewData(list)
                adapter!!.setSelectItem(list!![0].type)
            }
        }
    }

    // CarTypeAdapter calls this; unlike selectView it only forwards to the listener and binds
    // nothing again.
    override fun adapterSelectOne(carTypePriceEntity: CarTypePriceEntity) {
        selectCarList!!.selectCar(carTypePriceEntity)
    }

    fun setSelectCarList(selectCarList:SelectCarList){
        this.selectCarList = selectCarList
    }

    // The host implements this to receive the chosen CarTypePriceEntity.
    interface SelectCarList{
        fun selectCar(item:CarTypePriceEntity)
    }
}
