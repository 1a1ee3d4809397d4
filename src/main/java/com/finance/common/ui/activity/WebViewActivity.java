/*
 * Shows the web page from the intent's "url" extra, with the "title" extra on the title bar and
 * JavaScript and DOM storage turned on. The plain WebViewClient keeps link navigation inside this
 * view. Back walks the page history before it closes the screen, and the WebView is destroyed
 * together with the activity.
 */
package com.finance.common.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.finance.common.R;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;

/**
 * Shows the web page of the extra "url" under the title of the extra "title"; links open inside.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_common);
        initImmersionBar();
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra the view stays blank instead of being asked to load null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Back moves through the pages visited in this view; only when there is no history
            // left does the screen close.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
