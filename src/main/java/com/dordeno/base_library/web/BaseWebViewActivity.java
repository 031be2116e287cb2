/*
 * Sets up a WebView for subclasses. Either init method applies the same settings, installs the
 * chrome and page clients defined below, records the start URL's host, and loads the URL with the
 * session token appended when there is one. Link clicks then pass through MyWebViewClient, which
 * maps keywords in the URL to dialing, the share dialog, routed screens, image saving or a
 * push-close request, and sends links to other hosts out of the app. Subclasses supply the page
 * title, share handling and URL-split callbacks. getShareBackGround must complete before
 * showDialog for the dialog to receive a banner, and onDestroy tears down the last WebView passed
 * in.
 */
package com.dordeno.base_library.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ToastUtils;
import com.dordeno.base_library.R;
import com.dordeno.base_library.base.BaseActivity;
import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.base.BaseResult;
import com.dordeno.base_library.base.ResultArray;
import com.dordeno.base_library.dialog.ShareChoiceDialog;
import com.dordeno.base_library.entity.BannerEntity;
import com.dordeno.base_library.event.WeChatSubscriEvent;
import com.dordeno.base_library.js.JSInterface;
import com.dordeno.base_library.net_work.AppSubscriber;
import com.dordeno.base_library.net_work.RetrofitService;
import com.dordeno.base_library.net_work.RetrofitServiceManager;
import com.dordeno.base_library.utils.DonwloadSaveImg;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * Last WebView given to an init method; kept so onDestroy can destroy it, then set to null so
     * a second teardown skips it.
     */
    private WebView webView = null;
    private static final String TAG = "BaseWebViewActivity";
    /**
     * Share banner filled by getShareBackGround; it stays null until that request returns a code-1
     * reply with at least one item, and showDialog passes it on as it is.
     */
    private BannerEntity banner_entity;
    /**
     * Set only by initViewProgress; while it is null, onProgressChanged leaves progress display
     * alone.
     */
    private ProgressBar progressBar;
    /**
     * Host of the start URL; shouldOverrideUrlLoading compares each link's host with it, so links
     * to the same host stay in this WebView.
     */
    private String host;

    public void initView(final String url, WebView webView) {
        this.webView = webView;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用JS
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        }
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath()); //设置缓存路径
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webView.getSettings().setUseWideViewPort(true);//这是设置webview支持viwport属性
        webView.getSettings().setLoadWithOverviewMode(true);//设置webview自适应

        // Both clients are set before loadUrl so the first page load already goes through them.
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        MyWebViewClient mywebViewClient = new MyWebViewClient();
        webView.setWebViewClient(mywebViewClient);
        // Taken from the URL before the token is added, for the same-host test on later links.
        host = Uri.parse(url).getHost();

        String token = "token=" + BaseApplication.Companion.getInstance().getToken();
        if (TextUtils.isEmpty(BaseApplication.Companion.getInstance().getToken())) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url + (url.contains("?") ? "&" : "?") + token);
        }

        // Registers the WebView for StatService page tracking; it runs after setWebChromeClient,
        // so the tracker is handed MyWebChromeClient.
        StatService.trackWebView(this, webView, webView.getWebChromeClient());
    }

    /**
     * Same setup as initView, but it also keeps progressBar for onProgressChanged and exposes a
     * JSInterface to page scripts under the name sdbjs; it does not register StatService tracking.
     */
    public void initViewProgress(final String url, WebView webView, ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.webView = webView;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用JS
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        }
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath()); //设置缓存路径
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webView.getSettings().setUseWideViewPort(true);//这是设置webview支持viwport属性
        webView.getSettings().setLoadWithOverviewMode(true);//设置webview自适应

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        MyWebViewClient mywebViewClient = new MyWebViewClient();
        webView.setWebViewClient(mywebViewClient);
        webView.addJavascriptInterface(new JSInterface(this), "sdbjs");
        host = Uri.parse(url).getHost();

        String token = "token=" + BaseApplication.Companion.getInstance().getToken();

        if (TextUtils.isEmpty(BaseApplication.Companion.getInstance().getToken())) {
            webView.loadUrl(url);
        } else {
            if (url.contains("?")) {
                webView.loadUrl(url + "&&" + token);
            } else {
                webView.loadUrl(url + "?" + token);
            }
        }
    }

    /**
     * Called from onPageFinished with each finished page's title.
     */
    abstract public void setTitle(String str);

    /**
     * 启动微信
     */
    public void toWeChatScan() {
        Uri uri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.startActivity(intent);
        EventBus.getDefault().post(new WeChatSubscriEvent(1));
    }

    /**
     * url 处理
     */
    private boolean urlSplit(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
            String slice_url = url.substring(url.lastIndexOf("/") + 1, url.length());
            String shareUrl = url.substring(0, url.lastIndexOf("/"));
            shareUrl = shareUrl.substring(shareUrl.lastIndexOf("/") + 1, shareUrl.length());
            String str = view.getOriginalUrl();
            if (!str.contains("&shareUrl=" + shareUrl)) {
                view.loadUrl(str + "&shareUrl=" + shareUrl);
                splitUrl(shareUrl, slice_url);
                return false;
            } else {
                view.loadUrl(str);
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receives the two segments from urlSplit, only when the shareUrl parameter is first added.
     */
    abstract public void splitUrl(String shareUrl, String slice_url);

    /**
     * Builds the share dialog with the current banner_entity and routes its two callbacks to the
     * abstract shareType and shareIntent.
     */
    public void showDialog() {
        ShareChoiceDialog dialog = new ShareChoiceDialog(this, R.style.ActionSheetDialogStyle, banner_entity);
        dialog.setOnDialogClickListener(new ShareChoiceDialog.OnDialogClickListener() {
            @Override
            public void setOnDialogClickListener(int type) {
                shareType(type);
            }
        });
        dialog.setOnDialogIntentClickListener(new ShareChoiceDialog.OnDialogIntentClickListener() {
            @Override
            public void setOnDialogIntentClickListener(BannerEntity entity) {
                shareIntent(entity);
            }
        });
        dialog.show();
    }

    abstract public void shareType(int type);

    abstract public void shareIntent(BannerEntity entity);

    /**
     * Requests banners of type 4 on the IO scheduler and handles the reply on the main thread;
     * every failure callback is empty, so banner_entity keeps its old value.
     */
    public void getShareBackGround() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        RetrofitServiceManager.Companion.getRetrofit(RetrofitService.class)
                .banner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppSubscriber<ResultArray<BannerEntity>>(this) {
                    @Override
                    public void onNormalErro(String msg) {

                    }

                    @Override
                    public void onMyError(Throwable throwable) {

                    }

                    @Override
                    public void onMyNext(ResultArray<BannerEntity> bannerEntityResultArray) {
                        if (bannerEntityResultArray.getCode() == 1) {
                            List<BannerEntity> datas = bannerEntityResultArray.getData();
                            // Each pass overwrites banner_entity, so the last item of the list is
                            // kept; an empty list changes nothing.
                            for (int i = 0; i < datas.size(); i++) {
                                banner_entity = datas.get(i);
                            }
                        }
                    }

                    @Override
                    public void onMyStart() {

                    }

                    @Override
                    public void onMyCompleted() {

                    }
                });

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(BaseWebViewActivity.this).setTitle(R.string.app_name)
                    .setMessage(message).setPositiveButton("ok", (dialog, which) -> result.confirm());

            // Not cancelable, so back presses and outside taps cannot close it without confirming
            // the JsResult.
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar is hidden; any lower value shows it again and updates it, so a
                // new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int version = Build.VERSION.SDK_INT;
            Log.d(TAG, "URL = " + url);
            if (url != null) {
                if (url.contains("tel:")) {
                    // Takes the text after the last colon, so tel:123 dials 123.
                    String number = url.substring(url.lastIndexOf(":") + 1);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    BaseWebViewActivity.this.startActivity(intent);
                    return true;
                } else if (url.contains("melroria_")) {
                    boolean flag = urlSplit(view, url);
                    return flag;
                } else if (url.contains("share")) {
                    showDialog();
                    return true;
                } else if (url.contains("driver_apply")) {
                    ARouter.getInstance().build("/auth/AuthStatusActivity").navigation();
                    finish();
                } else if (url.contains("feedback_href")) {
                    ARouter.getInstance().build("/mine/FeedBackActivity").navigation();
                    return true;
                } else if (url.contains("morecoupon")) {
                    return true;
                } else if (url.contains("save")) {
                    DonwloadSaveImg.donwloadImg(getApplicationContext(), BaseApplication.Companion.getQrcode_url());
                    toWeChatScan();
                    return true;
                } else if (url.contains("close")) {
                    ClosePush();
                    return true;
                } else if (!TextUtils.equals(Uri.parse(url).getHost(), host)) {
                    // Another site opens in the browser, away from the log-in token and the JS bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            }
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hands the finished page's title to the subclass.
            setTitle(view.getTitle());
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    /**
     * Sends the session token to the ClosePush endpoint. On a code-1 reply it shows the server's
     * message and posts WeChatSubscriEvent(2); errors and other codes are ignored.
     */
    public void ClosePush() {
        RetrofitServiceManager.Companion.getRetrofit(RetrofitService.class)
                .ClosePush(BaseApplication.Companion.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppSubscriber<BaseResult>(this) {
                    @Override
                    public void onNormalErro(String msg) {

                    }

                    @Override
                    public void onMyError(Throwable throwable) {

                    }

                    @Override
                    public void onMyNext(BaseResult baseResult) {
                        if (baseResult.getCode() == 1) {
                            ToastUtils.showLong(baseResult.getMsg());
                            EventBus.getDefault().post(new WeChatSubscriEvent(2));
                        }
                    }

                    @Override
                    public void onMyStart() {

                    }

                    @Override
                    public void onMyCompleted() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // removeAllViews and then destroy release the WebView before the activity's own teardown
        // in super.onDestroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
