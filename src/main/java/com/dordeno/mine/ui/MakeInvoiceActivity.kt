/*
 * Shows two pages, "可开" and "已开", in a ViewPager with a CommonTabLayout above it, and keeps the
 * two in sync in both directions. initView builds the titles, one tab entity per title and two
 * MakeInvoiceFragment instances for indexes 0 and 1, then attaches the adapter. Swiping a page
 * updates the selected tab, and tapping a tab moves the pager. Both paths set the header to "开具发票"
 * for position 0 and "开票历史" for any other position.
 */
package com.dordeno.mine.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.entity.TabEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ViewFindUtils
import com.dordeno.mine.R
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import java.util.ArrayList

/**
 * 文件描述：开具发票
 */

class MakeInvoiceActivity : BaseFragmentActivity(), OnTabSelectListener {

    /**
     * These three lists are matched by index: position 0 is "可开" with getInstance(0), and position
     * 1 is "已开" with getInstance(1). Keep them the same length and order.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = ArrayList<String>()
    private val mTabEntities = ArrayList<CustomTabEntity>()

    private lateinit var mDecorView: View
    private lateinit var mViewPager: ViewPager


    override fun getLayoutId(): Int {
        return R.layout.activity_make_invoice
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "开具发票"
        mTitles.add("可开")
        mTitles.add("已开")
        // Adds one tab entity per title, in title order, so the tab positions line up with the
        // pager positions.
        mTitles.forEach {
            mTabEntities.add(TabEntity(it,
                    R.drawable.ic_selected, R.drawable.ic_selected))
        }
        mFragments.add(MakeInvoiceFragment.getInstance(0))
        mFragments.add(MakeInvoiceFragment.getInstance(1))
        mDecorView = window.decorView
        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_balance_info)
        mViewPager.adapter = MyPagerAdapter(supportFragmentManager)
        // On a swipe, selects the matching tab and updates the header title.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tab_balance_info).currentTab = position
                findViewById<TextView>(R.id.tv_title).text = if (position == 0) "开具发票" else "开票历史"
            }
        })
        findViewById<CommonTabLayout>(R.id.tab_balance_info).setOnTabSelectListener(this)
        // The tab layout gets its data only after the select listener is attached.
        findViewById<CommonTabLayout>(R.id.tab_balance_info).setTabData(mTabEntities)
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                this@MakeInvoiceActivity.onBackPressed()
            }

        })
    }

    override fun onTabSelect(position: Int) {
        // Changing currentItem to a different page also fires onPageSelected above, so the title
        // is set by both paths with the same rule.
        mViewPager.currentItem = position
        findViewById<TextView>(R.id.tv_title).text = if (position == 0) "开具发票" else "开票历史"
    }

    override fun onTabReselect(position: Int) {

    }

    override fun initData() {

    }

    /**
     * Serves the fragments built in initView rather than creating new ones. The page count and
     * titles come from the shared lists.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }
}
