/*
 * Shows an order's price breakdown as a web page inside a WebView, with a back arrow, a progress
 * bar and a title header. initView reads the order id from the launching intent. initData then
 * sets up the WebView and loads a page whose query carries that id and the session token. The two
 * inner clients move the progress bar and copy the loaded page's title into the header. onDestroy
 * tears the WebView down before the activity's own teardown.
 */
package com.dordeno.city_order.ui

import android.os.Build
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.city_order.R

class OrderMoneyInfoActivity : BaseActivity() {
    /**
     * Stays empty when the intent has no "orderId" extra, so the page is then requested with an
     * empty orderId parameter.
     */
    private var orderId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_order_money_info
    }

    override fun initView() {
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }

    }

    override fun initData() {
        initViewProgress()
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                onBackPressed()
            }
        })
    }

    /**
     * 加载网页
     */
    private fun initViewProgress() {
        // JavaScript and DOM storage are enabled so the page's scripts can run. On API 19 and up,
        // the cache mode serves cached content when it exists and goes to the network only
        // otherwise.
        val webSettings = findViewById<WebView>(R.id.web).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        webSettings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.web).webChromeClient = MyWebChromeClient()
        findViewById<WebView>(R.id.web).webViewClient = MyWebViewClient()
        // The base address comes from the passenger.api system property, with a built-in default.
        // The path and query are appended straight after it, so a property value must end in "/"
        // for the path to join correctly.
        findViewById<WebView>(R.id.web).loadUrl(System.getProperty("passenger.api", "https://api2.cityride.example/") + "wap/rules/price_detail.html?orderId=$orderId&token=${BaseApplication.instance!!.token}")
    }

    override fun onDestroy() {
        // removeAllViews and then destroy release the WebView before super.onDestroy runs.
        if (null != findViewById<WebView>(R.id.web)) {
            findViewById<WebView>(R.id.web).removeAllViews()
            findViewById<WebView>(R.id.web).destroy()
        }
        super.onDestroy()
    }

    private inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Hides the bar at 100. Below 100 it re-shows the bar if it was hidden, so a later
            // load after completion shows progress again.
            if (null != findViewById<ProgressBar>(R.id.web_progress)) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.web_progress).visibility = View.GONE
                } else {
                    if (findViewById<ProgressBar>(R.id.web_progress).visibility == View.GONE) {
                        findViewById<ProgressBar>(R.id.web_progress).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.web_progress).progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Confirms every JavaScript alert at once and returns true, so no dialog appears and the
         * page's script carries on.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true
        }
    }

    private inner class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Once loading ends, the page's title is copied into both the activity title and the
            // header text view.
            title = view.title
            findViewById<TextView>(R.id.tv_title).text = view.title
        }

        /**
         * Returning false lets the WebView load each followed link itself, keeping navigation
         * inside this screen.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

    }

}
