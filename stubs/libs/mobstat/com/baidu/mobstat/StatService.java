// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), not served by the Maven registry: records nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {
    public static void trackWebView(Context context, WebView webView, WebChromeClient webChromeClient) {
    }
}
