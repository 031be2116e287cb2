/*
 * Loads a page whose address arrives in the intent's "url" extra and offers a back arrow that
 * closes the screen. show reads both extras and loads the page. onCreate calls show once, and
 * onResume calls it again only while url is still null.
 */
package com.melroria.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melroria.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.web_arrow)
    ImageButton ib_arrow;
    /**
     * Set by show from the intent. It stays null when the intent carries no "url" extra, which is
     * what makes onResume try again.
     */
    private String url;
    /**
     * Read from the "from" extra; onClick compares it with "mydistance" and "banner".
     */
    private String from;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
        setListener();
        show();
    }

    private void init() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (url == null) show();
    }

    private void setListener() {
        ib_arrow.setOnClickListener(this);
    }

    private void show() {
        url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("from");
        webView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_arrow:
                // All three branches call finish, so the value of from does not change what the
                // arrow does.
                if (TextUtils.equals("mydistance", from)) {
                    finish();
                } else if (TextUtils.equals("banner", from)) {
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

}
