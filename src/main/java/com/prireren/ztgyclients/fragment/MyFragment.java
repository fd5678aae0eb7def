/*
 * Builds the personal page: it shows the cached user name, age info and avatar, fetches the
 * help-centre URL, and links each list row to its page. Most rows just open an activity, some with
 * a request code. The contact row asks for confirmation in a reused dialog and then opens the
 * dialer with the row's shown number. The help row opens a web page only after the fetch has
 * stored helpUrl. The online-service row asks the server for an agent, saves its id, registers it
 * with RongIM and opens a private chat with it.
 */
package com.prireren.ztgyclients.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.WebViewActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.activity.my.HealthRecordListActivity;
import com.prireren.ztgyclients.activity.my.MedicalRecordsActivity;
import com.prireren.ztgyclients.activity.my.MyCollectionActivity;
import com.prireren.ztgyclients.activity.my.SettingActivity;
import com.prireren.ztgyclients.activity.my.UserInfoActivity;
import com.prireren.ztgyclients.activity.order.OrderListActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.HelpBean;
import com.prireren.ztgyclients.entity.OnlineServiceBean;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.ListItemView;

import io.rong.callkit.util.SPUtils;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 我的
 */
public class MyFragment extends FrameFragmentV4 {

    private View view;

    //用户信息
    private RelativeLayout rlUserHead;
    private ImageView ivUserHead;
    private TextView tvNickName;
    private TextView tvSexInfo;

    //账户列表
    private ListItemView livMyCollection;
    private ListItemView livMyOrder;
    private ListItemView livMyProfile;

    /**
     * As with the other rows, its click is set through setItemOnClickListener in initWidget.
     */
    private ListItemView livMedicalRecords;

    //其他列表
    private ListItemView livContactNumber;
    private ListItemView livSetting;
    private ListItemView livHelpCenter;
    /**
     * This row starts a network request on click rather than opening a page directly.
     */
    private ListItemView liv_online_service;

    //帮助中心网页地址
    private String helpUrl;

    /**
     * A single dialog serves the contact row; its text and button listener are set again on every
     * click.
     */
    private ConfirmDialog confirmDialog;

    //聊天
    private ConversationListFragment conversationListFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_my_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        // Only the header is looked up with true and handled in widgetClick; the list rows are
        // looked up with false and get their listeners in initWidget.
        rlUserHead = findViewById(view, R.id.rl_UserHead, true);
        ivUserHead = findViewById(view, R.id.iv_UserHead, false);
        tvNickName = findViewById(view, R.id.tv_NickName, false);
        tvSexInfo = findViewById(view, R.id.tv_SexInfo, false);


        livMyOrder = findViewById(view, R.id.liv_MyOrder, false);
        livMyProfile = findViewById(view, R.id.liv_MyProfile, false);
        livMedicalRecords = findViewById(view, R.id.liv_MedicalRecords, false);
        livMyCollection = findViewById(view, R.id.liv_MyCollection, false);


        livContactNumber = findViewById(view, R.id.liv_ContactNumber, false);
        livSetting = findViewById(view, R.id.liv_Setting, false);
        livHelpCenter = findViewById(view, R.id.liv_HelpCenter, false);

        liv_online_service = findViewById(view, R.id.liv_online_service, false);

        // The dialog is built once here, before initWidget attaches the contact row's click, which
        // shows it.
        confirmDialog = new ConfirmDialog(getActivity());

