/*
 * Final step of registration or password recovery. It takes the verified phone and code from the
 * bundle built by RegisteredActivity and collects a name (registration only) and a password typed
 * twice. It then posts them to RegisterUrl, or to ForgetPasswordUrl when ForgetPasswordKey is set.
 * In recovery mode the name row is hidden and the name is left out of the request. Each input has
 * a clear icon shown only while it holds text, and each password field has an eye icon that
 * toggles visible input.
 */
package com.prireren.ztgyclients.activity.account;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe:设置密码、修改密码
 */

public class SettingPassWordActivity extends BaseActivity {

	private TextView tvDetermine;
	private ImageView ivNameClear,ivPasswordClear,ivCmPasswordClear,ivPasswordLook,ivCmPasswordLook;
	private EditText etName,etPassword,etCmPassword;
	private View vLineName;
	private RelativeLayout rlName;

	/**
	 * Visibility state of each password field, flipped by its eye icon in widgetClick; true
	 * selects the visible-password input type.
	 */
	private boolean isPassWordShow = false;
	private boolean isCmPassWordShow = false;

	/**
	 * Both come from the intent and are posted unchanged in RegisterData. initData replaces a null
	 * with an empty string.
	 */
	private String code;
	private String phone;
	private boolean isForgetPassword = false;

	public void setRootView() {
		setContentView(R.layout.activity_settingpassword_layout);
	}

	public void initData() {
		super.initData();
		setTitleBarViewTitle(getString(R.string.title_setting_password));
		etName = findViewById(R.id.et_Name, false);
		etPassword = findViewById(R.id.et_Password, false);
		etCmPassword = findViewById(R.id.et_CmPassword, false);
		ivNameClear = findViewById(R.id.iv_NameClear, true);
		ivPasswordClear = findViewById(R.id.iv_PasswordClear, true);
		ivPasswordLook = findViewById(R.id.iv_PasswordLook, true);
		ivCmPasswordClear = findViewById(R.id.iv_CmPasswordClear, true);
		ivCmPasswordLook = findViewById(R.id.iv_CmPasswordLook, true);
		tvDetermine = findViewById(R.id.tv_Determine, true);
		vLineName = findViewById(R.id.v_LineName, false);
		rlName = findViewById(R.id.rl_Name, false);
		isForgetPassword = getIntent().getBooleanExtra(StringConfig.ForgetPasswordKey,false);
		code = getIntent().getStringExtra(WebConfig.CodeKey);
		phone = getIntent().getStringExtra(WebConfig.PhoneKey);
		if (code == null)code = "";
		if (phone == null)phone = "";
		// Both values are required by RegisterData, so an empty one shows msg_val_err and closes
		// the screen.
		if (code.isEmpty() || phone.isEmpty()){
			showToast(getString(R.string.msg_val_err));
			finish();
		}
		// Hiding rlName also makes the name validation in widgetClick skip, since that check runs
		// only while the row is visible.
		if (isForgetPassword){
			rlName.setVisibility(View.GONE);
			vLineName.setVisibility(View.GONE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.iv_CmPasswordClear:
				etCmPassword.setText("");
				break;
			case R.id.iv_CmPasswordLook:
				isCmPassWordShow = !isCmPassWordShow;
				if (isCmPassWordShow){
					ivCmPasswordLook.setImageResource(R.mipmap.icon_xs);
					// Adding the visible-password variation shows the characters; the other branch
					// drops it to mask them again.
					etCmPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					ivCmPasswordLook.setImageResource(R.mipmap.icon_yc);
					etCmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Puts the cursor back at the end of the text after the input type changes.
				etCmPassword.setSelection(etCmPassword.getText().toString().length());
				break;
			case R.id.iv_NameClear:
				etName.setText("");
				break;
			case R.id.iv_PasswordClear:
				etPassword.setText("");
				break;
			case R.id.iv_PasswordLook:
				isPassWordShow = !isPassWordShow;
				if (isPassWordShow){
					ivPasswordLook.setImageResource(R.mipmap.icon_xs);
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					ivPasswordLook.setImageResource(R.mipmap.icon_yc);
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				etPassword.setSelection(etPassword.getText().toString().length());
				break;
			case R.id.tv_Determine:
				// The name is checked only in registration mode, where the row is visible. Its
				// trimmed length must lie within NickNameMinLen and NickNameMaxLen inclusive, so
				// with limits of 2 and 10 a 1-character name is rejected.
				if (rlName.getVisibility() == View.VISIBLE){
					String name = etName.getText().toString().trim();
					if (name.isEmpty()){
						showToast(etName.getHint().toString());
						break;
					}
					if (name.length() < StringConfig.NickNameMinLen || name.length() > StringConfig.NickNameMaxLen){
						showToast(getString(R.string.msg_name_len));
						break;
					}
				}
				// The password is not trimmed, so spaces count toward the PassWordMinLen to
				// PassWordMaxLen range, which is inclusive at both ends.
				String pwd = etPassword.getText().toString();
				if (pwd.isEmpty()){
					showToast(etPassword.getHint().toString());
					break;
				}
				if (pwd.length() < StringConfig.PassWordMinLen || pwd.length() > StringConfig.PassWordMaxLen){
					showToast(getString(R.string.msg_pwd_len));
					break;
				}
				if (etCmPassword.getText().toString().isEmpty()){
					showToast(etCmPassword.getHint().toString());
					break;
				}
				// An exact match is required. Once it passes, the confirmation text equals pwd,
				// which is why RegisterData can read it from etCmPassword.
				if (!etCmPassword.getText().toString().equals(pwd)){
					showToast(getString(R.string.msg_pwd_two_err));
					break;
				}
				RegisterData();
				break;
		}
	}

	//注册数据
	private void RegisterData(){
		showNetWorkState();
		//密码加密
		String passWord = AppUtils.getPassword(etCmPassword.getText().toString());
		Map<String, String> map = new HashMap<>();
		map.put(WebConfig.PhoneKey, phone);
		map.put(WebConfig.CodeKey, code);
		map.put(WebConfig.PasswordKey, passWord);
		// Defaults to registration, and only the forget-password mode switches the endpoint.
		String url = WebConfig.RegisterUrl;
		if (isForgetPassword){
			url = WebConfig.ForgetPasswordUrl;
		}else {
			map.put(WebConfig.Real_NameKey, etName.getText().toString().trim());
		}
		postData(url, map, new NetWorkResponse() {
			@Override
			public void successResponse(String data) {
				// The success payload string is shown directly as the toast, and then the screen
				// closes.
				showToast(data);
				dismissNetWorkState();
			   	finish();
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
		//设置监听
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()){
					ivNameClear.setVisibility(View.GONE);
				}else {
					ivNameClear.setVisibility(View.VISIBLE);
				}
			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()){
					ivPasswordClear.setVisibility(View.GONE);
				}else {
					ivPasswordClear.setVisibility(View.VISIBLE);
				}
			}
		});

		etCmPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()){
					ivCmPasswordClear.setVisibility(View.GONE);
				}else {
					ivCmPasswordClear.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
