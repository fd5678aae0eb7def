/*
 * Loads one order by the id passed in the launching intent and shows its drugs, delivery address,
 * totals and shipping details, then lets the user confirm or pay for it. initData reads the id,
 * getOrderInfoData fills the views and sets addressId and rescueId, and it also starts
 * getDrugInfoData, which replaces the drug list. Tapping pay posts the order with the address and
 * an optional rescue id; a reply code of 108 starts an Alipay or WeChat payment, depending on the
 * selector. Alipay results come back through mHandler, and WeChat results arrive as EventBus
 * events. Both success paths reload the order through showPaySuccess.
 */
package com.prireren.ztgyclients.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.activity.my.AddressListActivity;
import com.prireren.ztgyclients.adapter.DrugInfoListAdapter;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.DrugInfoBean;
import com.prireren.ztgyclients.entity.OrderInfoBean;
import com.prireren.ztgyclients.entity.PayResult;
import com.prireren.ztgyclients.entity.RongTokenBean;
import com.prireren.ztgyclients.entity.WxPayBean;
import com.prireren.ztgyclients.entity.base.BaseEntity;
import com.prireren.ztgyclients.event.WeiXinCodeEvent;
import com.prireren.ztgyclients.event.base.BaseEvent;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.view.ListItemView;
import com.prireren.ztgyclients.view.MyExpandGridView;
import com.prireren.ztgyclients.view.PaySelectView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class OrderPayActivity extends BaseActivity {

    /**
     * Value of Message.what for Alipay results posted from the pay thread to mHandler; the handler
     * ignores every other value.
     */
    private final static int SDK_PAY_FLAG = 1;

    private RelativeLayout rlAddressChoose;
    private TextView tvLocalName;
    private TextView tvName;
    private TextView tvLocalAddress;
    private TextView tvPayTotal;
    private TextView tvPiecesCount;
    private MyExpandGridView megvGridView;
    private DrugInfoListAdapter drugInfoListAdapter;
    private PaySelectView psvPayTypeSelect;
    private ListItemView livOffer;
    private ListItemView livTotal;

    private LinearLayout llPay;
    private TextView tvPayTime;
    private TextView tvPay;

    private String orderId;
    /**
     * -1 means no address is chosen, and the pay click refuses to submit while it holds. It is set
     * from the order detail's address or from the address list result.
     */
    private int addressId = -1;

    /**
     * Stays -1 unless the order detail reports a rescue id other than -1; only then is the id sent
     * with the pay request.
     */
    private int rescueId = -1;

    private LinearLayout express_ll;
    private TextView express_title;
    private TextView express_name;
    private TextView express_code;
    /**
     * kdName and kdCode hold the express name and number from the last order detail load and are
     * handed to the express screen.
     */
    private String kdName;
    private String kdCode;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_orderpay_layout);
        // Registration here is paired with unregistration in onDestroy, so WeChat payment events
        // reach this screen only while it exists.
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

        setTitleBarViewTitle(getString(R.string.title_order_pay));

        // The ids looked up with true here and at 111 and 121 are exactly the ids that widgetClick
        // switches on.
        rlAddressChoose = findViewById(R.id.rl_AddressChoose, true);

        tvLocalName = findViewById(R.id.tv_LocalName, false);
        tvLocalAddress = findViewById(R.id.tv_LocalAddress, false);

        tvPayTotal = findViewById(R.id.tv_PayTotal, false);

        psvPayTypeSelect = findViewById(R.id.psv_PayTypeSelect, false);
        tvPayTime = findViewById(R.id.tv_PayTime, false);

        llPay = findViewById(R.id.ll_Pay, true);

        livOffer = findViewById(R.id.liv_Offer, false);
        livTotal = findViewById(R.id.liv_Total, false);
        tvPiecesCount = findViewById(R.id.tv_PiecesCount, false);
        megvGridView = findViewById(R.id.megv_GridView, false);
        tvName = findViewById(R.id.tv_Name, false);

        tvPay = findViewById(R.id.tv_Pay, false);

        express_ll = findViewById(R.id.express_ll, true);
        express_title = findViewById(R.id.express_title, false);
        express_name = findViewById(R.id.express_name, false);
        express_code = findViewById(R.id.express_code, false);

        // 默认显示选择地址提示
        tvLocalAddress.setText(getString(R.string.hint_seletct_address));
        livOffer.setTvItemContentColor(getResources().getColor(R.color.red));
        livTotal.setTvItemContentColor(getResources().getColor(R.color.red));

        rlAddressChoose.setFocusable(true);
        rlAddressChoose.setFocusableInTouchMode(true);
        rlAddressChoose.requestFocus();

        //药品列表适配器
        drugInfoListAdapter = new DrugInfoListAdapter(this, null);
        megvGridView.setAdapter(drugInfoListAdapter);

        megvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DrugInfoBean.ResultBean curInfo = (DrugInfoBean.ResultBean)
                        drugInfoListAdapter.getItem(position);
            }
        });

        //获取订单编号
        orderId = getIntent().getStringExtra(WebConfig.OrderIdKey);

        // A missing extra is turned into an empty string, so the empty check below also covers
        // null and the screen closes before any request is sent.
        if (orderId == null) {
            orderId = "";
        }

        if (orderId.isEmpty()) {
            finish();
        } else {
            //获取订单详情
            getOrderInfoData();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            // Passes the name and code saved by the last order detail load; the row is visible
            // only when an express code was present.
            case R.id.express_ll:{
                Bundle mBundle = new Bundle();
                mBundle.putString("kdName",kdName);
                mBundle.putString("kdCode",kdCode);
                startAct(MyExpressActivity.class, mBundle);
            }break;
            case R.id.rl_AddressChoose:
                //选择地址
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringConfig.IsSelectKey,true);
                    // Request code 10 is the one onActivityResult matches to read the chosen
                    // address.
                    startAct(AddressListActivity.class,bundle,10);
                break;
            case R.id.ll_Pay:
                //立即支付
                if (addressId == -1) {
                    showToast(getString(R.string.msg_address_null));
                    return;
                }

                // Disabling the pay row stops a second submit while the request runs; all three
                // callbacks below enable it again.
                llPay.setEnabled(false);

                postOrderInfoData();
                break;
        }
    }
    private void postOrderInfoData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.OrderIdKey, orderId);
        // The rescue id is sent only when the order detail reported one, which is also when the
        // payment selector is hidden.
        if (rescueId != -1) {
            map.put(WebConfig.RescueIdKey, String.valueOf(rescueId));
        }
        map.put(WebConfig.AddressIdKey, String.valueOf(addressId));

        postData(WebConfig.OrderRescuePayUrl, map, new Y_NetWorkSimpleResponse<BaseEntity>() {
            @Override
            public void successResponse(BaseEntity bean) {
                dismissNetWorkState();

                llPay.setEnabled(true);

                // successCode shows the server message and reloads the order. Code 108 sends the
                // order id to the payment endpoint picked in the selector. Any other code only
                // shows the message.
                if (bean.getCode() == WebConfig.successCode) {
                    //更新订单信息
                    showToast(bean.getMsg());
                    showPaySuccess();
                } else if (bean.getCode() == 108) {
                    //调用支付接口
                    switch (psvPayTypeSelect.getPayType()) {
                        case 1:
                            getAliPayData(orderId);
                            break;
                        case 2:
                            getWxPayData(orderId);
                            break;
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();

                llPay.setEnabled(true);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
                llPay.setEnabled(true);

                dismissNetWorkState();
            }
        }, BaseEntity.class);
    }
    /**
     * 获取订单详情
     */
    private void getOrderInfoData() {
        // Runs at start-up and after each successful payment or confirmation, so every reload
        // resets the views, totals, addressId and rescueId from the server.
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.OrderIdKey, orderId);

        postData(WebConfig.getOrderInfoUrl, map, new Y_NetWorkSimpleResponse<OrderInfoBean>() {
            @Override
            public void successResponse(OrderInfoBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    //获取药品信息
                    drugInfoListAdapter.setData(bean.getResult().getDrugInfo());

                    getDrugInfoData();
                    // Payment state and express info are updated only when the order has at least
                    // one drug entry. The status is read from the first entry.
                    if (bean.getResult().getDrugInfo() != null && bean.getResult().getDrugInfo().size() > 0) {

                        LogerUtils.debug("order_status:" + bean.getResult().getDrugInfo().get(0).getOrder_status());
                        //未支付订单显示支付信息
                        if ("unpaid".equals(bean.getResult().getDrugInfo().get(0).getOrder_status())) {
                            //关联救助单时无需在线支付
                            if (bean.getResult().getRescueId() != -1) {
                                livOffer.setVisibility(View.VISIBLE);
                                psvPayTypeSelect.setVisibility(View.GONE);
                                rescueId = bean.getResult().getRescueId();

                                tvPay.setText(getString(R.string.title_determine));

                                // Zeroing the total here, before the fee and total lines below,
                                // makes both display 0 for rescue orders.
                                bean.getResult().setTotalMoney(0);
                            } else {
                                livOffer.setVisibility(View.GONE);
                                psvPayTypeSelect.setVisibility(View.VISIBLE);

                                tvPay.setText(getString(R.string.title_pay));
                            }

                            llPay.setVisibility(View.VISIBLE);
                        } else {
                            // For any status other than unpaid, the address row stops reacting to
                            // clicks and the pay controls are hidden. The hint text is replaced
                            // below if the order carries an address.
                            tvLocalAddress.setText(getString(R.string.hint_null_address));
                            rlAddressChoose.setOnClickListener(null);

                            llPay.setVisibility(View.GONE);
                            psvPayTypeSelect.setVisibility(View.GONE);
                        }
                        //快递信息
                        if (bean.getResult().getExpressCode() != null && !bean.getResult().getExpressCode().equals("")) {
                            express_ll.setVisibility(View.VISIBLE);
                            kdName = bean.getResult().getExpressName();
                            kdCode = bean.getResult().getExpressCode();
                            express_name.setText("快递公司：" + kdName);
                            express_code.setText("快递单号：" + kdCode);
                        } else {
                            express_ll.setVisibility(View.GONE);
                        }
                    }

                    //共计件数
                    String piecesCount = getString(R.string.title_pieces_count);
                    // Counts drug entries, not quantities: three entries give 3, and a null list
                    // gives 0.
                    piecesCount = String.format(piecesCount, bean.getResult().getDrugInfo() == null ? 0 : bean.getResult().getDrugInfo().size());
                    tvPiecesCount.setText(piecesCount);

                    //费用
                    livTotal.setTvItemContent(getString(R.string.title_cyn_code) + bean.getResult().getTotalMoney());

                    //合计
                    String payTotal = getString(R.string.title_pay_total);
                    // The formatted total goes through Html.fromHtml, so the format string may
                    // carry markup such as color.
                    payTotal = String.format(payTotal, bean.getResult().getTotalMoney());
                    tvPayTotal.setText(Html.fromHtml(payTotal));


                    // An address on the order sets addressId, so pay works without picking one.
                    // The four parts are joined with no separators.
                    if (bean.getResult().getAddress() != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(bean.getResult().getAddress().getProvince());
                        stringBuffer.append(bean.getResult().getAddress().getCity());
                        stringBuffer.append(bean.getResult().getAddress().getArea());
                        stringBuffer.append(bean.getResult().getAddress().getAddressX());

                        tvLocalAddress.setText(stringBuffer.toString());
                        tvLocalName.setText(bean.getResult().getAddress().getUser_name());
                        // tvName is given the phone number, matching the address result handler,
                        // which also puts the phone into tvName.
                        tvName.setText(bean.getResult().getAddress().getUser_phone());

                        addressId = bean.getResult().getAddress().getId();
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                showToast(getString(R.string.msg_network_err));
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
            }
        }, OrderInfoBean.class);
    }

    /**
     * 获取当前药品信息
     */
    private void getDrugInfoData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.OrderIdKey, orderId);
        // The type parameter is always sent as "0" from this screen.
        map.put(WebConfig.TypeKey, "0");

        postData(WebConfig.getDrugInfoUrl, map, new Y_NetWorkSimpleResponse<DrugInfoBean>() {
            @Override
            public void successResponse(DrugInfoBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    // The fail and end callbacks below are empty, so on error the list from the
                    // order detail stays and no message appears.
                    drugInfoListAdapter.setData(bean.getResult());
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
        }, DrugInfoBean.class);
    }

    /**
     * 处理地址选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelling the address list keeps the previous address and
        // addressId.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    //获取地址Id
                    if (data != null) {
                        // A result without an id sets addressId back to -1, which blocks the next
                        // pay attempt.
                        addressId = data.getIntExtra(WebConfig.IdKey, -1);

                        String name = data.getStringExtra(WebConfig.Real_NameKey);
                        String phone = data.getStringExtra(WebConfig.PhoneKey);
                        String address = data.getStringExtra(WebConfig.AddressKey);

                        tvLocalAddress.setText(address != null ? address : "");
                        tvLocalName.setText(name != null ? name : "");
                        tvName.setText(phone != null ? phone : "");

                    }
                    break;
            }
        }

    }

    /**
     * 获取支付宝支付信息
     */
    private void getAliPayData(String payId) {
        showNetWorkState(getString(R.string.msg_create_pay_info));

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        // payId is the order id, sent under IdKey rather than OrderIdKey.
        map.put(WebConfig.IdKey,payId);

        postData(WebConfig.PostAliPayUrl, map, new Y_NetWorkSimpleResponse<RongTokenBean>() {
            @Override
            public void successResponse(RongTokenBean bean) {
                dismissNetWorkState();

                if (bean.getCode() == WebConfig.successCode) {
                    // The result string is the signed order info given to the Alipay SDK; an empty
                    // or null result silently does nothing.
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
     * 获取微信支付
     */
    private void getWxPayData(String payId) {
        showNetWorkState(getString(R.string.msg_create_pay_info));

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.IdKey,payId);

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
     */
    private void initWxPay(WxPayBean.ResultBean wxPayBean) {
        // Copies the server-signed fields into a WeChat PayReq, converting the timestamp to a
        // string, and sends it through the shared api in BaseApplication. The outcome comes back
        // as a WeiXinCodeEvent.
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = wxPayBean.getPackageX();
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = String.valueOf(wxPayBean.getTimestamp());
        request.sign = wxPayBean.getSign();
        BaseApplication.api.sendReq(request);
    }

    /**
     * 处理支付宝数据
     */
    private void initAliPay(final String orderInfo) {
        // Guards the pay thread against an empty order string, although the caller already checks
        // the length.
        if (orderInfo == null || orderInfo.isEmpty()) {
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to mHandler so that showPaySuccess runs on the main thread.
                PayTask alipay = new PayTask(OrderPayActivity.this);
                //支付
                Map<String, String> result = alipay.payV2(orderInfo, true);

                LogerUtils.debug(result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // Only status "9000" is treated as success and reloads the order; every other
                    // status is ignored without a message.
                    if (TextUtils.equals(resultStatus, "9000")) {

                        //支付成功
                        showPaySuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 事件监听
     * @param event
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {

        // Only WeiXinCodeEvent with PaySuccess triggers a reload. @Subscribe without a thread mode
        // uses EventBus's default, which delivers on the posting thread.
        if (event instanceof WeiXinCodeEvent) {
            WeiXinCodeEvent.AuthorizationState authorizationState =
                    ((WeiXinCodeEvent)event).getAuthorizationState();

            if (authorizationState ==
                    WeiXinCodeEvent.AuthorizationState.PaySuccess) {
                //微信支付成功
                showPaySuccess();
            }
        }
    }
    /**
     * 支付成功之后刷新订单信息
     */
    private void showPaySuccess() {
        // A reload is all that follows a payment: when the status is no longer unpaid,
        // getOrderInfoData hides the pay controls.
        getOrderInfoData();
    }
}