        // Profile fields come from values already cached in BaseApplication, and the help URL is
        // fetched right after.
        loadUserInfo();
        GetHelpData();
    }

    public void loadUserInfo() {
        // The nickname and age texts are set only when the cached value is non-null; otherwise the
        // layout's own text stays.
        if (BaseApplication.uNickName != null)
            tvNickName.setText(BaseApplication.uNickName);
        if (BaseApplication.uAgeInfo != null)
            tvSexInfo.setText(BaseApplication.uAgeInfo);

        PicGlideLoadUtils.load(getActivity(), BaseApplication.uHead, ivUserHead, true);
    }

    /**
     * 获取帮助中心地址
     */
    private void GetHelpData() {
        // The help request sends an empty parameter map with no token. Success shows the help row
        // and stores its URL, while any other code hides the row and shows the server message.
        LogerUtils.debug("GetHelpData...");
        Map<String, String> map = new HashMap<>();
        ((BaseActivity) getActivity()).getData(WebConfig.GetHelp, map,
                new Y_NetWorkSimpleResponse<HelpBean>() {
                    @Override
                    public void successResponse(HelpBean bean) {
                        if (bean.getCode() == WebConfig.successCode) {
                            livHelpCenter.setVisibility(View.VISIBLE);
                            helpUrl = bean.getResult().getHelpUrl();
                        } else {
                            livHelpCenter.setVisibility(View.GONE);
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void failResponse(JSONObject response, int code) {

                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_network_err));
                    }
                }, HelpBean.class);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        //跳转
        switch (v.getId()) {
            case R.id.rl_UserHead:
                //开启用户资料管理页面
                ((BaseActivity) getActivity()).startAct(UserInfoActivity.class, 1011);

                break;


        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        livContactNumber.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text is set on each click before the dialog is shown.
                confirmDialog.setTvContent(getString(R.string.msg_call_customer));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the dialer starts. Any exception from
                        // building or starting the dial intent is caught, so the page stays open.
                        confirmDialog.dismiss();
                        try {
                            //用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // The number is the row's displayed content; for example a row showing
                            // 4001234 gives the URI "tel:4001234".
                            Uri data = Uri.parse("tel:" + livContactNumber.getTvItemContent());
                            intent.setData(data);
                            startActivity(intent);
                        } catch (Exception e) {
                        }

                    }
                });
                confirmDialog.show();
            }
        });

        livMyProfile.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启我的资料页
                ((BaseActivity) getActivity()).startAct(HealthRecordListActivity.class);
            }
        });

        livSetting.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启设置页面
                ((BaseActivity) getActivity()).startAct(SettingActivity.class, 1010);
            }
        });

        livMyCollection.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启我的收藏页面
                ((BaseActivity) getActivity()).startAct(MyCollectionActivity.class);
            }
        });

        livMyOrder.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启订单列表页面
                ((BaseActivity) getActivity()).startAct(OrderListActivity.class);
            }
        });

        livMedicalRecords.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启我的病历页面
                ((BaseActivity) getActivity()).startAct(MedicalRecordsActivity.class);
            }
        });

        liv_online_service.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetOnlineService();
            }
        });

        livHelpCenter.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until GetHelpData has stored a non-empty URL.
                if (helpUrl != null && !helpUrl.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // The web page gets a fixed title plus the fetched URL in its bundle.
                    bundle.putString(StringConfig.ActivityNameKey, "帮助中心");
                    bundle.putString(StringConfig.WebUrlKey, helpUrl);
                    //开启WebView页面
                    ((BaseActivity) getActivity()).startAct(WebViewActivity.class, bundle);
                }
            }
        });
    }

    //获取在线客服
    private void GetOnlineService() {

        Map<String, String> map = new HashMap<>();
        // This request sends the user token, unlike the help request.
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        ((BaseActivity) getActivity()).getData(WebConfig.GetOnlineServicer, map,
                new Y_NetWorkSimpleResponse<OnlineServiceBean>() {
                    @Override
                    public void successResponse(OnlineServiceBean bean) {
                        // A chat opens only on a success code with a non-null result; any other
                        // response closes no loop and shows no message.
                        if (bean.getCode() == WebConfig.successCode) {

                            OnlineServiceBean.ResultBean result = bean.getResult();
                            if (result != null) {
                                // The agent id is saved as a string under "service_id" before the
                                // chat starts.
                                SPUtils.put(getActivity(), "service_id", "" + result.getId());

                                // The agent's name and portrait are registered with RongIM before
                                // the conversation opens, so the chat header can show them.
                                AppUtils.UpdateRongUserInfo("" + result.getId(),
                                        result.getReal_name(),
                                        result.getPortrait());
                                RongIM.getInstance().startConversation(getActivity(),
                                        Conversation.ConversationType.PRIVATE,
                                        String.valueOf(result.getId()),
                                        result.getReal_name());
                            }
                        }

                    }

                    @Override
                    public void failResponse(JSONObject response, int code) {

                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_network_err));
                    }
                }, OnlineServiceBean.class);
    }
}
