/*
 * Runs the login screen that uses a phone number and an SMS verification code. On start, a
 * non-empty token in BaseApplication skips straight to MainActivity. Otherwise the screen builds
 * the resend countdown, requests the manifest permissions and checks for a newer app version.
 * Getting a code validates the phone, disables the button and posts a request; only a successful
 * send starts the countdown, which rewrites the button text every second and re-enables it at the
 * end. Login posts the phone and code, stores the user through AppUtils.login, and then opens
 * either profile completion or the main screen. The version check may show an update dialog whose
 * confirm button starts the APK download.
 */
package com.prireren.ztgyclients.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.UserInfoBean;
import com.prireren.ztgyclients.entity.VersionDataBean;
import com.prireren.ztgyclients.runtimepermissions.PermissionsManager;
import com.prireren.ztgyclients.runtimepermissions.PermissionsResultAction;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.DownloadUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.StringUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.DownloadProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快捷登录
 */
public class PhoneLoginActivity extends BaseActivity {

    private TextView tvAccountLogin, tvSignUpNow, tvGetVCode, tvLoginBtn;
    private EditText etPhone, etVCode;
    private ImageView ivPhoneClear, ivVCodeClear;
    private ConfirmDialog confirmDialog;
    private DownloadProgressDialog downloadProgressDialog;

