/*
 * Shows the client's orders in a ViewPager with a tab strip, plus a title-bar action that opens
 * MakeInvoiceActivity. OrderFragmentPagerAdapter creates its single ClientOrdersFragment once in
 * init and hands back that same instance from getItem.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.mine.R
import kotlinx.android.synthetic.main.activity_client_orders.*

import java.util.ArrayList

class ClientOrdersActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_client_orders
    }

    override fun initView() {
        tv_title.text = "我的订单"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "开具发票"
        //加载ViewPager
        val fragmentManager = supportFragmentManager
        val mPagerAdapter = OrderFragmentPagerAdapter(fragmentManager)
        viewPager.adapter = mPagerAdapter
        // Bound after viewPager has its adapter, since the tabs come from that pager and its page
        // titles.
        tab_layout.setViewPager(viewPager)
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) { onBackPressed()
            }
        })

        tv_right.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                startActivity(Intent(this@ClientOrdersActivity,MakeInvoiceActivity::class.java))
            }
        })
    }



    override fun initData() {

    }

    class OrderFragmentPagerAdapter(fm: android.support.v4.app.FragmentManager) : android.support.v4.app.FragmentPagerAdapter(fm) {

        /**
         * Built once in init. getItem returns the stored instance rather than a new fragment each
         * time.
         */
        private val mFragments = ArrayList<ClientOrdersFragment>()

        init {
            var fragment: ClientOrdersFragment
            fragment = ClientOrdersFragment()
            mFragments.add(fragment)
            val bundle = Bundle()
            // The fragment gets an empty Bundle, so it starts with no arguments set.
            fragment.setArguments(bundle);
        }

        override fun getItem(position: Int): android.support.v4.app.Fragment {
            // Any position other than 0 would be out of range, because the list holds one
            // fragment.
            return mFragments[position]
        }

        override fun getCount(): Int {
            // Fixed at one page, so the pager only requests position 0.
            return 1
        }

        override fun getPageTitle(position: Int): String {
            // Position 0 gets "行程中", and every other position gets "已完成".
            return if(position == 0){
                "行程中"
            }else "已完成"

        }
    }
}
