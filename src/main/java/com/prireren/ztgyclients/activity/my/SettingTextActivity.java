/*
 * Edits one profile value on a single-field screen, either the nickname or the age, chosen by a
 * type string from the intent. The intent can also supply the title and the starting text. A text
 * watcher shows the clear icon only while the field has text. Save validates the value by type,
 * disables itself and posts it with the user token. On a success code it returns RESULT_OK, copies
 * a new nickname into the shared nickname, and closes.
 */
package com.prireren.ztgyclients.activity.my;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.base.BaseEntity;
import com.prireren.ztgyclients.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingTextActivity extends BaseActivity {
    private TitleBarView tbvTitleBar;
    private EditText etInputText;
    private TextView tvSave;
    private ImageView ivClear;
    /**
     * Holds "set_name", "set_age" or another value from the intent. It selects the input type, the
     * validation, the request field and the global update.
     */
    private String type = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_settingtext_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = findViewById(R.id.tbv_TitleBar,false);
        etInputText = findViewById(R.id.et_InputText,false);
        tvSave = findViewById(R.id.tv_Save,true);
        ivClear = findViewById(R.id.iv_Clear,true);
        //设置类型
        type = getIntent().getStringExtra(StringConfig.TypeKey);
        if(type == null){
            type = "";
        }
        if(type.isEmpty()){
            showToast(getString(R.string.msg_val_err));
            finish();
        }
        //设置值
        String valName = getIntent().getStringExtra(StringConfig.ValNameKey);
        //设置标题头
        String activityName = getIntent().getStringExtra(StringConfig.ActivityNameKey);
        if(activityName != null && activityName.length() > 0){
            tbvTitleBar.setTitleText(activityName);
        }
        // The cursor is moved to the end of the initial text. The clear icon is shown for
        // non-empty initial text, since the watcher reacts only to later changes.
        if(valName != null){
            etInputText.setText(valName);
            etInputText.setSelection(etInputText.getText().toString().length());//光标置于末尾
            if(valName.length()>0){
                ivClear.setVisibility(View.VISIBLE);
            }
        }
        // Only these two type values change the keyboard type; any other value keeps the layout's
        // input type.
        switch (type){          //通过类型来判断输入类型
            case "set_name":      //昵称
                etInputText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "set_age":       //年龄
                etInputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_Clear:
                etInputText.setText("");
                break;
            case R.id.tv_Save:
                String name = etInputText.getText().toString().trim();
                if(name.isEmpty()){
                    showToast(getString(R.string.hint_input_null));
                    return;
                }
                if("set_name".equals(type)){
                    // Both length bounds are inclusive, so a nickname exactly NickNameMinLen or
                    // NickNameMaxLen characters long passes.
                    if(name.length() < StringConfig.NickNameMinLen || name.length() > StringConfig.NickNameMaxLen){
                        showToast(getString(R.string.msg_name_len));
                        return;
                    }
                }else if("set_age".equals(type)){
                    try {
                        // Integer.valueOf throws for non-numeric or out-of-int-range text, such as
                        // "abc" or "99999999999". The catch reports that with the same message as
                        // an out-of-range age.
                        int age = Integer.valueOf(name);
                        if(age < StringConfig.AgeMinVal || age > StringConfig.AgeMaxVal){
                            showToast(getString(R.string.msg_age_len));
                            return;
                        }
                    }catch (Exception e){
                        showToast(getString(R.string.msg_age_len));
                        return;
                    }
                }
                // Save stays disabled while the request runs so a second tap cannot post twice.
                // Each network callback re-enables it.
                tvSave.setEnabled(false);
                postUserInfoData();
                break;
        }
    }
    private void postUserInfoData(){
        showNetWorkState();
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey,BaseApplication.uToken);
        String val = etInputText.getText().toString().trim();       //输入的值
        // For a type other than the two known ones, only the token is sent.
        switch (type){
            case "set_name":      //昵称
                map.put(WebConfig.Real_NameKey, val);
                break;
            case "set_age":       //年龄
                int age = 0;
                try {
                    // Parsing again normalises the text before sending; for example, "025" becomes
                    // 25 and is sent as "25".
                    age = Integer.valueOf(val);
                }catch (Exception e){
                    return;
                }
                map.put(WebConfig.AgeKey, String.valueOf(age));
                break;
        }
        postData(WebConfig.UserInfoUrl, map, new Y_NetWorkSimpleResponse<BaseEntity>() {
            @Override
            public void successResponse(BaseEntity bean) {
                dismissNetWorkState();
                tvSave.setEnabled(true);
                // The server's message is shown whether or not the code means success.
                showToast(bean.getMsg());
                if(bean.getCode() == WebConfig.successCode){
                    Intent intentData = new Intent();
                    setResult(RESULT_OK,intentData);

                    // index maps the type onto a global field. Only "set_name" maps to 0 and
                    // updates BaseApplication.uNickName; an age change has no global copy here.
                    int index = -1;
                    switch (type){
                        case "set_name":      //昵称
                            index = 0;
                            break;
                    }
                    //start 根据获取参数值来替换全局参数值
                    switch (index) {
                        case 0:// 昵称
                            BaseApplication.uNickName = etInputText.getText().toString().trim();
                            break;
                    }
                    //end 根据获取参数值来替换全局参数值
                    finish();
                }
            }
            @Override
            public void failResponse(JSONObject response, int code) {
                // Unlike endResponse, this path shows no toast; it only restores the button and
                // hides the progress state.
                tvSave.setEnabled(true);
                dismissNetWorkState();
            }
            @Override
            public void endResponse() {
                tvSave.setEnabled(true);
                showToast(getString(R.string.msg_network_err));
                dismissNetWorkState();
            }
        }, BaseEntity.class);
    }

    /**
     * 设置内容变化监听事件，来显示或隐藏删除键
     */
    @Override
    public void initWidget() {
        super.initWidget();

        etInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The icon is GONE rather than INVISIBLE when empty, so it takes no space in the
                // layout.
                if(s.toString().length()>0){
                    ivClear.setVisibility(View.VISIBLE);
                }else{
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
    }
}
