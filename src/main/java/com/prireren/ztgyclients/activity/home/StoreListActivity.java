/*
 * Pages through the store list and returns the chosen store to the caller. initData attaches an
 * empty adapter and loads page 1, and initWidget wires load-more and row taps. A tap on a row
 * whose bean exists sets RESULT_OK with the id the adapter reported under StoreIdKey, then
 * finishes, so the caller must start this screen for a result. pageIndex is 1-based, raised before
 * each load-more and rolled back on any failure.
 */
package com.prireren.ztgyclients.activity.home;

import android.content.Intent;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.StoreListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AppointmentBean;
import com.prireren.ztgyclients.entity.StoreListBean;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*

门店列表

 */
public class StoreListActivity extends BaseActivity {

    private LoadListView llvListView;
    private StoreListAdapter storeListAdapter;
    /**
     * Stays at 1 or above, because every rollback checks pageIndex>1 first.
     */
    private int pageIndex = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_storelist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_select_store));
        llvListView = findViewById(R.id.llv_ListView,false);
        storeListAdapter = new StoreListAdapter(this,null);
        llvListView.setAdapter(storeListAdapter);
        getStoreListData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                getStoreListData();
            }
        });

        storeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                // The bean lookup only checks that the position is valid. The extra returned is
                // the listener's id argument, not a value read from the bean.
                AppointmentBean.ResultBean.StoreBean storeBean = storeListAdapter.getBeanByIndex(position);
                if(storeBean!=null) {
                    Intent intentData = new Intent();
                    intentData.putExtra(WebConfig.StoreIdKey,id);
                    setResult(RESULT_OK,intentData);
                    finish();
                }
            }
        });

    }

    private void getStoreListData(){
        // Only the first page shows the progress state, but every response path still calls
        // dismissNetWorkState.
        if(pageIndex==1)
            showNetWorkState();
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        postData(WebConfig.GetStoreListUrl, map, new Y_NetWorkSimpleResponse<StoreListBean>() {
            @Override
            public void successResponse(StoreListBean bean) {
                dismissNetWorkState();
                if(bean.getCode()==WebConfig.successCode){
                    // Page 1 replaces the rows, and later pages append to them.
                    if(pageIndex==1)
                        storeListAdapter.setData(bean.getResult().getList());
                    else
                        storeListAdapter.addData(bean.getResult().getList());
                    // The last page ends loading; otherwise pull-to-load is enabled for the next
                    // page.
                    if(bean.getResult().isLastPage())
                        llvListView.loadMoreOver();
                    else
                        llvListView.setPullLoadEnable(true);
                }else{
                    showToast(bean.getMsg());
                    // Lowering the index makes the next load-more ask for the same page again; for
                    // example, a failed page 2 returns pageIndex to 1.
                    if(pageIndex>1)
                        pageIndex--;
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
                if(pageIndex>1)
                    pageIndex--;
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                // A network error toast is shown for any page, including later pages that showed
                // no progress state.
                showToast(getString(R.string.msg_network_err));
                if(pageIndex>1)
                    pageIndex--;
            }
        }, StoreListBean.class);
    }

}
