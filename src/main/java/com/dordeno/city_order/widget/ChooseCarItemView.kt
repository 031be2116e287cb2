/*
 * A card that shows one car type with its name, price and image, and that the user taps to select.
 * The owner renders it by passing the entity to setCarTypePrice. It may preset the selected type
 * with setSelectOneType beforehand, and registers the tap callback with setSelectView. A tap on an
 * unselected card marks it selected, shows the selected image and a bold name, and reports the
 * entity. A tap never clears the card's own selection, so resetting other cards falls to the
 * callback's receiver.
 */
package com.dordeno.city_order.widget

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.CarTypePriceEntity

class ChooseCarItemView : CardView {
    private var mContext: Context? = null
    /**
     * Holds the type value of the selected car and is 0 until set. The card renders as selected
     * when this equals the entity's type, so callers pass a type, not a flag.
     */
    private var selectType = 0
    private var carTypePriceEntity: CarTypePriceEntity? = null
    private var selectView: SelectView? = null

    /**
     * This constructor inflates the layout but installs no tap handler, because only the two
     * constructors taking attrs call getAttrs.
     */
    constructor(context: Context) : super(context) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.item_choose_car, this as ViewGroup, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.item_choose_car, this as ViewGroup, true)
        getAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.item_choose_car, this as ViewGroup, true)
        getAttrs(context, attrs)
    }

    /**
     * Installs the tap handler. A tap expects setCarTypePrice and setSelectView to have been
     * called first, because the handler dereferences both with !!.
     */
    private fun getAttrs(context: Context, attrs: AttributeSet) {
        findViewById<LinearLayout>(R.id.car_type).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Tapping an already selected card does nothing. For example, with selectType 2
                // and entity type 2 the branch is skipped and no callback fires.
                if (selectType != carTypePriceEntity!!.type) {
                    selectType = carTypePriceEntity!!.type
                    GlideImageLoader.displayAttach(context, carTypePriceEntity!!.picture_url, findViewById<ImageView>(R.id.iv))
                    findViewById<View>(R.id.view_check).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_car_name).setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    selectView!!.selectView(carTypePriceEntity!!)
                }
            }
        })
    }

    /**
     * Renders at once, so setSelectOneType must come before this call for the selection to show.
     */
    fun setCarTypePrice(carTypePriceEntity: CarTypePriceEntity) {
        this.carTypePriceEntity = carTypePriceEntity
        initView()
    }

    private fun initView() {
        val tvCarName = findViewById<TextView>(R.id.tv_car_name)
        tvCarName.text = carTypePriceEntity!!.name
        val tvPrice = findViewById<DinAlternateBoldTextView>(R.id.tv_price)
        tvPrice.text = carTypePriceEntity!!.price.toString()
        // Type 4 hides the numeric price row and shows the taxi price text instead. The numeric
        // text is still filled in above.
        if (carTypePriceEntity!!.type == 4) {
            findViewById<LinearLayout>(R.id.layout_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_taxi_price).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_taxi_price).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_price).visibility = View.VISIBLE
        }
        // A selected card uses picture_url, a visible check mark and a bold name. Otherwise the
        // card uses unchecked_url when it is non-empty and falls back to picture_url, with the
        // mark hidden and normal weight.
        if (selectType == carTypePriceEntity!!.type) {
            GlideImageLoader.displayAttach(mContext!!, carTypePriceEntity!!.picture_url, findViewById<ImageView>(R.id.iv))
            findViewById<View>(R.id.view_check).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_car_name).setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            if (carTypePriceEntity!!.unchecked_url.isNotEmpty()) {
                GlideImageLoader.displayAttach(mContext!!, carTypePriceEntity!!.unchecked_url, findViewById<ImageView>(R.id.iv))
            } else {
                GlideImageLoader.displayAttach(mContext!!, carTypePriceEntity!!.picture_url, findViewById<ImageView>(R.id.iv))
            }
            findViewById<View>(R.id.view_check).visibility = View.GONE
            findViewById<TextView>(R.id.tv_car_name).setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }

    /**
     * Only stores the value; the card does not redraw until the next setCarTypePrice.
     */
    fun setSelectOneType(selectType: Int) {
        this.selectType = selectType
    }

    fun setSelectView(selectView: SelectView) {
        this.selectView = selectView
    }

    /**
     * Receives the entity of a card when a tap selects it.
     */
    interface SelectView {
        fun selectView(carTypePriceEntity: CarTypePriceEntity)
    }
}