    /**
     * Built once in loadTiming and reused for every send; it stays null in the already-logged-in
     * branch, which is why onDestroy checks it.
     */
    private CountDownTimer timing;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_phone_login_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);

        tvAccountLogin = findViewById(R.id.tv_AccountLogin, true);
        tvSignUpNow = findViewById(R.id.tv_SignUpNow, true);

        tvGetVCode = findViewById(R.id.tv_GetVCode, true);
        etPhone = findViewById(R.id.et_Phone, false);
        etVCode = findViewById(R.id.et_VCode, false);
        ivPhoneClear = findViewById(R.id.iv_PhoneClear, true);
        ivVCodeClear = findViewById(R.id.iv_VCodeClear, true);
        tvLoginBtn = findViewById(R.id.tv_LoginBtn, true);

        confirmDialog = new ConfirmDialog(this);
        downloadProgressDialog = new DownloadProgressDialog(this);

        // Any stored token counts as a session; calling length() requires uToken to be non-null.
        if (BaseApplication.uToken.length() > 0) {
            startAct(MainActivity.class);
            // Finishing here removes the login screen from the back stack before the user sees it.
            finish();
        } else {
            // The timer must exist before any code request can succeed, because SendVCodeData's
            // success callback calls timing.start().
            loadTiming();
            initPerMissions();
            getVersionData();
        }
    }

    private void loadTiming() {
        // The total duration is VCodeTime seconds in milliseconds, ticking once a second; for
        // example, a VCodeTime of 60 gives 60000 ms and about 60 updates.
        timing = new CountDownTimer(WebConfig.VCodeTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates the remaining time: l = 59400 gives 59, which is then
                // formatted into the string resource.
                long timeOut = l / 1000;
                String text = getString(R.string.title_send_phone_vcode_time);
                text = String.format(text, timeOut);
                tvGetVCode.setText(text);
            }

            @Override
            public void onFinish() {
                // The button was disabled when the request was sent and stays disabled for the
                // whole countdown; it is re-enabled here.
                tvGetVCode.setEnabled(true);
                tvGetVCode.setText(R.string.title_get_vcode);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timing != null) {
            timing.cancel();
        }
    }

    private void initPerMissions() {
        // Both callbacks are empty, so the screen carries on whether or not the permissions are
        // granted.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String s) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_PhoneClear:
                etPhone.setText("");
                break;
            case R.id.iv_VCodeClear:
                etVCode.setText("");
                break;
            case R.id.tv_AccountLogin:
                Bundle bundle = new Bundle();
                // This class's name is passed under TypeKey to UserLoginActivity, and this screen
                // closes.
                bundle.putString(StringConfig.TypeKey, PhoneLoginActivity.class.getName());
                startAct(UserLoginActivity.class, bundle);
                finish();
                break;
            case R.id.tv_SignUpNow:
                startAct(RegisteredActivity.class);
                break;
            case R.id.tv_GetVCode:
                // An empty field shows the field's hint as the toast. Otherwise the number must
                // pass StringUtils.isMobileNum. The button is disabled before sending, so repeated
                // taps cannot fire overlapping requests.
                if (etPhone.getText().toString().trim().isEmpty()) {
                    showToast(etPhone.getHint().toString());
                } else if (!StringUtils.isMobileNum(etPhone.getText().toString().trim())) {
                    showToast(getString(R.string.msg_phone_err));
                } else {
                    tvGetVCode.setEnabled(false);
                    SendVCodeData();
                }
                break;
            case R.id.tv_LoginBtn:
                if (etPhone.getText().toString().trim().isEmpty()) {
                    showToast(etPhone.getHint().toString());
                } else if (etPhone.getText().toString().trim().length() != 11) {
                    showToast(getString(R.string.msg_phone_err));
                } else if (etVCode.getText().toString().trim().isEmpty()) {
                    showToast(etVCode.getHint().toString());
                } else {
                    CodeLoginData();
                }
                break;
        }
    }

    /** 获取验证码 */
    private void SendVCodeData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.PhoneKey, etPhone.getText().toString().trim());
        map.put(WebConfig.PurposeKey, "4");
        postData(WebConfig.PostVCodeUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                dismissNetWorkState();
                // Only a successful send starts the countdown; the button stays disabled until
                // onFinish.
                timing.start();
            }

            @Override
            public void failResponse(JSONObject response, String message) {
                dismissNetWorkState();
                showToast(message);
                // On failure the server message is shown and the button is re-enabled right away,
                // so no countdown runs.
                tvGetVCode.setEnabled(true);
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                tvGetVCode.setEnabled(true);
                showToast(getString(R.string.msg_network_err));
            }
        });
    }

    /** 快捷登录 */
    private void CodeLoginData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.PhoneKey, etPhone.getText().toString().trim());
        map.put(WebConfig.CodeKey, etVCode.getText().toString().trim());
        postData(WebConfig.CodeLoginUrl, map, new Y_NetWorkSimpleResponse<UserInfoBean>() {
            @Override
            public void successResponse(UserInfoBean bean) {
                dismissNetWorkState();
                initLogin(bean);
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                // A failed login only hides the indicator and shows no message.
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, UserInfoBean.class);
    }

    /**
     * On the success code the user data is handed to AppUtils.login and the result's status is
     * forwarded under ValNameKey. If real name, sex or age is null or empty, the next screen is
     * SaveUserInfoActivity; otherwise it is MainActivity. For example, name "A", sex "" and age
     * "30" leads to SaveUserInfoActivity. Any other code shows the bean's msg and keeps the screen
     * open.
     */
    private void initLogin(UserInfoBean bean) {
        if (bean.getCode() == WebConfig.successCode) {
            AppUtils.login(this, bean.getResult());

            // finish() does not end this method, so the next activity is still started below.
            finish();

            Bundle bundle = new Bundle();
            bundle.putString(StringConfig.ValNameKey, bean.getResult().getStatus());

            String name = bean.getResult().getReal_name();
            String sex = bean.getResult().getSex();
            String age = bean.getResult().getAge();
            if (name == null || name.isEmpty() || sex == null || sex.isEmpty() || age == null || age.isEmpty()) {
                startAct(SaveUserInfoActivity.class, bundle);
            } else {
                startAct(MainActivity.class, bundle);
            }
        } else {
            showToast(bean.getMsg());
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Each clear icon is visible only while its field has text.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    ivPhoneClear.setVisibility(View.GONE);
                } else {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    ivVCodeClear.setVisibility(View.GONE);
                } else {
                    ivVCodeClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取版本数据
     */
    private void getVersionData() {
        // The check is silent: it shows no loading indicator, and failResponse and endResponse are
        // empty, so a failed check simply shows no update.
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.ModelKey, "1");
        map.put(WebConfig.TypeKey, "1");
        postData(WebConfig.GetVersionInfoUrl, map, new Y_NetWorkSimpleResponse<VersionDataBean>() {
            @Override
            public void successResponse(VersionDataBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    updateVersion(bean.getResult());
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {

            }
        }, VersionDataBean.class);
    }

    /**
     * 更新版本
     */
    private void updateVersion(final VersionDataBean.ResultBean versionData) {
        // The dialog appears only when the server's internal_mark is greater than the installed
        // version code; for example, 12 against 11 shows it, and 11 against 11 does not. A null
        // result is skipped.
        if (versionData != null && (versionData.getInternal_mark() > AppUtils.getVersionCode(this))) {
            confirmDialog.setTvTitle(getString(R.string.title_new_version) + versionData.getApp_mark());
            // A forced update ("1") passes null in place of the cancel label; any other value
            // supplies a cancel label.
            if ("1".equals(versionData.getIs_forcibly())) {
                confirmDialog.setBtnText(null, getString(R.string.title_update));
            } else {
                confirmDialog.setBtnText(getString(R.string.cancel), getString(R.string.title_update));
            }

            // Checking isFinishing avoids showing a dialog on an activity that is closing, which
            // Android rejects with a window token error.
            if (!isFinishing()) {
                confirmDialog.setTvContentLeft();
                confirmDialog.setTvContent(versionData.getContent());
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        // The progress dialog is shown only for forced updates. Optional updates
                        // download with no visible progress, and inProgress skips its update
                        // because the dialog is not showing.
                        if ("1".equals(versionData.getIs_forcibly()) && !isFinishing()) {
                            downloadProgressDialog.show();
                        }

                        startDownload(versionData);
                    }
                });
                confirmDialog.show();
            }
        }
    }

    /** 下载文件 */
    private void startDownload(final VersionDataBean.ResultBean versionData) {
        // The package is downloaded into the temp path from AppUtils under the fixed file name
        // StringConfig.UpdateApkFieleName.
        DownloadUtils downloadUtils = new DownloadUtils(this, versionData.getApp_package(),
                AppUtils.getUpdateTempPath(this), StringConfig.UpdateApkFieleName);
        downloadUtils.setInstall(true);
        downloadUtils.setDownloadListener(new DownloadUtils.DownloadListener() {
            @Override
            public void onResponse(File file) {
                LogerUtils.debug("下载成功");
                // The finished file is handed to the progress dialog.
                downloadProgressDialog.setFile(file);
            }

            @Override
            public void inProgress(float v) {
                LogerUtils.debug("下载中" + v);

                if (downloadProgressDialog.isShowing()) {
                    // Progress is cast to int, so 42.7 becomes 42.
                    downloadProgressDialog.setProgress((int) v);
                }
            }

            @Override
            public void onError(Exception e) {
                LogerUtils.debug("下载" + e.getMessage());
                showToast(getString(R.string.msg_download_err));
                downloadProgressDialog.dismiss();

                // After an error the toast shows and the progress dialog closes, then the same
                // update dialog is shown again so the user can retry.
                updateVersion(versionData);
            }
        });
        downloadUtils.startDownloadFile();
    }

}
