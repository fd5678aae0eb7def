/*
 * Drives the first step of both account registration and password recovery. The phone number is
 * checked, an SMS code is requested and then verified on the server, and on success the phone, the
 * code and the mode flag are handed on to SettingPassWordActivity. The mode comes from the
 * StringConfig.ForgetPasswordKey intent extra. It changes the title, hides the agreement row and
 * picks the purpose value sent with both requests. A CountDownTimer built in initData locks the
 * get-code button for WebConfig.VCodeTime seconds after each successful send, and onDestroy
 * cancels it.
 */
package com.prireren.ztgyclients.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe:注册界面(忘记密码)
 */

public class RegisteredActivity extends BaseActivity {

	private ImageView ivAgreeState, ivPhoneClear, ivVCodeClear;
	private TextView tvAgreement, tvGetVCode, tvNextBtn;
	private LinearLayout llAgreement;
	/**
	 * Starts true, so the agreement box shows as checked until the agreement row is tapped.
	 */
	private boolean isAgree = true;
	/**
	 * Read once from the intent in initData. It selects the title, hides the agreement row and
	 * sets the purpose value posted with both requests.
	 */
	private boolean isForgetPassword = false;

	private EditText etPhone, etVCode;

	/**
	 * Created by loadTiming inside initData, so it is non-null before any send can succeed and
	 * before onDestroy cancels it.
	 */
	private CountDownTimer timing;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_registered_layout);
	}

	@Override
	public void initData() {
		super.initData();
		// Views fetched with true are the ones widgetClick switches on; the checkbox icon and the
		// two input fields are fetched with false.
		ivAgreeState = findViewById(R.id.iv_AgreeState, false);
		tvAgreement = findViewById(R.id.tv_Agreement, true);
		llAgreement = findViewById(R.id.ll_Agreement, true);
		ivPhoneClear = findViewById(R.id.iv_PhoneClear, true);
		ivVCodeClear = findViewById(R.id.iv_VCodeClear, true);
		tvGetVCode = findViewById(R.id.tv_GetVCode, true);
		tvNextBtn = findViewById(R.id.tv_NextBtn, true);
		etPhone = findViewById(R.id.et_Phone, false);
		etVCode = findViewById(R.id.et_VCode, false);
		isForgetPassword = getIntent().getBooleanExtra(StringConfig.ForgetPasswordKey,false);
		if (isForgetPassword){
			setTitleBarViewTitle(getString(R.string.title_forget_password));
			// Hiding the row also turns off both agreement checks in widgetClick, because they
			// only apply while the row is visible.
			llAgreement.setVisibility(View.GONE);
		}else {
            setTitleBarViewTitle(getString(R.string.title_reg));
        }
		// Must run before any click can trigger a send, since the success callback calls
		// timing.start().
		loadTiming();
		initAgreeState();
	}

	private void initAgreeState(){
		if (isAgree){
			ivAgreeState.setImageResource(R.mipmap.fxk_sel);
		}else {
			ivAgreeState.setImageResource(R.mipmap.fxk_nor);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.iv_PhoneClear:
				etPhone.setText("");
				break;
			case R.id.iv_VCodeClear:
				etVCode.setText("");
				break;
			case R.id.ll_Agreement:
				isAgree = !isAgree;
				initAgreeState();
				break;
			case R.id.tv_Agreement:
				//用户协议跳转
				startAct(AgreementInfoActivity.class);
				break;
			case R.id.tv_GetVCode:
				// The agreement is checked before the phone here but last for the next button, so
				// the first toast differs between the two buttons when several inputs are wrong.
				if (!isAgree && llAgreement.getVisibility() == View.VISIBLE){
					showToast(getString(R.string.msg_agree_agreement));
					break;
				}
				// An empty number shows the field's own hint as the message instead of a separate
				// error string.
				if (etPhone.getText().toString().trim().isEmpty()){
					showToast(etPhone.getHint().toString());
					break;
				}
				if (!StringUtils.isMobileNum(etPhone.getText().toString().trim())){
					showToast(getString(R.string.msg_phone_err));
					break;
				}
				// Disabled before the request so repeated taps cannot send twice. The fail and end
				// callbacks re-enable it; after a success only the timer's onFinish does.
				tvGetVCode.setEnabled(false);
				SendVCodeData();
				break;
			case R.id.tv_NextBtn:
				if (etPhone.getText().toString().trim().isEmpty()){
					showToast(etPhone.getHint().toString());
					break;
				}
				if (!StringUtils.isMobileNum(etPhone.getText().toString().trim())){
					showToast(getString(R.string.msg_phone_err));
					break;
				}
				if (etVCode.getText().toString().trim().isEmpty()){
					showToast(etVCode.getHint().toString());
					break;
				}
				if (!isAgree && llAgreement.getVisibility() == View.VISIBLE){
					showToast(getString(R.string.msg_agree_agreement));
					break;
				}
				//验证验证码
				VerificationCodeData();
				break;
		}
	}

	//发送验证码数据
	private void SendVCodeData(){
		showNetWorkState();
		Map<String, String> map = new HashMap<>();
		map.put(WebConfig.PhoneKey, etPhone.getText().toString().trim());
		if (isForgetPassword){
			map.put(WebConfig.PurposeKey, "2");
		}else {
			//1：注册；2：忘记密码
			map.put(WebConfig.PurposeKey, "1");
		}
		postData(WebConfig.PostVCodeUrl, map, new NetWorkResponse() {
			@Override
			public void successResponse(String data) {
				dismissNetWorkState();
				// The lockout starts only once the server has accepted the send, so the button
				// stays disabled until onFinish.
				timing.start();
			}

			@Override
			public void failResponse(JSONObject response, String state_msg) {
				dismissNetWorkState();
				showToast(state_msg);
				tvGetVCode.setEnabled(true);
			}

			@Override
			public void endResponse() {
				dismissNetWorkState();
				// A transport failure re-enables the button at once so the user can retry without
				// waiting for a countdown.
				tvGetVCode.setEnabled(true);
				showToast(getString(R.string.msg_network_err));
			}
		});
	}

	//验证验证码数据
	private void VerificationCodeData(){
		showNetWorkState();
		Map<String, String> map = new HashMap<>();
		map.put(WebConfig.PhoneKey, etPhone.getText().toString().trim());
		if (isForgetPassword){
			map.put(WebConfig.PurposeKey, "2");
		}else {
			//1：注册；2：忘记密码
			map.put(WebConfig.PurposeKey, "1");
		}
		// The same phone and purpose as the send request are posted, plus the trimmed code typed
		// by the user.
		map.put(WebConfig.CodeKey, etVCode.getText().toString().trim());
		postData(WebConfig.VerificationCodeUrl, map, new NetWorkResponse() {
			@Override
			public void successResponse(String data) {
				dismissNetWorkState();
				finish();
				Bundle bundle = new Bundle();
				bundle.putBoolean(StringConfig.ForgetPasswordKey,isForgetPassword);
				// The values passed on are read from the fields again at response time, so they
				// are whatever the fields hold when the server answers.
				bundle.putString(WebConfig.CodeKey,etVCode.getText().toString().trim());
				bundle.putString(WebConfig.PhoneKey,etPhone.getText().toString().trim());
				bundle.putBoolean(StringConfig.ForgetPasswordKey,isForgetPassword);
				startAct(SettingPassWordActivity.class,bundle);
			}

			@Override
			public void failResponse(JSONObject response, String state_msg) {
				dismissNetWorkState();
				showToast(state_msg);
			}

			@Override
			public void endResponse() {
				dismissNetWorkState();
				showToast(getString(R.string.msg_network_err));
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// Each watcher shows its clear icon only while the field holds text, including after a
		// clear button empties it.
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()){
					ivPhoneClear.setVisibility(View.GONE);
				}else {
					ivPhoneClear.setVisibility(View.VISIBLE);
				}
			}
		});

		etVCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()){
					ivVCodeClear.setVisibility(View.GONE);
				}else {
					ivVCodeClear.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void loadTiming() {
		// Counts down WebConfig.VCodeTime seconds in one-second ticks, relabelling the get-code
		// button on each tick.
		timing = new CountDownTimer(WebConfig.VCodeTime * 1000, 1000) {
			@Override
			public void onTick(long time) {
				// Integer division floors the remaining milliseconds; for example, 58,600 ms
				// becomes 58, which is formatted into title_send_phone_vcode_time.
				long timeOut = time / 1000;
				String title = getString(R.string.title_send_phone_vcode_time);
				title = String.format(title,timeOut);
				tvGetVCode.setText(title);
			}

			@Override
			public void onFinish() {
				// Restores the enabled state and the default label, allowing another code request.
				tvGetVCode.setEnabled(true);
				tvGetVCode.setText(R.string.title_get_vcode);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks that would otherwise keep updating tvGetVCode after the screen is
		// gone.
		timing.cancel();
	}
}
