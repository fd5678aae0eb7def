/*
 * Shows shipment tracking for the courier name and tracking number passed in the kdName and kdCode
 * extras. initData prints both and attaches an empty ArrayAdapter to the list, then getExpressData
 * posts them together with the user token. On success, ExpressInfo.parseInfo turns each tracking
 * entry into a "time, newline, station" line, and these lines replace the adapter's contents.
 */
package com.prireren.ztgyclients.activity.order;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ExpressInfo;
import com.prireren.ztgyclients.entity.MyExpressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 物流信息: 快递公司 kdName、单号 kdCode 的物流进度
 */
public class MyExpressActivity extends BaseActivity {
    private ArrayAdapter<String> expressAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myexpress_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_express));
        String kdName = getIntent().getStringExtra("kdName");
        String kdCode = getIntent().getStringExtra("kdCode");
        TextView tvExpress = findViewById(R.id.tv_Express, false);
        // A missing extra prints as "null" here.
        tvExpress.setText(kdName + "  " + kdCode);
        ListView lvListView = findViewById(R.id.lv_ListView, false);
        // The adapter is backed by a growable ArrayList, which lets clear and addAll work; an
        // ArrayAdapter over a fixed-size list would throw on them.
        expressAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvListView.setAdapter(expressAdapter);
        getExpressData(kdName, kdCode);
    }

    private void getExpressData(String kdName, String kdCode) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.ExpressNameKey, kdName);
        map.put(WebConfig.ExpressCodeKey, kdCode);
        postData(WebConfig.GetExpressInfoUrl, map, new Y_NetWorkSimpleResponse<MyExpressBean>() {
            @Override
            public void successResponse(MyExpressBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    // All lines are built first and then swapped in. clear and addAll each notify
                    // the list by default, and an empty result leaves the list blank.
                    List<String> steps = new ArrayList<>();
                    for (MyExpressBean.ResultBean.ListBean listBean : bean.getResult().getList()) {
                        ExpressInfo info = ExpressInfo.parseInfo(listBean);
                        steps.add(info.getAcceptTime() + "\n" + info.getAcceptStation());
                    }
                    expressAdapter.clear();
                    expressAdapter.addAll(steps);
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
        }, MyExpressBean.class);
    }
}
