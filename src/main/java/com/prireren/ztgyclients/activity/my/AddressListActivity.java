/*
 * Paged list of the user's saved addresses that can also act as a picker. pageIndex is shared by
 * loadData and the response callbacks. A refresh resets it to 1 and replaces the adapter data,
 * while load-more increments it and appends; every failure path steps it back so the next
 * load-more asks for the same page. When the IsSelectKey extra is true, tapping an item returns
 * its id, name, phone and address text as RESULT_OK and closes the screen. The add button opens
 * AddressAddActivity with request code 11, and a RESULT_OK from it triggers a refresh.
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
import com.prireren.ztgyclients.adapter.AddressListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AddressListBean;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地址列表
 */

public class AddressListActivity extends BaseActivity {

    private LoadListView llvListView;
    private TextView tvAddAddress;
    private SwipeRefreshLayout srlRefresh;

    private AddressListAdapter addressListAdapter;
    /**
     * 1-based number of the last requested page, sent as the page parameter.
     */
    private int pageIndex = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addresslist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_my_address));
        llvListView = findViewById(R.id.llv_ListView, false);
        tvAddAddress = findViewById(R.id.tv_AddAddress, true);
        srlRefresh = findViewById(R.id.srl_Refresh, false);

        // Starts with no data; the first loadData call fills it.
        addressListAdapter = new AddressListAdapter(this, null);
        llvListView.setAdapter(addressListAdapter);

        //获取地址列表
        loadData(true);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        addressListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                // The extra is read on every tap, so the intent that started the screen decides
                // whether taps return a result.
                boolean isSelect = getIntent().getBooleanExtra(StringConfig.IsSelectKey,false);
                if(isSelect){
                    Intent intentData = new Intent();
                    intentData.putExtra(WebConfig.IdKey,id);
                    intentData.putExtra(WebConfig.Real_NameKey,
                            addressListAdapter.getNameByPos(position));
                    intentData.putExtra(WebConfig.PhoneKey,
                            addressListAdapter.getPhoneByPos(position));
                    // val from the adapter's click callback is returned as the address text.
                    intentData.putExtra(WebConfig.AddressKey,val);
                    setResult(RESULT_OK, intentData);
                    finish();
                }
            }
        });
    }

    /**
     * isRef true resets to page 1 and false moves to the next page, e.g. after pages 1 and 2 a
     * load-more requests page 3.
     */
    private void loadData(boolean isRef) {
        if (isRef)
            pageIndex = 1;
        else
            pageIndex++;

        getAddressListData();
    }

    private void getAddressListData(){
        // The progress indicator is shown only for the first page, so load-more does not show it.
        if (pageIndex == 1)
            showNetWorkState();

        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey,String.valueOf(pageIndex));

        getData(WebConfig.PostAddressUrl, map, new Y_NetWorkSimpleResponse<AddressListBean>() {
            @Override
            public void successResponse(AddressListBean obj) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();

                if(obj.getCode()==WebConfig.successCode){
                    // Page 1 replaces the list, so a refresh drops the old rows; later pages are
                    // appended.
                    if(pageIndex == 1)
                        addressListAdapter.setData(obj.getResult().getList());
                    else
                        addressListAdapter.addData(obj.getResult().getList());

                    // Stops load-more after the last page; otherwise it is enabled for the next
                    // page.
                    if(obj.getResult().isLastPage()) {
                        llvListView.loadMoreOver();
                    }else
                        llvListView.setPullLoadEnable(true);
                }else{
                    showToast(obj.getMsg());
                    // Undoes the increment from loadData, e.g. a failed page 3 request leaves
                    // pageIndex at 2 so the next load-more retries page 3. Page 1 is never lowered
                    // to 0.
                    if(pageIndex>1)
                        pageIndex--;
                }
            }

            @Override
            public void failResponse(JSONObject obj, int code) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if(pageIndex>1)
                    pageIndex--;
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
                if(pageIndex>1)
                    pageIndex--;
            }
        },AddressListBean.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_AddAddress:
                //添加地址按钮
                startAct(AddressAddActivity.class, 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    loadData(true);
                    break;
            }
        }
    }
}
