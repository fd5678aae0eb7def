/*
 * Shows a paged list of the user's video consultation records with pull-to-refresh and load-more.
 * initData builds the adapter with the type given earlier through setType and asks for the first
 * page. initWidget wires the refresh gesture back to page 1 and the load-more trigger to the next
 * page. Every request sends the token and the current pageIndex, and the shared callback either
 * replaces or appends rows depending on that index.
 */
package com.prireren.ztgyclients.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.MedicalRecordListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.MedicalRecordBean;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InquiryListFragment extends FrameFragmentV4 {
    private View view;
    private LinearLayout loadlistview_layout;
    private LoadListView llvListView;
    private SwipeRefreshLayout srlRefresh;
    private MedicalRecordListAdapter medicalRecordListAdapter;
    /**
     * Record type passed to the adapter; it stays -1 unless setType is called before initData
     * runs.
     */
    private int type = -1;

    /******************************
     * 页码
     ********************************************/
    private int pageIndex = 1;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.include_loadlistview_layout, container, false);
        return view;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initData() {
        super.initData();
        loadlistview_layout = findViewById(view, R.id.loadlistview_layout, false);
        llvListView = findViewById(view, R.id.llv_ListView, false);
        srlRefresh = findViewById(view, R.id.srl_Refresh, false);
        medicalRecordListAdapter = new MedicalRecordListAdapter(getActivity(), null);
        medicalRecordListAdapter.setType(type);
        llvListView.setAdapter(medicalRecordListAdapter);
        // Forces the refresh layout to fill its parent's height.
        ViewGroup.LayoutParams params = srlRefresh.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        srlRefresh.setLayoutParams(params);
        getVideoDoctorData();
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the callbacks step it back if that page
                // fails.
                pageIndex++;
                getVideoDoctorData();
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, so the success path replaces rows instead
                // of appending.
                pageIndex = 1;
                getVideoDoctorData();
            }
        });
    }


    /*******************************
     * 视频义诊
     *********************************************/
    private void getVideoDoctorData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        ((BaseActivity) getActivity()).postData(WebConfig.getInquiryVideoListUrl, map, new Y_NetWorkSimpleResponse<MedicalRecordBean>() {

            @Override
            public void successResponse(MedicalRecordBean response) {
                srlRefresh.setRefreshing(false);
                if (getActivity() != null) ((BaseActivity) getActivity()).dismissNetWorkState();
                if (response.getCode() == WebConfig.successCode) {
                    // Page 1 replaces the adapter's rows; any later page is appended.
                    if (pageIndex == 1) {
                        medicalRecordListAdapter.setData(response.getResult().getList());
                    } else {
                        medicalRecordListAdapter.addData(response.getResult().getList());
                    }
                    //判断是否到达最大页
                    if (response.getResult().isLastPage()) {
                        llvListView.loadMoreOver();
                    } else {
                        llvListView.setPullLoadEnable(true);
                    }
                } else {
                    showToast(response.getMsg());
                    // Undoes the load-more increment so the same page is asked for again: failing
                    // at page 3 sets pageIndex back to 2, and the next load-more requests 3 again.
                    // Page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--;
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                srlRefresh.setRefreshing(false);
                // Same rollback as an error-code reply; the network-state indicator is dismissed
                // only while an activity is attached.
                if (pageIndex > 1) pageIndex--;
                if (getActivity() != null) ((BaseActivity) getActivity()).dismissNetWorkState();
            }

            @Override
            public void endResponse() {

                // Stops the spinner, rolls the page back the same way and reports a network error.
                srlRefresh.setRefreshing(false);
                if (pageIndex > 1) pageIndex--;
                if (getActivity() != null) ((BaseActivity) getActivity()).dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));

            }
        }, MedicalRecordBean.class);
    }


}
