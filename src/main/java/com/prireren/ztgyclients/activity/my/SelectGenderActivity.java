/*
 * Shows the gender choices from AppUtils.getGenderList, with the value passed in the intent
 * applied to the list first, and allows a single selection. Save posts the chosen value as the
 * user's sex to the user info endpoint with the stored token. The save button stays disabled while
 * the request runs and every callback enables it again. Only a response with the success code
 * returns RESULT_OK and closes the screen; any other outcome leaves it open.
 */
package com.prireren.ztgyclients.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.SelectListAdapter;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.entity.base.BaseEntity;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectGenderActivity extends BaseActivity {

    private TextView tvSave;
    private LoadListView llvListView;
    private SelectListAdapter selectListAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_selectgender_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tvSave=findViewById(R.id.tv_Save,true);
        llvListView=findViewById(R.id.llv_ListView,false);
        // The gender list is fixed, so paging is switched off.
        llvListView.setPullLoadEnable(false);
        List<KeyVal> genderList = AppUtils.getGenderList(this);
        String keyName = getIntent().getStringExtra(StringConfig.ValNameKey);
        // The incoming value is applied to the list before it reaches the adapter.
        genderList=AppUtils.getListSelectStateByKey(genderList,keyName);

        selectListAdapter=new SelectListAdapter(this,genderList);
        // At most one item can be selected at a time.
        selectListAdapter.setSelectMaxItem(1);
        llvListView.setAdapter(selectListAdapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_Save:
                String gender=selectListAdapter.getSelectVal();
                // An empty selected value means nothing is chosen, so no request is sent.
                if(gender.isEmpty()){
                    showToast(getString(R.string.hint_please_select));
                    return;
                }
                // Disabled so a second tap cannot send another request while this one runs.
                tvSave.setEnabled(false);
                postUserInfoData(gender);
                break;
        }
    }
    private void postUserInfoData( String  val) {
        showNetWorkState();
        Map<String,String> map=new HashMap<>();
        map.put(WebConfig.UserTokenKey,BaseApplication.uToken);
        map.put(WebConfig.SexKey, val);
        postData(WebConfig.UserInfoUrl,map, new Y_NetWorkSimpleResponse<BaseEntity>() {
            @Override
            public void successResponse(BaseEntity bean) {
                dismissNetWorkState();
                tvSave.setEnabled(true);
                // The server message is shown for both success and error codes.
                showToast(  bean.getMsg());
                // The result intent carries no data; only the RESULT_OK code reports the change.
                if(bean.getCode()== WebConfig.successCode) {
                    Intent intentData=new Intent();
                    setResult(Activity.RESULT_OK,intentData);
                    finish();
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                tvSave.setEnabled(true);
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                tvSave.setEnabled(true);
                showToast(getString(R.string.msg_network_err));
                dismissNetWorkState();
            }
        },BaseEntity.class);
    }
}
