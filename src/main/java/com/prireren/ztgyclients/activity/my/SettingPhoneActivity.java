/*
 * Lets the user replace the account's phone number, which arrives in the launching intent and is
 * shown in a formatted label. Two code buttons request verification codes: type 1 for the old
 * number and type 2 for the typed new number once it passes local checks. Each button stays
 * disabled while its request runs and, on success, until its own countdown timer finishes. Submit
 * sends the token, both codes and the new number, and on a success code returns RESULT_OK and
 * closes. Both timers are built in initData, started from SendVCodeData callbacks and cancelled in
 * onDestroy.
 */
package com.prireren.ztgyclients.activity.my;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.VersionDataBean;
import com.prireren.ztgyclients.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingPhoneActivity extends BaseActivity {
    private TextView tvPhone,tvGetVCode,tvNewGetVCode,tvSubmitBtn;
    private EditText etVCode,etNewPhone,etNewVCode;
    private ImageView ivVCodeClear,ivNewPhoneClear,ivNewVCodeClear;//删除键
    //验证码定时器
    private CountDownTimer timing,newCodeTiming;
    private String phone;                               //旧的手机号

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_settingphone_layout);
    }
    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_setting_phone));

        // The views passed true here are exactly the ones widgetClick switches on; the display
        // label and the three inputs are passed false.
        tvPhone = findViewById(R.id.tv_Phone,false);
        tvGetVCode = findViewById(R.id.tv_GetVCode,true);
        tvNewGetVCode = findViewById(R.id.tv_NewGetVCode,true);
        tvSubmitBtn = findViewById(R.id.tv_SubmitBtn,true);

        etVCode  = findViewById(R.id.et_VCode,false);
        etNewPhone = findViewById(R.id.et_NewPhone,false);
        etNewVCode = findViewById(R.id.et_NewVCode,false);

        ivVCodeClear = findViewById(R.id.iv_VCodeClear,true);
        ivNewPhoneClear = findViewById(R.id.iv_NewPhoneClear,true);
        ivNewVCodeClear = findViewById(R.id.iv_NewVCodeClear,true);
        //获取旧手机号码
        phone = getIntent().getStringExtra(WebConfig.PhoneKey);
        if(phone == null){
            phone = "";
        }
        if(phone.isEmpty()){
            showToast(getString(R.string.msg_val_err));
            finish();
        }
        String oldPhone = getString(R.string.title_old_phone);
        // The resource string is a format template, and the old number fills its placeholder
        // before being shown.
        oldPhone = String.format(oldPhone,phone);
        tvPhone.setText(oldPhone);

        // Both timers are created here, before any click can arrive, so the request callbacks can
        // start them and onDestroy can cancel them without null checks.
        loadTiming();       //加载获取验证码定时器
        loadNewTiming();
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_VCodeClear:
                etVCode.setText("");
                break;
            case R.id.iv_NewPhoneClear:
                etNewPhone.setText("");
                break;
            case R.id.iv_NewVCodeClear:
                etNewVCode.setText("");
                break;
            case R.id.tv_GetVCode:
                // Disabling first blocks repeated taps from sending duplicate requests. The button
                // comes back through the failure or end callback, or through the timer's onFinish
                // after a successful send.
                tvGetVCode.setEnabled(false);
                SendVCodeData(1,phone);
                break;
            case R.id.tv_NewGetVCode:
                // Checks run in order and the first failure shows a toast and stops. An empty
                // field shows the field's own hint as the message, a number equal to the old one
                // is refused, and then the mobile-number format is checked.
                String newPhone = etNewPhone.getText().toString().trim();
                if(newPhone.isEmpty()){
                    showToast(etNewPhone.getHint().toString());
                    return;
                }
                if(newPhone.equals(phone)){//判断新手机号是否和旧手机号一致
                    showToast(getString(R.string.msg_new_phone_err));
                    return;
                }
                if(!StringUtils.isMobileNum(newPhone)){         //手机号验证
                    showToast(getString(R.string.msg_phone_err));
                    return;
                }
                tvNewGetVCode.setEnabled(false);
                SendVCodeData(2,newPhone);
                break;
            case R.id.tv_SubmitBtn:
                // The old code, the new number and its format, and the new code are checked in
                // that order. Only when all pass is the update posted.
                if(etVCode.getText().toString().trim().isEmpty()){
                    showToast(etVCode.getHint().toString());
                    return;
                }
                if(etNewPhone.getText().toString().trim().isEmpty()){
                    showToast(etNewPhone.getHint().toString());
                    return;
                }
                if(!StringUtils.isMobileNum(etNewPhone.getText().toString().trim())){//判断手机号是否合法
                    showToast(getString(R.string.msg_phone_err));
                    return;
                }
                if(etNewVCode.getText().toString().trim().isEmpty()){
                    showToast(etNewVCode.getHint().toString());
                    return;
                }

                postSetPhoneData();
                break;
        }
    }

    /**
     * 绑定数据
     */
    private void postSetPhoneData(){
        // CodesKey carries the code sent to the old number and CodeKey the code sent to the new
        // one, while PhoneKey now holds the new number rather than the old.
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey,BaseApplication.uToken);
        map.put(WebConfig.CodesKey,etVCode.getText().toString().trim());
        map.put(WebConfig.PhoneKey,etNewPhone.getText().toString().trim());
        map.put(WebConfig.CodeKey,etNewVCode.getText().toString().trim());
        postData(WebConfig.UpdatePhoneUrl, map, new Y_NetWorkSimpleResponse<VersionDataBean>() {
            @Override
            public void successResponse(VersionDataBean bean) {
                // An HTTP success is not enough: only a body code equal to successCode finishes
                // the screen. Any other code shows the server's message and leaves the inputs for
                // another try.
                if (bean.getCode() == WebConfig.successCode) {
                    // The result intent carries no extras, so the caller learns only that the
                    // change went through.
                    Intent intentData = new Intent();
                    setResult(RESULT_OK, intentData);
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }
            @Override
            public void failResponse(JSONObject response, int code) {
                showToast(getString(R.string.msg_network_err));
            }
            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
            }
        }, VersionDataBean.class);
    }

    /**
     * 获取更新验证码
     * @param type 1 旧手机号,2 新手机号
     * @param phone 获取验证码的手机号
     */
    private void SendVCodeData(final int type,String phone){
        showNetWorkState();
        // 封装参数
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.PhoneKey, phone);
        // The same purpose value is sent for both the old-number and the new-number request.
        map.put(WebConfig.PurposeKey, "3");       //用途
        postData(WebConfig.PostVCodeUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                dismissNetWorkState();
                // type picks which timer starts. The pressed button is not re-enabled here, so it
                // stays disabled through the countdown.
                if(type == 1) {
                    timing.start();
                }else if(type == 2){
                    newCodeTiming.start();
                }
            }

            @Override
            public void failResponse(JSONObject response, String message) {
                dismissNetWorkState();
                showToast(message);
                // On failure, the server's message is shown and only the button that made the
                // request is re-enabled, so the user can ask again at once.
                if(type == 1) {
                    tvGetVCode.setEnabled(true);
                }else if(type == 2){
                    tvNewGetVCode.setEnabled(true);
                }
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                if(type == 1) {
                    tvGetVCode.setEnabled(true);
                }else if(type == 2){
                    tvNewGetVCode.setEnabled(true);
                }
                showToast(getString(R.string.msg_network_err));
            }
        });
    }

    /**
     * 加载旧手机号定时器
     */
    private void loadTiming(){
        // The duration is VCodeTime seconds converted to milliseconds, with one tick per second.
        timing = new CountDownTimer(WebConfig.VCodeTime*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remainder, so 59990 ms left shows as 59.
                long timeOut = millisUntilFinished/1000;
                String text = getString(R.string.title_send_phone_vcode_time);
                text = String.format(text,timeOut);
                tvGetVCode.setText(text);
            }

            @Override
            public void onFinish() {
                tvGetVCode.setEnabled(true);
                tvGetVCode.setText(R.string.title_get_vcode);                  //获取验证码重新开启
            }
        };
    }

    /**
     * 加载新手机号定时器
     */
    private void loadNewTiming(){
        newCodeTiming = new CountDownTimer(WebConfig.VCodeTime*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long timeOut = millisUntilFinished/1000;
                String text = getString(R.string.title_send_phone_vcode_time);
                text = String.format(text,timeOut);
                tvNewGetVCode.setText(text);
            }

            @Override
            public void onFinish() {
                tvNewGetVCode.setEnabled(true);
                tvNewGetVCode.setText(R.string.title_get_vcode);                  //获取验证码重新开启
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the buttons of a destroyed activity.
        timing.cancel();
        newCodeTiming.cancel();
    }
}
