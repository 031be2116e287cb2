/*
 * Shows a swipeable set of invite-friend ad images and lets the user share the one on screen as a
 * picture. An AdsPresenter is created and attached in initView and asked for ads in initData. It
 * returns them through ads(), which refills the shared list and rebuilds the pager. The share
 * button opens a ShareChoiceDialog, and the chosen type is carried through downloadImage, which
 * saves the current ad to a cache file and hands the decoded bitmap to WXShare. The presenter is
 * detached in onDestroy.
 */
package com.dordeno.mine.ui

import android.graphics.BitmapFactory
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.ShareChoiceDialog
import com.dordeno.base_library.net_work.OkHttpUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.WXShare
import com.dordeno.mine.R
import com.dordeno.mine.adapter.MyPagerAdapter
import com.dordeno.mine.presenter.AdsPresenter
import com.dordeno.mine.view.AdsView

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_ads.*
import okhttp3.Request

class AdsActivity : BaseActivity(), AdsView {

    private lateinit var presenter: AdsPresenter
    private lateinit var myPagerAdapter: MyPagerAdapter
    /**
     * Holds nullable URLs from the presenter; downloadImage skips null or empty entries, so such
     * pages cannot be shared.
     */
    private lateinit var ads: ArrayList<String?>

    override fun getLayoutId(): Int = R.layout.activity_ads

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "邀请好友"

        ads = ArrayList()

        presenter = AdsPresenter(this)
        presenter.attachView(this)
    }

    /**
     * presenter is lateinit, so initView must have run before this or the access throws.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.getAds()
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<Button>(R.id.btn).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val dialog = ShareChoiceDialog(this@AdsActivity, R.style.ActionSheetDialogStyle, false)//默认不展示图片
                dialog.setCancelable(true)
                dialog.setImageUrl("")
                dialog.setCanceledOnTouchOutside(true)// 外部点击取消
                dialog.setOnDialogClickListener(object : ShareChoiceDialog.OnDialogClickListener {
                    override fun setOnDialogClickListener(type: Int) {
                        // The empty check also guards the modulo below against division by zero.
                        // The modulo keeps the index inside the list, e.g. current item 5 with 3
                        // ads picks index 2.
                        if (ads.isEmpty()) return
                        val cacheDir = makeDir("ads")
                        val file = makeFile(cacheDir, "share_ad.png")
                        downloadImage(ads[viewpager.currentItem % ads.size], file.absolutePath, type)
                    }
                })
                dialog.show()
            }
        })
    }

    /**
     * Replaces rather than appends, so a repeated load leaves only the latest list and builds a
     * new adapter each time.
     */
    override fun ads(list: ArrayList<String>) {
        this.ads.clear()
        this.ads.addAll(list)
        initAds()
    }

    private fun initAds() {
        myPagerAdapter = MyPagerAdapter()
        myPagerAdapter!!.MyPagerAdapter(this, ads)
        viewpager!!.adapter = myPagerAdapter
        viewpager!!.currentItem = 0
        // Keeps two pages retained on each side of the current one, so neighbours stay in memory
        // while their scale animates.
        viewpager!!.offscreenPageLimit = 2

        // Set Page transformer
        viewpager!!.setPageTransformer(false, UltraScaleTransformerCustom())
    }

    internal fun downloadImage(image_url: String?, path: String, type: Int) {
        if (image_url != null && image_url != "") {
            OkHttpUtil.downloadRequest(this, image_url, path, object : OkHttpUtil.DataCallBack {
                override fun requestSuccess(result: String?) {
                    val file = File(path)
                    if (file.exists()) {
                        // Decodes only after confirming the file exists at the path. The failure
                        // callbacks below take no action, so a failed download shares nothing.
                        val bm = BitmapFactory.decodeFile(path)
                        WXShare.wxSharePicture(this@AdsActivity, type, bm, "share")
                    }
                }

                override fun requestError() {}

                override fun requestFailure(request: Request?, e: IOException?) {}
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    internal inner class UltraScaleTransformerCustom : ViewPager.PageTransformer {

        private val MIN_SCALE = 0.75f

        override fun transformPage(page: View, position: Float) {
            // Scale shrinks linearly with distance from centre: position -0.5 gives 0.75 + 0.25 ×
            // 0.5 = 0.875, and ±1 gives MIN_SCALE. Positions above 1 fall through every branch and
            // keep their previous scale.
            val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
            if (position < 0) {
                // Scale the page down (between MIN_SCALE and 1
                page.scaleX = scaleFactor;
                page.scaleY = scaleFactor
            } else if (position == 0f) {
                page.scaleX = 1f
                page.scaleY = 1f
            } else if (position <= 1) { // (0,1]
                // Scale the page down (between MIN_SCALE and 1)
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
        }
    }
}
