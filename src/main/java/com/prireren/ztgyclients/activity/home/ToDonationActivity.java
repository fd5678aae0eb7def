/*
 * Runs a donation from the amount the user types through to a success screen. A tap on the donate
 * button parses the amount and creates a donation order on the server. The returned order id is
 * then exchanged for payment data from Alipay or WeChat, depending on the selection in
 * psvPayTypeSelect. Alipay reports back through mHandler on the main thread, and WeChat reports
 * back through an EventBus event, so EventBus registration has to be active while a payment is in
 * progress. Both routes end in showPaySuccess, which reads the shared amount field.
 */
package com.prireren.ztgyclients.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.PayResult;
import com.prireren.ztgyclients.entity.RongTokenBean;
import com.prireren.ztgyclients.entity.WxPayBean;
import com.prireren.ztgyclients.event.WeiXinCodeEvent;
import com.prireren.ztgyclients.event.base.BaseEvent;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.view.PaySelectView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 文件描述： 捐赠界面
 */

public class ToDonationActivity extends BaseActivity {
    private TextView tvToDonation;
    private EditText etDonationAmount;
    private PaySelectView psvPayTypeSelect;

    /**
     * Last valid amount parsed from the input, in whole units. It is sent with the order and read
     * again by showPaySuccess after payment, and nothing resets it between those two points.
     */
    private int amount = 0;

    /**
     * Value of Message.what that marks the result map from the Alipay worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is created in a field initializer, which runs on the UI thread, so it is bound
     * to the main looper. handleMessage therefore runs on the main thread even though the Alipay
     * result is sent from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status "9000" leads anywhere. Any other status, such as a cancel,
                        // leaves the user on this screen with no message.
                        showPaySuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_todonation_layout);
        // Registering here must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_to_donation));

        tvToDonation = findViewById(R.id.tv_ToDonation, true);
        etDonationAmount = findViewById(R.id.et_DonationAmount, false);
        psvPayTypeSelect = findViewById(R.id.psv_PayTypeSelect, false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_ToDonation:
                // Example: "50" becomes 50 and creates an order. "0" or "-5" parse but fail the
                // amount > 0 test, so the tap is ignored.
                String etAmount = etDonationAmount.getText().toString().trim();
                if (!etAmount.isEmpty()) {
                    try {
                        // Integer.valueOf throws on "12.5", on "abc", or on a value past the int
                        // range such as "99999999999". The catch turns the tap into a silent no-op
                        // and keeps the previous amount.
                        amount = Integer.valueOf(etAmount);
                    } catch (Exception e) {
                        return;
                    }
                    if (amount > 0)
                        getDonationOrderData();
                }
                break;
        }
    }

    /**
     * 生成捐赠订单
     */
    private void getDonationOrderData() {
        showNetWorkState(getString(R.string.msg_create_order));
        Map<String, String> map = new HashMap<>();
        // The server identifies the donor by the session token held in BaseApplication.uToken.
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.MoneyKey, String.valueOf(amount));

        // On a success code with a non-empty result, that result is treated as the order id and
        // passed on to fetch payment data. A null or empty result silently stops the flow.
        postData(WebConfig.PostDonationOrderUrl, map, new Y_NetWorkSimpleResponse<RongTokenBean>() {
            @Override
            public void successResponse(RongTokenBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if (bean.getResult() != null && bean.getResult().length() > 0) {
                        // 1：支付宝  2：微信
                        switch (psvPayTypeSelect.getPayType()) {
                            case 1:
                                getAliPayData(bean.getResult());
                                break;
                            case 2:
                                getWxPayData(bean.getResult());
                                break;
                        }
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                // failResponse only hides the progress state. The user sees a toast only from
                // endResponse or from a non-success code.
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
                dismissNetWorkState();
            }
        }, RongTokenBean.class);
    }

    /**
     * 获取支付宝支付数据
     *
     * @param payId orderId
     */
    private void getAliPayData(String payId) {
        showNetWorkState(getString(R.string.msg_create_pay_info));
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.IdKey, payId);

        // Here the result string is the signed order info that initAliPay hands straight to the
        // Alipay SDK.
        postData(WebConfig.PostAliPayUrl, map, new Y_NetWorkSimpleResponse<RongTokenBean>() {
            @Override
            public void successResponse(RongTokenBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if (bean.getResult() != null && bean.getResult().length() > 0) {
                        initAliPay(bean.getResult());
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
                dismissNetWorkState();
            }
        }, RongTokenBean.class);
    }

    /**
     * 获取微信支付数据
     *
     * @param payId orderId
     */
    private void getWxPayData(String payId) {
        showNetWorkState(getString(R.string.msg_create_pay_info));
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.IdKey, payId);

        // WeChat returns a structured result instead of a string, so this call parses the response
        // as WxPayBean.
        postData(WebConfig.PostWxPayUrl, map, new Y_NetWorkSimpleResponse<WxPayBean>() {
            @Override
            public void successResponse(WxPayBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if (bean.getResult() != null) {
                        initWxPay(bean.getResult());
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
                dismissNetWorkState();
            }
        }, WxPayBean.class);

    }

    /**
     * 调起微信支付
     *
     * @param bean 后台返回结果实体
     */
    private void initWxPay(WxPayBean.ResultBean bean) {
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        // PayReq.timeStamp is a String, so the numeric timestamp is converted before it is sent.
        request.timeStamp = String.valueOf(bean.getTimestamp());
        request.sign = bean.getSign();

        // sendReq only hands the request to WeChat. Success is seen here only when a
        // WeiXinCodeEvent with PaySuccess reaches onEventMainThread.
        BaseApplication.api.sendReq(request);

    }

    /**
     * 调起支付宝支付   数据准备
     *
     * @param orderInfo 签名校验数据  来源后台
     */
    private void initAliPay(final String orderInfo) {
        // A null or empty order info does nothing, with no message to the user.
        if (orderInfo != null && !orderInfo.isEmpty()) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(ToDonationActivity.this);
                    // payV2 blocks until the user leaves the Alipay flow, which is why it runs on
                    // its own thread and not on the UI thread. The true argument asks the SDK to
                    // show its loading indicator.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    LogerUtils.debug(result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result map travels as msg.obj, and handleMessage casts it back to
                    // Map<String, String>.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 消息监听
     *
     * @param event 消息实体
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // The subscriber receives every BaseEvent, so anything other than a WeiXinCodeEvent with
        // state PaySuccess is ignored.
        if (event instanceof WeiXinCodeEvent) {
            WeiXinCodeEvent.AuthorizationState authorizationState = ((WeiXinCodeEvent) event).getAuthorizationState();
            if (authorizationState == WeiXinCodeEvent.AuthorizationState.PaySuccess) {
                showPaySuccess();
            }
        }

    }

    /**
     * 显示支付成功界面
     */
    private void showPaySuccess() {
        Bundle bundle = new Bundle();
        // The int amount is widened to float for the "Rescue" key, so 50 is stored as 50.0f.
        bundle.putFloat("Rescue", amount);
        startAct(DonationSuccessActivity.class, bundle);
    }
}
