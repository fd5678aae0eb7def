/*
 * Settings screen: the about item shows the app version name, the about and feedback items open
 * their screens, and a confirmed logout ends the session. Logout copies the stored token into the
 * request, calls AppUtils.logout locally, then posts to the logout endpoint. Each of the three
 * callbacks closes the screen with RESULT_OK, so the caller gets the same result whether or not
 * the server call succeeds.
 */
package com.prireren.ztgyclients.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.ListItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity{

    private ListItemView livAboutUs,livFeedback;
    private TextView tvLogoutAccount;
    private ConfirmDialog confirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_setting));
        livAboutUs=findViewById(R.id.liv_AboutUs,false);
       livFeedback=findViewById(R.id.liv_Feedback,false);
        tvLogoutAccount=findViewById(R.id.tv_LogoutAccount,true);
        // The about item's content text shows the app's version name.
        livAboutUs.setTvItemContent(AppUtils.getVersionName(this));
        confirmDialog=new ConfirmDialog(this);
        confirmDialog.setTvContent(getString(R.string.msg_logout));
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_LogoutAccount:
                // The dialog is only shown while the activity is not finishing.
                if (!isFinishing()) {
                    // The listener is set on each tap; the dialog's button starts the logout
                    // request.
                    confirmDialog.setTvContentColor(getResources().getColor(R.color.red));
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogoutData();
                        }
                    });
                    confirmDialog.show();
                }
                break;
        }
    }
    private void  LogoutData() {
        showNetWorkState();
        Map<String,String> map=new HashMap<>();
        // The token is put in the map before AppUtils.logout runs, so the request still carries
        // the token the user had.
        map.put(WebConfig.UserTokenKey,BaseApplication.uToken);
        // Local logout happens before the request, so the user is logged out locally even when the
        // server call fails.
        AppUtils.logout(this);
        postData(WebConfig.LogoutUrl,map, new NetWorkResponse() {

            @Override
            public void successResponse(String message) {
                dismissNetWorkState();
                Intent intentData=new Intent();
                setResult(Activity.RESULT_OK,intentData);
                finish();
            }

            @Override
            public void failResponse(JSONObject response, String message) {
                dismissNetWorkState();
                Intent intentData=new Intent();
                setResult(Activity.RESULT_OK,intentData);
                finish();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                Intent intentData=new Intent();
                setResult(Activity.RESULT_OK,intentData);
                finish();
                // A network error also closes the screen with RESULT_OK; the toast is shown after
                // finish is called.
                showToast(getString(R.string.msg_network_err));
            }
        });
    }


    @Override
    public void initWidget() {
        super.initWidget();
        livAboutUs.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(AboutUsActivity.class);
            }
        });
        livFeedback.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(FeedBackActivity.class);
            }
        });


    }
}
