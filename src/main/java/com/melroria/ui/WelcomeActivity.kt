/*
 * Runs the launch screen. initData shows either a cached ad or a banner requested from the
 * presenter, and arms a single delayed toNext. The skip button, the timer and a tap on the picture
 * each leave and finish the screen. toNext is kept in a field so that removeCallbacks cancels
 * exactly the pending post when the user leaves early. The tap target comes from the ad's params,
 * or from the banner passed to setBanner.
 */
package com.melroria.ui

import android.content.Intent
import android.os.Handler
import android.view.View
import com.bumptech.glide.Glide
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.SplashAdEntity
import com.dordeno.base_library.splash_ad.SplashAdManager
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.web.WebActivity
import com.melroria.R
import com.melroria.presenter.WelcomePresenter
import com.melroria.view.WelcomeView
import kotlinx.android.synthetic.main.activity_welcome.*
import java.io.File

/**
 * 启动页: a cached splash ad (SplashAdManager) for its last_time seconds, else the welcome banner for three;
 * then the guide on the first open, else the index. A tap on the picture opens its page (WebActivity, from
 * "welcome", whose back leads on the same way).
 */
class WelcomeActivity : BaseActivity(), WelcomeView {

    /**
     * Created and attached in initView, and detached in onDestroy.
     */
    private lateinit var presenter: WelcomePresenter
    private var ad: SplashAdEntity? = null
    private var link: String? = null
    private val handler = Handler()
    /**
     * One shared Runnable, so every removeCallbacks(toNext) cancels the same posted delay.
     */
    private val toNext = Runnable { next() }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        presenter = WelcomePresenter(this)
        presenter.attachView(this)
    }

    override fun initData() {
        // Null when there is no ad to show, which selects the banner path.
        ad = SplashAdManager(this).getNeedShowAd()
        if (ad != null) {
            link = ad!!.params
            // The ad picture is loaded from its cached file on disk, not from the network.
            Glide.with(this).load(File(ad!!.attach_cache_path)).into(iv_welcome)
            presenter.updateStartupStatistics(ad!!.media_id.toString(), "show", "1")
            // last_time is in seconds: a value of 5 gives a 5000 ms delay before next().
            handler.postDelayed(toNext, ad!!.last_time * 1000)
        } else {
            presenter.getWelcomeBanner()
            // The banner request runs asynchronously, and the three-second timer runs whether or
            // not the banner arrives.
            handler.postDelayed(toNext, 3000)
        }
    }

    override fun initListener() {
        tv_skip.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                next()
            }
        })
        iv_welcome.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // With no link (no ad params and no banner yet) a tap does nothing, and the timer
                // keeps running.
                if (link.isNullOrEmpty()) return
                // The timer is cancelled first so it cannot also start the next screen after the
                // web page opens.
                handler.removeCallbacks(toNext)
                if (ad != null) {
                    presenter.updateStartupStatistics(ad!!.media_id.toString(), "click", "1")
                }
                startActivity(Intent(this@WelcomeActivity, WebActivity::class.java).putExtra("url", link).putExtra("from", "welcome"))
                finish()
            }
        })
    }

    override fun setBanner(banner: BannerEntity?) {
        // The banner must be non-null here; its url replaces the link, so a later tap opens it.
        link = banner!!.url
        Glide.with(this).load(banner.pic).into(iv_welcome)
    }

    private fun next() {
        // When next() is reached through skip, the pending timer is cancelled so the next screen
        // is not launched a second time.
        handler.removeCallbacks(toNext)
        // The stored first-open flag decides the target: true leads to GuideWelcomeActivity, false
        // to IndexActivity.
        val first = PreferencesService.getInstance().isFirstOpen(this)
        startActivity(Intent(this, if (first) GuideWelcomeActivity::class.java else IndexActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Without this, the Handler would still hold the Runnable and call next() on a destroyed
        // screen.
        handler.removeCallbacks(toNext)
        presenter.detachView()
        super.onDestroy()
    }
}
