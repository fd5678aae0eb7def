/*
 * Collects a real name, a sex and an age, then posts them with BaseApplication.uToken to the
 * profile update endpoint. The sex is picked from StringConfig.sexArrays in an action sheet and
 * read back from the label's text, so whatever the label holds is sent, even if no choice was
 * made. When the server returns WebConfig.successCode the screen closes. Before closing, it opens
 * MainActivity carrying the ValNameKey value if the intent supplied one. Any other code shows the
 * server's message.
 */
package com.prireren.ztgyclients.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe:用户信息补充
 */

public class SaveUserInfoActivity extends BaseActivity {
    EditText realName;
    EditText age;
    TextView sex;

    /**
     * An intent extra passed through to MainActivity on success; when it is null the screen simply
     * closes.
     */
    String valName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_save_user_info);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle("请完善信息");
        setShowBackBtn(false);
        valName = getIntent().getStringExtra(StringConfig.ValNameKey);
        sex = findViewById(R.id.sex_value, false);
        //设置控件监听
        findViewById(R.id.sex, true);
        findViewById(R.id.save_btn, true);
        realName = findViewById(R.id.real_name, false);
        age = findViewById(R.id.age, false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.sex:
                choiceSex();
                break;
            case R.id.save_btn:
                submitData();
                break;
        }
    }

    private void choiceSex() {
        // The dialog lists StringConfig.sexArrays, so the clicked position indexes straight into
        // that same array.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, StringConfig.sexArrays, null);
        dialog.title("选择性别").titleTextSize_SP(14.5f).layoutAnimation(null).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialog.dismiss();
                sex.setText(StringConfig.sexArrays[position]);
                // Turning the label black marks that a value has been chosen.
                sex.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    private void submitData() {
        showNetWorkState("正在提交信息");
        Map<String, String> map = new HashMap<>();
        // The fields are sent untrimmed and without validation, so an empty name or age is posted
        // as an empty string.
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.Real_NameKey, realName.getText().toString());
        map.put(WebConfig.SexKey, sex.getText().toString());
        map.put(WebConfig.AgeKey, age.getText().toString());
        // The response is typed as BaseEntity, which is passed again as the last argument. Success
        // still checks its code against WebConfig.successCode before treating the save as done.
        postData(WebConfig.UpdateUserinfo, map, new Y_NetWorkSimpleResponse<BaseEntity>() {
            @Override
            public void successResponse(final BaseEntity bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if (valName != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(StringConfig.ValNameKey, valName);
                        startAct(MainActivity.class, bundle);
                    }
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject result, int ResponseCode) {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, BaseEntity.class);
    }
}
