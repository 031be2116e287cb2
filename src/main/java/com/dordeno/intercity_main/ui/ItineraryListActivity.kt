/*
 * Lists the trips between two addresses passed in the launching Intent, split across three day
 * tabs: today, tomorrow and the day after. initView reads the extras and sets up the adapter,
 * initData labels the tabs and asks the presenter for the trips, and the presenter hands back an
 * AllTripEntity through tripListSuccess. The tab listeners then switch the adapter between its
 * first, second and third lists. The booking button, or a tap on an orderable trip, routes to the
 * intercity or flash order screen depending on type. initView must run before initData and
 * initListener, because both use the lateinit fields it sets.
 */
package com.dordeno.intercity_main.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.adapter.ItineraryListAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.AllTripEntity
import com.dordeno.base_library.entity.TripEntity
import com.dordeno.base_library.event.FinishEvent
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_main.R
import com.dordeno.intercity_main.presenter.GetTripListPresenter
import com.dordeno.intercity_main.view.GetTripListView

import kotlinx.android.synthetic.main.activity_itinerary_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements GetTripListView so the presenter can deliver results to tripListSuccess.
 */
class ItineraryListActivity : BaseActivity(), GetTripListView {

    /**
     * Created and attached in initView and detached in onDestroy; initData only sends a request
     * while it reports the view as attached.
     */
    private lateinit var getTripListPresenter: GetTripListPresenter
    private lateinit var itinerAdapter: ItineraryListAdapter

    /**
     * 下单类型：1 城际订单；其他 闪送订单
     */
    private var type = 1

    /**
     * Both addresses are dereferenced with !! in initView and initData, so the launching screen
     * must supply them. They are forwarded unchanged to either order screen.
     */
    private var startAddress: AddressEntity? = null
    private var endAddress: AddressEntity? = null

    /**
     * Stays null until the first tripListSuccess; until then every tab listener falls back to an
     * empty list.
     */
    private var allTripEntity: AllTripEntity? = null

    /**
     * The four contact fields are filled only when type is exactly 2. For any other type they stay
     * "", yet they are still forwarded whenever type is not 1.
     */
    private var startPersonName: String = ""
    private var startPersonPhone: String = ""
    private var endPersonName: String = ""
    private var endPersonPhone: String = ""

    /**
     * Used only as the third argument of getTripList; it defaults to 1 when the extra is absent.
     */
    private var business_type: Int = 1

    //当前选中的日期标签：1 今天，2 明天，3 后天
    private var tag = 1

