/*
 * Shows an explanatory article in a WebView and one action button whose label decides where a tap
 * leads. Two modes come from IsRescueKey. Rescue mode fetches the article, an id and a status in
 * one request; appointment mode fetches the article and the reservation state separately. The
 * button stays hidden until a successful state response sets its label. Returning with RESULT_OK
 * refreshes the state for the matching request code.
 */
package com.prireren.ztgyclients.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ApplyReserveStateBean;
import com.prireren.ztgyclients.entity.CommonArticleBean;
import com.prireren.ztgyclients.entity.RescueDescInfoBean;
import com.prireren.ztgyclients.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约说明
 */

public class AppointmentDescActivity extends BaseActivity {
    private WebView wvWebView;
    private TextView tvApplyAppointment;
    private boolean isRescue = false;
    /**
     * -1 until the reservation state returns an existing reservation id, which is passed to the
     * success screen.
     */
    private int appointment=-1;
    /**
     * Id from the rescue info, passed on when viewing an existing rescue request.
     */
    private String salvationId="";
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_appointmentdesc_layout);
    }


    @Override
    public void initData() {
        super.initData();
        wvWebView = findViewById(R.id.wv_WebView, false);
        tvApplyAppointment = findViewById(R.id.tv_ApplyAppointment, true);
        isRescue = getIntent().getBooleanExtra(StringConfig.IsRescueKey, false);
        // Both modes hide the button, so it can't be tapped before a response has set its label.
        if (isRescue) {
            tvApplyAppointment.setVisibility(View.GONE);
            setTitleBarViewTitle(getString(R.string.title_rescue));
            getSalvationInfoData(WebConfig.WelfareAssistanceVal);
        } else {
            tvApplyAppointment.setVisibility(View.GONE);
            setTitleBarViewTitle(getString(R.string.title_appointment));
            getInfoData(WebConfig.AppointmentVal);
            getApplyReserveInfoData();
        }
    }

    private void getSalvationInfoData(String val) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        // When the user token is empty, MainActivity.TOKEN is sent in its place.
        if (BaseApplication.uToken.isEmpty()){
            map.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        }else{
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        }
        map.put(WebConfig.TitleKey, val);
        getData(WebConfig.GetSalvationInfoStateUrl, map, new Y_NetWorkSimpleResponse<RescueDescInfoBean>() {
            @Override
            public void successResponse(RescueDescInfoBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    String content = AppUtils.loadHtmlW(bean.getResult().getEssay().getBody_info());
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The HTML wrapped by AppUtils.loadHtmlW is loaded as a UTF-8 string with no
                    // base URL.
                    wvWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    tvApplyAppointment.setVisibility(View.VISIBLE);

                    salvationId=String.valueOf(bean.getResult().getId());
                    String status=bean.getResult().getStatus();
                    // Status is compared as text: "0", "3" and "4" give the apply label, and any
                    // other value gives the view label.
                    switch (status) {
                        case "3":
                        case "0":
                        case "4":
                            tvApplyAppointment.setText(getString(R.string.title_apply_Rescue));
                            break;
                        default:
                            tvApplyAppointment.setText(getString(R.string.title_look_Rescue));
                            break;
                    }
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
                showToast(getString(R.string.msg_network_err));
            }
        }, RescueDescInfoBean.class);
    }

    /**
     * Runs with no progress view; failures are silent and leave the button hidden.
     */
    private void getApplyReserveInfoData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postData(WebConfig.ApplyReserveUrl, map, new Y_NetWorkSimpleResponse<ApplyReserveStateBean>() {
            @Override
            public void successResponse(ApplyReserveStateBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    tvApplyAppointment.setVisibility(View.VISIBLE);
                    // A result of -1 means no reservation exists. Any other value is kept as the
                    // reservation id for the view path.
                    if (bean.getResult()==-1) {
                        tvApplyAppointment.setText(getString(R.string.title_apply_appointment));
                    }else{
                        tvApplyAppointment.setText(getString(R.string.title_look_appointment));
                        appointment=bean.getResult();
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {

            }
        }, ApplyReserveStateBean.class);
    }

    private void getInfoData(String val) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TitleKey, val);
        postData(WebConfig.CommonArticleUrl, map, new Y_NetWorkSimpleResponse<CommonArticleBean>() {
            @Override
            public void successResponse(CommonArticleBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    String content = AppUtils.loadHtmlW(bean.getResult().getBody_info());
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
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
                showToast(getString(R.string.msg_network_err));
            }
        }, CommonArticleBean.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_ApplyAppointment:
                if (BaseApplication.uToken.isEmpty()) {
                    startLogin();
                } else {
                    if (isRescue) {
                        // The branch is chosen by comparing the button label, so the apply and
                        // view strings must stay distinct. Applying starts ApplyRescueActivity
                        // with request code 11. Viewing passes salvationId with IsRescueStateKey
                        // set to true and expects no result.
                        if (getString(R.string.title_apply_Rescue).equals(tvApplyAppointment.getText().toString())){
                            startAct(ApplyRescueActivity.class, 11);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(StringConfig.IsRescueStateKey, true);
                            bundle.putString(StringConfig.ValNameKey,salvationId);
                            startAct(ApplyRescueActivity.class, bundle);
                        }
                    }else {
                        // Applying uses request code 10; AppointmentActivity returns RESULT_OK
                        // after a successful submit. Viewing opens the success screen with the
                        // reservation id.
                        if (getString(R.string.title_apply_appointment).equals(tvApplyAppointment.getText().toString())){
                            startAct(AppointmentActivity.class, 10);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putInt(StringConfig.ValNameKey,appointment);
                            startAct(AppointmentSuccessActivity.class, bundle);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results refresh: code 10 reloads the reservation state and code 11
        // reloads the rescue info.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    getApplyReserveInfoData();
                    break;
                case 11:
                    getSalvationInfoData(WebConfig.WelfareAssistanceVal);
                    break;
            }
        }
    }
}
