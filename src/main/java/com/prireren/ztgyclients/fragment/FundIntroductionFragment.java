package com.prireren.ztgyclients.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.activity.home.ToDonationActivity;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.CommonArticleBean;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * title：基金会-基金介绍
 */
public class FundIntroductionFragment extends FrameFragmentV4 {

    private View view;
    private TextView tvToDonation;

    private WebView wvWebView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fundintroduction_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        wvWebView = findViewById(view, R.id.wv_WebView, false);
        tvToDonation = findViewById(view, R.id.tv_ToDonation, true);

        getFundInfoData();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    private void getFundInfoData() {

        ((BaseActivity) getActivity()).showNetWorkState();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(WebConfig.TitleKey, WebConfig.FundVal);
        BaseActivity.postData(WebConfig.CommonArticleUrl, paramMap, new Y_NetWorkSimpleResponse<CommonArticleBean>() {
            @Override
            public void successResponse(CommonArticleBean commonArticleBean) {
                // The response can arrive after the fragment has left its activity. Returning here
                // skips the BaseActivity cast, which would fail on a null activity.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissNetWorkState();

                if (commonArticleBean.getCode() == WebConfig.successCode) {

                    // Only the body_info field of the result is displayed; it goes through
                    // loadHtmlW before loading.
                    String htmlContentStr = AppUtils.loadHtmlW(commonArticleBean.getResult().getBody_info());
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // A null base URL loads the HTML string directly, with no base for relative
                    // links. The encoding matches the default text encoding set on the line above.
                    wvWebView.loadDataWithBaseURL(null, htmlContentStr, "text/html", "UTF-8", null);

                } else {
                    // On a non-success code the WebView keeps whatever it showed before, and only
                    // the server's msg is shown.
                    showToast(commonArticleBean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int errCode) {
                // This path only hides the indicator and shows no message.
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                // This callback hides the indicator and shows the generic network-error text, but
                // only while the fragment is still attached.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissNetWorkState();
                    showToast(getString(R.string.msg_network_err));
                }
            }
        }, CommonArticleBean.class);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_ToDonation:
                // An empty token counts as signed out, so login is started instead of the donation
                // screen.
                if (BaseApplication.uToken.isEmpty()){
                    startLogin();
                }else {
                    ((BaseActivity) getActivity()).startAct(ToDonationActivity.class);
                }
                break;
        }

    }
}
