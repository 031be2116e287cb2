/*
 * First-run guide: a ViewPager pages through three full-screen images. Tapping the last image
 * records that the app has been opened, starts IndexActivity and closes the guide. The inner
 * adapter builds each page as a new ImageView loaded by Glide, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares against that key, and
 * destroyItem removes it.
 */
package com.melroria.ui

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService
import com.melroria.R

import kotlinx.android.synthetic.main.activity_guide_welcome.*

class GuideWelcomeActivity : BaseActivity() {
    override fun initView() {
        viewPager!!.adapter = MyViewPagerAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_welcome
    }

    override fun initData() {
    }

    override fun initListener() {

    }

    inner class MyViewPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Positions 0, 1 and 2 load page_01, page_02 and page_03. getCount keeps positions within
         * that range, so every page gets an image.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var iv = ImageView(this@GuideWelcomeActivity)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            when (position) {
                0 -> {
                    Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_01).into(iv)
                }
                1 -> {
                    Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_02).into(iv)
                }
                2 -> {
                    Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_03).into(iv)
                }
            }
            // Only the last page responds to taps. The flag is saved before navigating, and
            // finish() drops the guide from the back stack, so Back does not return to it.
            if (position == 2) {
                iv.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        PreferencesService.getInstance().saveNotFirstOpen(this@GuideWelcomeActivity)
                        //跳转至首页
                        var toIndex = Intent(this@GuideWelcomeActivity, IndexActivity::class.java)
                        this@GuideWelcomeActivity.startActivity(toIndex)
                        this@GuideWelcomeActivity.finish()
                    }

                })
            }
            container.addView(iv)
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            //移除条目
            container.removeView(`object` as View)
        }

        /**
         * Must match the three positions handled in instantiateItem.
         */
        override fun getCount(): Int {
            //返回条目个数
            return 3
        }

    }

}