    /**
     * Stays "" unless the extra is present. Only the booking button forwards it; a tap on a trip
     * does not.
     */
    private var line_time_text = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_itinerary_list
    }

    override fun initView() {
        getTripListPresenter = GetTripListPresenter(this)
        getTripListPresenter.attachView(this)

        startAddress = intent.getSerializableExtra("startAddress") as AddressEntity?
        endAddress = intent.getSerializableExtra("endAddress") as AddressEntity?
        type = intent.getIntExtra("type", 1)
        business_type = intent.getIntExtra("business_type", 1)

        // Contact extras are read only for type 2, while routing below treats every type other
        // than 1 as flash.
        if (type == 2) {
            startPersonName = intent.getStringExtra("startPersonName")
            startPersonPhone = intent.getStringExtra("startPersonPhone")
            endPersonName = intent.getStringExtra("endPersonName")
            endPersonPhone = intent.getStringExtra("endPersonPhone")
        }
        // Guarded by hasExtra, so the field keeps its "" default instead of being overwritten when
        // the extra is missing.
        if (intent.hasExtra("line_time_text")) {
            line_time_text = intent.getStringExtra("line_time_text")
        }


        // Only the city of each address is shown in the header; the full entities are kept for the
        // request and the order screens.
        tv_from.text = startAddress!!.city
        tv_to.text = endAddress!!.city

        itinerAdapter = ItineraryListAdapter()
        itinerAdapter.setType(type)

        recyclerView.adapter = itinerAdapter
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager


        // Inflated without a parent and set as the adapter's empty view, so a day with no trips
        // shows "暂无行程" and the no-trip icon.
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val tvEmpty = layout.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.text = "暂无行程"
        val ivEmpty = layout.findViewById<ImageView>(R.id.ivEmpty)
        ivEmpty.setImageResource(R.mipmap.icon_none_trip)
        itinerAdapter.emptyView = layout

    }

    override fun initData() {
        // Day offsets 0, 1 and 2 label the three tabs, matching tag values 1, 2 and 3 (offset =
        // tag - 1).
        tv_first_data.text = DateUtil.getmoutianMD(0)
        tv_second_data.text = DateUtil.getmoutianMD(1)
        tv_third_data.text = DateUtil.getmoutianMD(2)
        // Fetches the trips for all three days in one request, keyed by the area_id of both
        // addresses.
        if (getTripListPresenter.isViewAttached()) {
            getTripListPresenter.getTripList(startAddress!!.area_id, endAddress!!.area_id, business_type)
        }
    }

    override fun initListener() {

        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        layout_first.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Tapping the tab that is already selected does nothing. Otherwise the chosen tab
                // turns colorMain and the other two turn color_222; the same pattern repeats for
                // tabs 2 and 3.
                if (tag == 1) return
                tag = 1
                tv_first.setTextColor(resources.getColor(R.color.colorMain))
                tv_first_data.setTextColor(resources.getColor(R.color.colorMain))

                tv_second.setTextColor(resources.getColor(R.color.color_222))
                tv_second_data.setTextColor(resources.getColor(R.color.color_222))

                tv_third.setTextColor(resources.getColor(R.color.color_222))
                tv_third_data.setTextColor(resources.getColor(R.color.color_222))

                // Unlike tripListSuccess, a null day list here is replaced by an empty list. This
                // shows the empty view instead of leaving the previous tab's trips on screen.
                if (allTripEntity != null && allTripEntity!!.first != null) {
                    itinerAdapter.setNewData(allTripEntity!!.first)
                } else {
                    itinerAdapter.setNewData(arrayListOf<TripEntity>())
                }
            }
        })
        layout_second.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (tag == 2) return
                tag = 2
                tv_first.setTextColor(resources.getColor(R.color.color_222))
                tv_first_data.setTextColor(resources.getColor(R.color.color_222))

                tv_second.setTextColor(resources.getColor(R.color.colorMain))
                tv_second_data.setTextColor(resources.getColor(R.color.colorMain))

                tv_third.setTextColor(resources.getColor(R.color.color_222))
                tv_third_data.setTextColor(resources.getColor(R.color.color_222))
                if (allTripEntity != null && allTripEntity!!.second != null) {
                    itinerAdapter.setNewData(allTripEntity!!.second)
                } else {
                    itinerAdapter.setNewData(arrayListOf<TripEntity>())
                }
            }
        })
        layout_third.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (tag == 3) return
                tag = 3
                tv_first.setTextColor(resources.getColor(R.color.color_222))
                tv_first_data.setTextColor(resources.getColor(R.color.color_222))

                tv_second.setTextColor(resources.getColor(R.color.color_222))
                tv_second_data.setTextColor(resources.getColor(R.color.color_222))

                tv_third.setTextColor(resources.getColor(R.color.colorMain))
                tv_third_data.setTextColor(resources.getColor(R.color.colorMain))
                if (allTripEntity != null && allTripEntity!!.third != null) {
                    itinerAdapter.setNewData(allTripEntity!!.third)
                } else {
                    itinerAdapter.setNewData(arrayListOf<TripEntity>())
                }
            }
        })
        // Books without choosing a trip: type 1 opens the intercity order route and any other type
        // opens the flash route. Both routes set FLAG_ACTIVITY_NEW_TASK.
        btn_to_reservation.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (type == 1) {
                    ARouter.getInstance().build("/intercity_order/PushIntercityOrderActivity")
                            .withSerializable("startAddress", startAddress)
                            .withSerializable("endAddress", endAddress)
                            .withString("line_time_text", line_time_text)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                } else {
                    ARouter.getInstance().build("/flash/PushIntercityFlashOrderActivity")
                            .withSerializable("startAddress", startAddress)
                            .withSerializable("endAddress", endAddress)
                            .withString("startPersonName", startPersonName)
                            .withString("startPersonPhone", startPersonPhone)
                            .withString("endPersonName", endPersonName)
                            .withString("line_time_text", line_time_text)
                            .withString("endPersonPhone", endPersonPhone)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(this@ItineraryListActivity)
                }
            }
        })
        itinerAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // Only trips with can_order == 1 react. For example, tapping a row whose can_order
                // is 0 does nothing. The tapped TripEntity is passed as "trip", and line_time_text
                // is not sent.
                if (itinerAdapter.data[i].can_order == 1) {
                    if (type == 1) {
                        ARouter.getInstance().build("/intercity_order/PushIntercityOrderActivity")
                                .withSerializable("startAddress", startAddress)
                                .withSerializable("endAddress", endAddress)
                                .withSerializable("trip", itinerAdapter.data[i])
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation()
                    } else {
                        ARouter.getInstance().build("/flash/PushIntercityFlashOrderActivity")
                                .withSerializable("startAddress", startAddress)
                                .withSerializable("endAddress", endAddress)
                                .withString("startPersonName", startPersonName)
                                .withString("startPersonPhone", startPersonPhone)
                                .withString("endPersonName", endPersonName)
                                .withString("endPersonPhone", endPersonPhone)
                                .withSerializable("trip", itinerAdapter.data[i])
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(this@ItineraryListActivity)
                    }
                }
            }
        })
    }

    /**
     * Shows the list for the currently selected day tag. If that day's list is null, the
     * adapter keeps whatever data it already holds.
     */
    override fun tripListSuccess(data: AllTripEntity) {
        allTripEntity = data
        // Picks the list for the tab selected at the time the response arrives: tag 2 gives
        // second, tag 3 gives third, and 1 or any other value gives first.
        val dayList = when (tag) {
            2 -> allTripEntity!!.second
            3 -> allTripEntity!!.third
            else -> allTripEntity!!.first
        }
        if (dayList != null) {
            itinerAdapter.setNewData(dayList)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches after the base class teardown, so the presenter stops treating this screen as
        // an attached view.
        getTripListPresenter.detachView()
    }

    /**
     * Called on the main thread for any posted FinishEvent; the screen closes no matter what the
     * event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerContact(bus: FinishEvent) {
        finish()
    }

}
