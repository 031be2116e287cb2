/*
 * Shows a web page in a WebView with a progress bar, taking the url, an origin tag and an optional
 * fixed title from the launching intent. The page is loaded through initViewProgress from
 * initData, on every onResume, and when a WeChatSubscriEvent with isJump 2 arrives over EventBus.
 * The activity registers for EventBus in initView and leaves it in onDestroy. When from is
 * "welcome", both the back arrow and the system back key open a guide or index screen instead of
 * going back.
 */
package com.dordeno.base_library.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.event.WeChatSubscriEvent
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService

import kotlinx.android.synthetic.main.activity_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebActivity : BaseWebViewActivity() {



    /**
     * Each of these stays an empty string when its extra is absent. An empty from means a plain
     * back, and an empty title lets the page title show.
     */
    private var url:String = ""
    private var from:String =""
    private var title:String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun onResume() {
        // Reloads the page each time the activity comes back to the foreground, not only when it
        // is first created.
        initViewProgress(url, web,web_progress)
        super.onResume()
    }
    override fun initView() {
        // EventBus rejects a second register of the same subscriber, so this check keeps a
        // repeated initView from throwing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        if(intent.hasExtra("url")){
            url = intent.getStringExtra("url")
        }
        if(intent.hasExtra("from")){
            from = intent.getStringExtra("from")
        }
        if(intent.hasExtra("title")){
            title = intent.getStringExtra("title")
        }
    }

    override fun initData() {
        initViewProgress(url, web,web_progress)
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {

                // A from value that is neither empty nor "welcome" makes the arrow do nothing.
                if (from.isEmpty()){
                    onBackPressed()
                }else if (from=="welcome"){
                    if (PreferencesService.getInstance().isFirstOpen(this@WebActivity)){
                        ARouter.getInstance().build("/app/GuideWelcomeActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        finish()
                    }else{
                        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        finish()
                    }
                }
            }

        })
    }
    override fun onBackPressed() {
        if (from=="welcome"){
            // On first launch this opens the guide, otherwise the index; finish removes this
            // screen so back cannot return to it.
            if (PreferencesService.getInstance().isFirstOpen(this)){
                ARouter.getInstance().build("/app/GuideWelcomeActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                finish()
            }else{
                ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                finish()
            }
        }else{
            super.onBackPressed()
        }
    }
    override fun setTitle(title:String) {
        // A non-empty title from the intent overrides the title the page reports: with the extra
        // "Help" and the page title "Home", "Help" is shown.
        if (this.title.isEmpty()){
            tv_title.text = title
        }else{
            tv_title.text = this.title

        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerEventBus(event: WeChatSubscriEvent?){
        // The !! throws on a null event; isJump 1 is ignored, and only 2 reloads the page.
        if (event!!.isJump==1){
        }else if(event.isJump==2){
            initViewProgress(url, web, web_progress)
        }
    }

    override fun shareIntent(bannerEntity: BannerEntity) {
    }

    override fun splitUrl(split: String, title: String) {

    }

    override fun shareType(type: Int) {

    }





    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
