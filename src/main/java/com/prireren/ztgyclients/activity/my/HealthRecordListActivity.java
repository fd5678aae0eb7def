/*
 * Paged list of the user's medical record images, grouped into one row per diagnosis date.
 * loadData and the response callbacks share pageIndex. A refresh clears the adapter and starts at
 * page 1, load-more increments it, and failures step it back. Each successful page goes through
 * loadListData, which merges the new items into the rows already in the adapter: an item joins the
 * row for its date, or a new row is created if the date has not been seen. The add button opens
 * AddHealthRecordActivity with request code 10, and a RESULT_OK from it reloads from page 1.
 */
package com.prireren.ztgyclients.activity.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.HealthRecordListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.HealthRecordListBaen;
import com.prireren.ztgyclients.entity.HealthRecordsBean;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 病历记录列表
 */

public class HealthRecordListActivity extends BaseActivity {

    private LoadListView llvListView;
    private TextView tvAdd;
    private SwipeRefreshLayout srlRefresh;

    private HealthRecordListAdapter healthRecordListAdapter;
    /**
     * 1-based number of the last requested page, sent as the page parameter.
     */
    private int pageIndex = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_healthrecordslist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        llvListView = findViewById(R.id.llv_ListView, false);
        tvAdd = findViewById(R.id.tv_Add, true);
        srlRefresh = findViewById(R.id.srl_Refresh, true);

        healthRecordListAdapter = new HealthRecordListAdapter(this, null);
        llvListView.setAdapter(healthRecordListAdapter);
        loadData(true);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private void loadData(boolean isRef) {
        if (isRef) {
            // The adapter must be cleared first because loadListData merges into whatever rows the
            // adapter holds. Without this, a refresh would add page 1 again on top of the old
            // rows.
            healthRecordListAdapter.setData(null);
            pageIndex = 1;
        } else
            pageIndex++;
        getHealthRecordsListData();
    }

    private void getHealthRecordsListData() {
        // The progress indicator is shown only for the first page.
        if (pageIndex == 1)
            showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        postData(WebConfig.getHealthRecordsListUrl, map, new Y_NetWorkSimpleResponse<HealthRecordsBean>() {
            @Override
            public void successResponse(HealthRecordsBean obj) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();

                if (obj.getCode() == WebConfig.successCode) {
                    // Every page, the first included, goes through the merge, which adds to the
                    // rows currently in the adapter.
                    loadListData(obj.getResult().getList());

                    if (obj.getResult().isLastPage())
                        llvListView.loadMoreOver();
                    else
                        llvListView.setPullLoadEnable(true);
                } else {
                    showToast(obj.getMsg());
                    // Undoes the increment from loadData so the next load-more asks for the same
                    // page; page 1 stays 1.
                    if (pageIndex > 1)
                        pageIndex--;
                }
            }

            @Override
            public void failResponse(JSONObject obj, int code) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if (pageIndex > 1)
                    pageIndex--;
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                if (pageIndex > 1)
                    pageIndex--;
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, HealthRecordsBean.class);
    }

    /**
     * Groups items by an exact string match on diagnosis date, using a linear search over the
     * existing rows, so rows keep the order in which each date first appears. Example: items
     * (d1,a), (d2,b), (d1,c) on an empty adapter give rows d1 [a,c] and d2 [b]. A later page with
     * (d2,e) then adds e to the d2 row instead of creating a new row.
     */
    private void loadListData(List<HealthRecordsBean.ResultBean.ListBean> list) {
        List<HealthRecordListBaen> diseaseListBeans = healthRecordListAdapter.getListData();
        // A null list from the adapter is replaced by an empty one before merging.
        if (diseaseListBeans == null)
            diseaseListBeans = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            int index = -1;
            for (int j = 0; j < diseaseListBeans.size(); j++) {
                if (list.get(i).getDiagnosis_date().equals(diseaseListBeans.get(j).getDate())) {
                    index = j;
                    break;
                }
            }
            if (index == -1) {
                HealthRecordListBaen diseaseListBean = new HealthRecordListBaen();
                diseaseListBean.setDate(list.get(i).getDiagnosis_date());
                diseaseListBean.setImgList(new ArrayList<String>());
                diseaseListBean.getImgList().add(list.get(i).getDiagnosis_img());
                diseaseListBeans.add(diseaseListBean);
            } else {
                diseaseListBeans.get(index).getImgList().add(list.get(i).getDiagnosis_img());
            }
        }

        // The merged list is handed back to the adapter as its full data.
        healthRecordListAdapter.setData(diseaseListBeans);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Add:
                startAct(AddHealthRecordActivity.class, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    loadData(true);
                    break;
            }
        }
    }
}
