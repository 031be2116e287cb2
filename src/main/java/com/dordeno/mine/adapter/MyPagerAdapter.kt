/*
 * Pages through ad image URLs. Each page is an ImageView loaded with Glide and added to the pager
 * container when it is needed.
 */
package com.dordeno.mine.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * 广告图翻页；每页一张图片
 */
class MyPagerAdapter : PagerAdapter() {
    private var context: Context? = null
    private var list: List<String?> = ArrayList()

    /**
     * This is a plain method, not a constructor. It must be called before the pager creates pages,
     * or instantiateItem fails on the null context.
     */
    fun MyPagerAdapter(context: Context, list: List<String?>) {
        this.context = context
        this.list = list
    }

    override fun getCount(): Int = list.size

    /**
     * Each page is identified by its ImageView itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context!!).load(list[position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
