/*
 * Shows either a remote page or a block of HTML in a WebView, titled by the ActivityNameKey extra
 * or, if that is missing, the app name. A non-empty WebUrlKey extra takes priority. Otherwise the
 * WebDescKey text is wrapped by AppUtils.loadHtmlW and loaded as UTF-8 data.
 */
package com.prireren.ztgyclients.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.utils.AppUtils;

/**
 * 网页: 打开 WebUrlKey 的链接, 或显示 WebDescKey 的html, 标题为 ActivityNameKey
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webview_layout);
    }

    @Override
    public void initData() {
        super.initData();
        String title = getIntent().getStringExtra(StringConfig.ActivityNameKey);
        setTitleBarViewTitle(title == null ? getString(R.string.app_name) : title);
        WebView wvWebView = findViewById(R.id.wv_WebView, false);
        wvWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        wvWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(StringConfig.WebUrlKey);
        if (url != null && url.length() > 0) {
            wvWebView.loadUrl(url);
        } else {
            String content = AppUtils.loadHtmlW(getIntent().getStringExtra(StringConfig.WebDescKey));
            wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            // With a null base URL, relative links in the HTML resolve against about:blank.
            wvWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }
}
