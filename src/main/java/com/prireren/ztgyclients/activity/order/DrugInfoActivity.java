/*
 * Lists the drugs of one order and offers a pay button while the order is unpaid. The order id
 * comes from the launching intent; a missing or empty id closes the screen at once, otherwise the
 * token, the id and type "0" are posted to the drug-info endpoint. On success every row is marked
 * shown, the list goes to the adapter, and the pay button follows the first row's is_pay value.
 * Tapping pay opens OrderPayActivity with the same id and closes this screen.
 */
package com.prireren.ztgyclients.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.DrugInfoListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.DrugInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//药品信息
public class DrugInfoActivity extends BaseActivity {

    private ListView lvListView;
    private TextView tvToPay;

    private DrugInfoListAdapter drugInfoListAdapter;
    /**
     * Starts empty so a missing extra and an empty one fail the same isEmpty test in initData.
     */
    private String orderId = "";

    public void setRootView() {
        setContentView(R.layout.activity_druginfo_layout);
    }

    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_drugInfo));

        lvListView = findViewById(R.id.lv_ListView, false);
        tvToPay = findViewById(R.id.tv_ToPay, true);

        // The adapter is created without data and is filled by setData once the reply arrives.
        drugInfoListAdapter = new DrugInfoListAdapter(this, null);
        lvListView.setAdapter(drugInfoListAdapter);
        orderId = getIntent().getStringExtra(WebConfig.OrderIdKey);
        // A null extra is turned into "" so the isEmpty call below cannot throw.
        if (orderId == null) {
            orderId = "";
        }
        if (orderId.isEmpty()) {
            finish();
        } else {
            getDrugInfoData();
        }
    }

    private void getDrugInfoData() {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        mParams.put(WebConfig.OrderIdKey, orderId);
        // The type is always sent as "0" from this screen.
        mParams.put(WebConfig.TypeKey, "0");
        postData(WebConfig.getDrugInfoUrl, mParams, new Y_NetWorkSimpleResponse<DrugInfoBean>() {
            @Override
            public void successResponse(DrugInfoBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    List<DrugInfoBean.ResultBean> result = bean.getResult();
                    if (result != null) {
                        // Every row is marked shown before it goes to the adapter; a null result
                        // skips the loop and is passed to setData as is.
                        for (DrugInfoBean.ResultBean resultBean : result) {
                            resultBean.setShow(true);
                        }
                    }
                    drugInfoListAdapter.setData(result);
                    // The button is only changed when there is at least one row; a null or empty
                    // result leaves its current visibility alone.
                    if (bean.getResult() != null && bean.getResult().size() > 0) {
                        // Only the first row's is_pay is checked: "0" shows the pay button, and
                        // any other value, including null, hides it.
                        if ("0".equals(bean.getResult().get(0).getIs_pay())) {
                            tvToPay.setVisibility(View.VISIBLE);
                        } else {
                            tvToPay.setVisibility(View.GONE);
                        }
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
        }, DrugInfoBean.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_ToPay://去支付
                Bundle bundle = new Bundle();
                bundle.putString(WebConfig.OrderIdKey, orderId);
                startAct(OrderPayActivity.class, bundle);
                // Closing after starting payment means backing out of OrderPayActivity does not
                // return to this list.
                finish();
                break;
        }
    }
}
