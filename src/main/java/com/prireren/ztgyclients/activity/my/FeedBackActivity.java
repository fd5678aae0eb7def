/*
 * Screen for sending a text feedback message. widgetClick checks that the trimmed text reaches
 * FeedBackMinLen and then shows a confirm dialog. Only the dialog's button disables submit and
 * calls PostFeedBackData, which posts the trimmed text with the user token. On success the screen
 * shows the server message and closes; the fail and end callbacks enable the button again and keep
 * the screen open with a toast.
 */
package com.prireren.ztgyclients.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈页面
 */

public class FeedBackActivity extends BaseActivity {

    private EditText etFeedBackText;
    private TextView tvSubmit;

    /**
     * Built once in initData with the confirm text; its button listener is set again on each
     * submit click.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feebback_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_feedback));
        etFeedBackText = findViewById(R.id.et_FeedBackText, false);
        tvSubmit = findViewById(R.id.tv_Submit, true);
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTvContent(getString(R.string.msg_cm_submit));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Submit:
                // The trimmed length is checked, so text made only of spaces counts as 0. The
                // field's hint is used as the error message.
                if (etFeedBackText.getText().toString().trim().length() < StringConfig.FeedBackMinLen) {
                    showToast(etFeedBackText.getHint().toString());
                    return;
                }

                // Skips showing the dialog while the activity is finishing.
                if (!isFinishing()) {
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvSubmit.setEnabled(false);
                            PostFeedBackData();
                        }
                    });
                    confirmDialog.show();
                }
                break;
        }
    }

    private void PostFeedBackData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        // The text is read and trimmed again at send time, so the value sent is whatever the field
        // holds after confirmation.
        map.put(WebConfig.ContentKey, etFeedBackText.getText().toString().trim());

        postData(WebConfig.FeedBackUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                tvSubmit.setEnabled(true);
                showToast(msg);
                dismissNetWorkState();
                finish();
            }

            @Override
            public void failResponse(JSONObject obj, String msg) {
                tvSubmit.setEnabled(true);
                dismissNetWorkState();
                showToast(msg);
            }

            @Override
            public void endResponse() {
                tvSubmit.setEnabled(true);
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        });
    }
}
