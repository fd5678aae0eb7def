/*
 * Phone-and-password login screen. initData binds the two inputs and makes four text views click
 * targets, which widgetClick then handles. The login button checks the inputs before LoginData
 * posts them. The reply either stores the session through AppUtils.login and moves on to the home
 * screen or the profile form, or it shows the server's message. The other buttons go back to the
 * login page that opened this one, or open RegisteredActivity for sign-up or password reset.
 */
package com.prireren.ztgyclients.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.UserInfoBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class UserLoginActivity extends BaseActivity {
    private EditText etPhone, etPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_login_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_account_login));
        etPhone = findViewById(R.id.et_Phone, false);
        etPassword = findViewById(R.id.et_Password, false);
        findViewById(R.id.tv_LoginBtn, true);
        findViewById(R.id.tv_CodeLogin, true);
        findViewById(R.id.tv_ForgetPassword, true);
        findViewById(R.id.tv_SignUpNow, true);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_LoginBtn:
                // The checks run in order and stop at the first failure. An empty phone shows that
                // field's hint, a number that fails isMobileNum shows the phone error, and an
                // empty password shows its own hint. The password is not trimmed.
                String phone = etPhone.getText().toString().trim();
                if (phone.isEmpty()) {
                    showToast(etPhone.getHint().toString());
                } else if (!StringUtils.isMobileNum(phone)) {
                    showToast(getString(R.string.msg_phone_err));
                } else if (etPassword.getText().toString().isEmpty()) {
                    showToast(etPassword.getHint().toString());
                } else {
                    LoginData();
                }
                break;
            case R.id.tv_CodeLogin:
                // 回到打开本页的登录页
                String typeName = getIntent().getStringExtra(StringConfig.TypeKey);
                // TypeKey holds a class name; when it is absent, PhoneLoginActivity is opened
                // instead.
                startActivity(new Intent().setClassName(this, typeName != null ? typeName : PhoneLoginActivity.class.getName()));
                finish();
                break;
            case R.id.tv_ForgetPassword:
                Bundle bundle = new Bundle();
                // RegisteredActivity serves as the password-reset screen when this flag is true.
                bundle.putBoolean(StringConfig.ForgetPasswordKey, true);
                startAct(RegisteredActivity.class, bundle);
                break;
            case R.id.tv_SignUpNow:
                startAct(RegisteredActivity.class);
                break;
        }
    }

    /** 登录 */
    private void LoginData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.PhoneKey, etPhone.getText().toString().trim());
        // The phone is sent trimmed; the password is passed through AppUtils.getPassword before it
        // is sent.
        map.put(WebConfig.PasswordKey, AppUtils.getPassword(etPassword.getText().toString()));
        postData(WebConfig.LoginUrl, map, new Y_NetWorkSimpleResponse<UserInfoBean>() {
            @Override
            public void successResponse(UserInfoBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    // The session is stored and this screen closed before the next screen starts.
                    AppUtils.login(UserLoginActivity.this, bean.getResult());
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringConfig.ValNameKey, bean.getResult().getStatus());
                    UserInfoBean.ResultBean result = bean.getResult();
                    // The profile counts as complete only when real name, sex and age are all
                    // non-null and non-empty. If any of them is missing, SaveUserInfoActivity
                    // opens instead of MainActivity. Either screen receives the status under
                    // ValNameKey.
                    boolean isComplete = result.getReal_name() != null && !result.getReal_name().isEmpty()
                            && result.getSex() != null && !result.getSex().isEmpty() && result.getAge() != null && !result.getAge().isEmpty();
                    startAct(isComplete ? MainActivity.class : SaveUserInfoActivity.class, bundle);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, UserInfoBean.class);
    }
}
