/*
 * My-orders screen: a row of tabs switches one list between orders and prescriptions. selectNav
 * rebuilds the tabs, resets to page 1, swaps in the matching adapter and loads data. Orders arrive
 * page by page through pull-to-load-more; prescriptions arrive in one request with load-more
 * turned off. navIndex and pageIndex are shared by the callbacks: a swipe refresh re-selects the
 * current tab, and load-more advances pageIndex before it fetches.
 */
package com.prireren.ztgyclients.activity.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.OrderListAdapter;
import com.prireren.ztgyclients.adapter.PrescriptionListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.OrderListBean;
import com.prireren.ztgyclients.entity.PrescriptionListBean;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.view.LoadListView;
import com.prireren.ztgyclients.view.NavTabView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单: 订单列表与药方列表
 */
public class OrderListActivity extends BaseActivity {
    private LinearLayout llOrderNav;
    private LoadListView llvListView;
    private SwipeRefreshLayout srlRefresh;
    private OrderListAdapter orderListAdapter;
    private PrescriptionListAdapter prescriptionListAdapter;
    /**
     * 0 is the orders tab; any other index shows prescriptions.
     */
    private int navIndex = 0;
    /**
     * The 1-based page of orders last requested. It is stepped back when a later page fails, so a
     * retry asks for the same page.
     */
    private int pageIndex = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_orderlist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_my_order));
        llOrderNav = findViewById(R.id.ll_OrderNav, false);
        llvListView = findViewById(R.id.llv_ListView, false);
        srlRefresh = findViewById(R.id.srl_Refresh, false);
        // Both adapters are created once and reused on every tab switch.
        orderListAdapter = new OrderListAdapter(this, null);
        prescriptionListAdapter = new PrescriptionListAdapter(this, null);
        selectNav(0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and each failure path undoes this.
                // Example: page 2 is loaded, load-more asks for page 3, the network fails, and
                // pageIndex goes back to 2.
                pageIndex++;
                getOrderListData();
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-running selectNav resets to page 1 and reloads the current tab, which
                // replaces its rows.
                selectNav(navIndex);
            }
        });
    }

    private void selectNav(int index) {
        navIndex = index;
        // The tabs are rebuilt on each selection, so only the tapped tab is drawn as selected.
        llOrderNav.removeAllViews();
        String[] navNames = getResources().getStringArray(R.array.order_nav_lsit);
        // Zero width with weight 1 splits the row equally among the tabs, each 50dp high. All the
        // tabs share this one params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(50, this), 1);
        for (int i = 0; i < navNames.length; i++) {
            // i changes on every pass, so the listener captures a fixed copy of it.
            final int finalI = i;
            NavTabView navTabView = new NavTabView(this);
            navTabView.setLayoutParams(lp);
            navTabView.setNavTextView(navNames[i]);
            navTabView.setSelectState(i == index);
            navTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectNav(finalI);
                }
            });
            llOrderNav.addView(navTabView);
        }
        // Reset before loading so that the orders reply takes the replace path rather than
        // appending.
        pageIndex = 1;
        if (index == 0) {
            llvListView.setAdapter(orderListAdapter);
            getOrderListData();
        } else {
            llvListView.setAdapter(prescriptionListAdapter);
            getPrescriptionListData();
        }
    }

    private void getOrderListData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        postData(WebConfig.GetOrderListUrl, map, new Y_NetWorkSimpleResponse<OrderListBean>() {
            @Override
            public void successResponse(OrderListBean bean) {
                srlRefresh.setRefreshing(false);
                if (bean.getCode() == WebConfig.successCode) {
                    // Page 1 replaces the rows; later pages are appended.
                    if (pageIndex == 1) {
                        orderListAdapter.setData(bean.getResult().getList());
                    } else {
                        orderListAdapter.addData(bean.getResult().getList());
                    }
                    // On the last page, loadMoreOver stops further loading. Otherwise load-more is
                    // switched on again, which is needed after the prescriptions tab turned it
                    // off.
                    if (bean.getResult().isLastPage()) {
                        llvListView.loadMoreOver();
                    } else {
                        llvListView.setPullLoadEnable(true);
                    }
                } else {
                    showToast(bean.getMsg());
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                srlRefresh.setRefreshing(false);
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(getString(R.string.msg_network_err));
            }
        }, OrderListBean.class);
    }

    private void getPrescriptionListData() {
        // Prescriptions come in a single request, so load-more is turned off. It comes back on
        // only after an orders page that is not the last one.
        llvListView.setPullLoadEnable(false);
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postData(WebConfig.GetPrescriptionListUrl, map, new Y_NetWorkSimpleResponse<PrescriptionListBean>() {
            @Override
            public void successResponse(PrescriptionListBean bean) {
                srlRefresh.setRefreshing(false);
                if (bean.getCode() == WebConfig.successCode) {
                    prescriptionListAdapter.setData(bean.getData());
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                showToast(getString(R.string.msg_network_err));
            }
        }, PrescriptionListBean.class);
    }
}
