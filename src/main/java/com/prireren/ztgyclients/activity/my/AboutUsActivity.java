/*
 * Shows the app's version name and loads an "about us" article from the server into a WebView.
 * initData fills in the version text first and then starts the article request. On a success code,
 * the article body is passed through AppUtils.loadHtmlW and rendered as HTML. On a non-success
 * code, the server message is shown as a toast instead.
 */
package com.prireren.ztgyclients.activity.my;

import android.webkit.WebView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.CommonArticleBean;
import com.prireren.ztgyclients.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件描述：关于我们界面
 */

public class AboutUsActivity extends BaseActivity {

    private TextView tvAppVersion;
    private WebView wvWebView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_aboutus_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_about_us));

        tvAppVersion = findViewById(R.id.tv_AppVersion, false);
        wvWebView = findViewById(R.id.wv_WebView, false);

        String appVersion = getString(R.string.title_app_version);
        // title_app_version holds a format placeholder, and the installed version name is filled
        // into it.
        appVersion = String.format(appVersion, AppUtils.getVersionName(this));
        tvAppVersion.setText(appVersion);
        AboutUsInfoData();
    }

    /**
     * 获取关于我们信息数据
     */
    private void AboutUsInfoData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        // The article is chosen by a title key, and AboutUsVal selects the "about us" entry on
        // CommonArticleUrl.
        map.put(WebConfig.TitleKey, WebConfig.AboutUsVal);

        postData(WebConfig.CommonArticleUrl, map, new Y_NetWorkSimpleResponse<CommonArticleBean>() {
            @Override
            public void successResponse(CommonArticleBean bean) {
                dismissNetWorkState();

                if (bean.getCode() == WebConfig.successCode) {
                    String content = AppUtils.loadHtmlW(bean.getResult().getBody_info());
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // With a null base URL, the HTML is loaded as inline data with no origin.
                    // Passing UTF-8 here, together with the default encoding set above, keeps
                    // non-ASCII text readable.
                    wvWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, CommonArticleBean.class);
    }
}
