/*
 * Shows a paged, refreshable list of fund recipients whose source depends on type. Type 1 reads
 * the fund user list URL and type 2 the succor user list URL; any other value, including the
 * default -1, sends no request. setType has to run before initData, because initData hands the
 * type to the adapter. loadData resets or advances pageIndex, then getListInfoData posts the token
 * and page number. Page 1 replaces the adapter rows and later pages are appended, while a failed
 * page rolls pageIndex back. Requests go out only when a user token is present.
 */
package com.prireren.ztgyclients.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.FundListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.FundPublicityListBean;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * title：基金公示列表or失助M列表
 */
public class FundPublicityListFragment extends FrameFragmentV4 {

    private View view;

    private LoadListView llvListView;
    private SwipeRefreshLayout srlRefresh;

    private FundListAdapter fundListAdapter;

    /**
     * Stays -1 until setType is called. Only 1 and 2 pick a URL in loadData.
     */
    private int type = -1;
    /**
     * One-based page number shared by loadData and the response callbacks. It decides whether rows
     * are replaced or appended.
     */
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

        llvListView = findViewById(view, R.id.llv_ListView, false);
        srlRefresh = findViewById(view, R.id.srl_Refresh, false);

        // The adapter starts empty. The first successful page-1 response fills it through setData.
        fundListAdapter = new FundListAdapter(getActivity(), null);
        fundListAdapter.setType(type);
        llvListView.setAdapter(fundListAdapter);

        loadData(true);
    }

    /**
     * With isRef true the page resets to 1. Otherwise it is incremented first; for example, after
     * page 2 has loaded, a load-more requests page 3.
     */
    private void loadData(boolean isRef) {
        if (isRef)
            pageIndex = 1;
        else
            pageIndex++;

        // There is no default case. Any other type still changes pageIndex but sends no request,
        // so the refresh spinner is not cleared.
        switch (type) {
            case 1:
                getListInfoData(WebConfig.GetFundUserListUrl);
                break;
            case 2:
                getListInfoData(WebConfig.GetSuccorUserListUrl);
                break;
        }
    }

    private void getListInfoData(String urlStr) {

        Map<String, String> paramMap = new HashMap<>();
        // Without a token no request is made, and the else branch only stops the refresh spinner.
        if (!BaseApplication.uToken.isEmpty()) {
            paramMap.put(WebConfig.UserTokenKey, BaseApplication.uToken);
            paramMap.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
            BaseActivity.postData(urlStr, paramMap, new Y_NetWorkSimpleResponse<FundPublicityListBean>() {
                @Override
                public void successResponse(FundPublicityListBean fundPublicityListBean) {
                    srlRefresh.setRefreshing(false);

                    if (fundPublicityListBean.getCode() == WebConfig.successCode) {

                        // Page 1 replaces the list, so a refresh drops the old rows; any later
                        // page is appended to them.
                        if (pageIndex == 1) {
                            fundListAdapter.setData(fundPublicityListBean.getResult().getList());
                        } else {
                            fundListAdapter.addData(fundPublicityListBean.getResult().getList());
                        }

                        // On the last page the list stops offering more; otherwise pull-to-load
                        // stays enabled for the next page.
                        if (fundPublicityListBean.getResult().isLastPage()) {
                            llvListView.loadMoreOver();
                        } else {
                            llvListView.setPullLoadEnable(true);
                        }

                    } else {
                        showToast(fundPublicityListBean.getMsg());
                        // Undoes the increment from loadData so the next load-more asks for the
                        // same page again. Page 1 is never decremented below 1.
                        if (pageIndex > 1)
                            pageIndex--;
                    }
                }

                @Override
                public void failResponse(JSONObject jsonObject, int errCode) {
                    srlRefresh.setRefreshing(false);

                    if (pageIndex > 1)
                        pageIndex--;
                }

                @Override
                public void endResponse() {
                    // Clears the spinner and shows the generic network-error toast, with the same
                    // page rollback as the failure paths.
                    srlRefresh.setRefreshing(false);
                    showToast(getString(R.string.msg_network_err));

                    if (pageIndex > 1)
                        pageIndex--;
                }
            }, FundPublicityListBean.class);
        } else {
            srlRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Load-more advances the page, while the refresh listener below restarts at page 1 so that
        // its rows replace the adapter data.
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
}
