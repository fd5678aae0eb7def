/*
 * Shows the user agreement screen. After the base setup it sets the title, binds a WebView and a
 * confirm button, then posts a request for the agreement article and renders the article's HTML
 * body in the WebView. Each network callback dismisses the loading indicator. Any non-success code
 * shows the server's message instead. The confirm button only closes the screen.
 */
package com.prireren.ztgyclients.activity.account;

import android.view.View;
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
 * 协议信息
 */
public class AgreementInfoActivity extends BaseActivity {

    private WebView wvWebView;
    private TextView tvHaveConfirmed;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_agreementinfo_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_agreement_info));

        // Only views whose clicks are handled in widgetClick are looked up with true; the WebView
        // gets false.
        wvWebView = findViewById(R.id.wv_WebView, false);
        tvHaveConfirmed = findViewById(R.id.tv_HaveConfirmed, true);

        AgreementInfoData();
    }

    /** 用户协议 */
    private void AgreementInfoData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TitleKey, WebConfig.AgreementVal);
        postData(WebConfig.CommonArticleUrl, map, new Y_NetWorkSimpleResponse<CommonArticleBean>() {
            @Override
            public void successResponse(CommonArticleBean bean) {
                dismissNetWorkState();
                // Only the success code renders content; any other code leaves the WebView blank
                // and shows the bean's msg.
                if (bean.getCode() == WebConfig.successCode) {
                    String content = AppUtils.loadHtmlW(bean.getResult().getBody_info());
                    //加载需要显示的网页
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The encoding is given both in the settings and in this call, so non-ASCII
                    // text in the body is decoded as UTF-8; a null base URL means the HTML has no
                    // origin to resolve relative links against.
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
                // Unlike failResponse, this path shows a generic network error toast.
                showToast(getString(R.string.msg_network_err));
            }
        }, CommonArticleBean.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_HaveConfirmed:
                finish();
                break;
        }
    }
}
