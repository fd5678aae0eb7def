/*
 * Main tabbed screen of the app, with a bottom bar of four icons, a search box with suggestion,
 * history and hot-tag panels, and a set of startup requests and checks. Tab taps go through
 * setBarState, which swaps the single page held by the ViewPager. Typing sends suggestion
 * requests, and a chosen term is saved to history and opened in MyCollectionActivity. On start,
 * initData looks up the views and fires user info, area, version and Rong token requests, a
 * one-shot location fix, a permission request and a notification check. BaseApplication.uToken
 * gates most requests. The shared confirmDialog field is refilled by each prompt that uses it.
 * initWidget relies on the views found in initData, so initData must run first.
 */
package com.prireren.ztgyclients.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;
import com.prireren.ztgyclients.activity.account.SaveUserInfoActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponseJson;
import com.prireren.ztgyclients.activity.my.HealthRecordListActivity;
import com.prireren.ztgyclients.activity.my.MyCollectionActivity;
import com.prireren.ztgyclients.adapter.FragmentAdapter;
import com.prireren.ztgyclients.adapter.SelectListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AssociationListBean;
import com.prireren.ztgyclients.entity.CityInfoBean;
import com.prireren.ztgyclients.entity.HotSearchListBean;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.entity.RongTokenBean;
import com.prireren.ztgyclients.entity.UserInfoBean;
import com.prireren.ztgyclients.entity.VersionDataBean;
import com.prireren.ztgyclients.entity.base.BaseEntity;
import com.prireren.ztgyclients.event.ExitEvent;
import com.prireren.ztgyclients.fragment.HealthFragment;
import com.prireren.ztgyclients.fragment.HomeFragment;
import com.prireren.ztgyclients.fragment.MedicalrecordFragment;
import com.prireren.ztgyclients.fragment.MyFragment;
import com.prireren.ztgyclients.runtimepermissions.PermissionsManager;
import com.prireren.ztgyclients.runtimepermissions.PermissionsResultAction;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.DownloadUtils;
import com.prireren.ztgyclients.utils.KeyBoardUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.SavePreference;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.DownloadProgressDialog;
import com.prireren.ztgyclients.view.IconBarView;
import com.prireren.ztgyclients.view.TagGroup;
import com.prireren.ztgyclients.view.TitleBarView;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MainActivity extends BaseActivity implements TextView.OnEditorActionListener {
    public static String TOKEN = "YOUR_TOKEN";
    /**
     * Starts at -1 so that the first setBarState(0) passes its changed-index check and loads the
     * home page.
     */
    private int lastIndex = -1;
    private TitleBarView tbvTitleBar;
    private ViewPager vpViewPager;
    private IconBarView ibvHome, ibvMessage, ibvHealth, ibvMy;
    private EditText etSearch;
    private RelativeLayout rlSearch, rlSearchBg;
    private TextView tvCancel;
    private HomeFragment homeFragment;
    private HealthFragment healthFragment;
    private MyFragment myFragment;
    /**
     * Holds at most one fragment. toFragment clears it and adds the selected tab's fragment on
     * each switch.
     */
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    private LinearLayout llFootBar;
    private ImageView ivClearHistory;
    private TagGroup tgSearchHistory, tgSearchHot;
    private ListView lvInputList;
    private View vBg;
    private SelectListAdapter selectListAdapter;
    /**
     * Shared by the health-record, clear-history and exit prompts. Each prompt overwrites its text
     * and click listener before showing it.
     */
    private ConfirmDialog confirmDialog;
    private DownloadProgressDialog downloadProgressDialog;
    /**
     * Created and registered with RongIM in initWidget and removed in onDestroy, so the same
     * instance must be kept for removal.
     */
    private IUnReadMessageObserver unReadMessageObserver;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
        setDark(false);
    }

    /**
     * Any ExitEvent posted on the default EventBus closes this activity, and it is delivered on
     * the main thread so finish() is called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        finish();
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so ExitEvent is received for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = findViewById(R.id.tbv_TitleBar, false);
        vpViewPager = findViewById(R.id.vp_ViewPager, false);
        ibvHome = findViewById(R.id.ibv_Home, true);
        ibvMessage = findViewById(R.id.ibv_Message, true);
        ibvHealth = findViewById(R.id.ibv_Health, true);
        ibvMy = findViewById(R.id.ibv_My, true);
        etSearch = findViewById(R.id.et_Search, false);
        rlSearch = findViewById(R.id.rl_Search, false);
        tvCancel = findViewById(R.id.tv_Cancel, true);
        rlSearchBg = findViewById(R.id.rl_SearchBg, false);
        llFootBar = findViewById(R.id.ll_FootBar, false);
        ivClearHistory = findViewById(R.id.iv_ClearHistory, true);
        tgSearchHistory = findViewById(R.id.tg_SearchHistory, false);
        tgSearchHot = findViewById(R.id.tg_SearchHot, false);
        lvInputList = findViewById(R.id.lv_InputList, false);
        vBg = findViewById(R.id.v_Bg, true);
        // Starts with no data. showSelectDialog fills it with suggestion titles, and its item
        // click listener is set in initWidget.
        selectListAdapter = new SelectListAdapter(this, null);
        selectListAdapter.setSelectMaxItem(1);
        lvInputList.setAdapter(selectListAdapter);
        confirmDialog = new ConfirmDialog(this);
        downloadProgressDialog = new DownloadProgressDialog(this);
        //fragmentList
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (healthFragment == null) {
            healthFragment = new HealthFragment();
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        //第一次登陆的状态逻辑
        boolean isFirstLogin = SavePreference.getBooleanDefaultTrue(this, StringConfig.IsFirstLoginKey);
        if (isFirstLogin && !isFinishing()) {
            SavePreference.save(this, StringConfig.IsFirstLoginKey, false);
            String state = getIntent().getStringExtra(StringConfig.ValNameKey);
            healthRecordState(state);
        }
        // Together with lastIndex starting at -1, setBarState(0) builds the adapter with the home
        // fragment and highlights the home icon.
        vpViewPager.setCurrentItem(0);
        setBarState(0);
        // GetUserInfoData, getRongTokenData and the later location upload return early without a
        // user token. getAddressData and getVersionData run with or without one.
        initPerMissions();
        checkNotifySetting();
        GetUserInfoData();
        getAddressData();
        getVersionData();
        getRongTokenData();
        initRongUserInfo();
        initLocation();
    }

    /**
     * Only the exact string "1" shows the prompt, and "1".equals(state) keeps a null state from
     * throwing. Confirming dismisses the dialog and opens HealthRecordListActivity.
     */
    private void healthRecordState(String state) {
        if ("1".equals(state)) {
            confirmDialog.setTvContent(getString(R.string.msg_health_record_null));
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    startAct(HealthRecordListActivity.class);
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Does nothing for a null or empty token. On success the bean goes to initLogin and then
     * loadRongUserInfo refreshes the Rong profile from the application fields. endResponse shows
     * the network-error toast.
     */
    private void GetUserInfoData() {
        if (BaseApplication.uToken == null || BaseApplication.uToken.isEmpty()) {
            return;
        }
        LogerUtils.debug("GetUserInfoData...");
        Map<String, String> map = new HashMap<String, String>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        getData(WebConfig.UserInfoUrl, map, new Y_NetWorkSimpleResponse<UserInfoBean>() {
            @Override
            public void successResponse(UserInfoBean bean) {
                LogerUtils.debug("GetUserInfoData..." + bean.getCode() + " : " + bean.getResult());
                initLogin(bean);
                loadRongUserInfo();//更新用户信息
            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
            }
        }, UserInfoBean.class);
    }

    /**
     * Three outcomes: a success code logs in locally and may open the health-record prompt, an
     * expired-auth code logs out and replaces this screen with phone login, and any other code
     * shows the server message.
     */
    private void initLogin(UserInfoBean bean) {
        if (bean.getCode() == WebConfig.successCode) {
            AppUtils.login(MainActivity.this, bean.getResult());
            // The status from the server goes through the same "1" check as the first-launch
            // extra, so this prompt can appear after any successful profile load.
            healthRecordState(bean.getResult().getStatus());
            String name = bean.getResult().getReal_name();
            String sex = bean.getResult().getSex();
            String age = bean.getResult().getAge();
            // Any missing or empty field sends the user to fill in the profile. For example name
            // "Li", sex "" and age "30" opens SaveUserInfoActivity because sex is empty.
            if (name == null || name.isEmpty() || sex == null || sex.isEmpty() || age == null || age.isEmpty()) {
                startAct(SaveUserInfoActivity.class);
            }
        } else if (bean.getCode() == WebConfig.AuthExpiredCode) {
            AppUtils.logout(MainActivity.this);
            startAct(PhoneLoginActivity.class);
            finish();
        } else {
            showToast(bean.getMsg());
        }
    }

    /**
     * Created in initLocation and destroyed in onDestroy. The null check there covers a destroy
     * before initLocation has run.
     */
    private AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //关闭定位
                    mLocationClient.stopLocation();
                    postLocationData(amapLocation);
                }
            }
        }
    };

    /**
     * Uses the application context so the client does not hold this activity. Listener and option
     * are set before startLocation so the first fix reaches mAMapLocationListener.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setOnceLocation(true);
        mLocationClient.setLocationOption(aMapLocationClientOption);
        mLocationClient.startLocation();
    }

    /**
     * Sends the coordinates only when a token exists, as text from String.valueOf(double). For
     * example a longitude of 116.4 is sent as "116.4". A non-success reply shows the server
     * message.
     */
    private void postLocationData(AMapLocation location) {
        if (!BaseApplication.uToken.isEmpty()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
            map.put(WebConfig.LongitudeKey, String.valueOf(location.getLongitude()));
            map.put(WebConfig.LatitudeKey, String.valueOf(location.getLatitude()));
            postData(WebConfig.UpdateLocationUrl, map, new Y_NetWorkSimpleResponse<BaseEntity>() {
                @Override
                public void successResponse(BaseEntity bean) {
                    if (bean.getCode() != WebConfig.successCode) {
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
            }, BaseEntity.class);
        }
    }

    //设置在线状态推送用户自己的信息
    private void initRongUserInfo() {
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * Skips everything while uID is 0. Otherwise it pushes id, nickname and head to
     * AppUtils.UpdateRongUserInfo and sets the same values as RongIM's current user. Called after
     * a profile load and on request code 1011.
     */
    private void loadRongUserInfo() {
        LogerUtils.debug("loadRongUserInfo " + BaseApplication.uID + " , " + BaseApplication.uNickName + " , " + BaseApplication.uHead);
        if (BaseApplication.uID != 0) {
            AppUtils.UpdateRongUserInfo(String.valueOf(BaseApplication.uID), BaseApplication.uNickName, BaseApplication.uHead);
            // The head URL is turned into a Uri with Uri.parse, and the numeric id is sent as its
            // decimal string.
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(String.valueOf(BaseApplication.uID), BaseApplication.uNickName, Uri.parse(BaseApplication.uHead)));
        }
    }

    /**
     * Called each time the search box gains focus, so hot tags are fetched again on every entry
     * into search mode.
     */
    private void getHotSearchData() {
        if (BaseApplication.uToken.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postData(WebConfig.GetHotSearchListUrl, map, new Y_NetWorkSimpleResponse<HotSearchListBean>() {
            @Override
            public void successResponse(HotSearchListBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    List<String> hotStrings = new ArrayList<>();
                    // Copies only the keyword of each result, in server order, into the hot tag
                    // group. An empty result clears the shown tags to an empty list.
                    for (int i = 0; i < bean.getResult().size(); i++) {
                        hotStrings.add(bean.getResult().get(i).getKeyword());
                    }
                    tgSearchHot.setTags(hotStrings);
                } else {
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
        }, HotSearchListBean.class);
    }

    /**
     * A success with a null or empty token string is ignored silently. Only a non-empty token goes
     * on to connectRong.
     */
    private void getRongTokenData() {
        if (BaseApplication.uToken.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postData(WebConfig.RongTokenUrl, map, new Y_NetWorkSimpleResponse<RongTokenBean>() {
            @Override
            public void successResponse(RongTokenBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    if (bean.getResult() != null && bean.getResult().length() > 0) {
                        connectRong(bean.getResult());
                    }
                } else {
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
        }, RongTokenBean.class);
    }

    /**
     * 连接融云服务器
     */
    private void connectRong(String token) {
        //通过融云的工具类来判断进程名称是什么
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            // Reached only when the current process name equals the package name, so other
            // processes of the app never connect. All three callbacks only log.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    LogerUtils.debug("------onTokenIncorrect");
                }
                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    LogerUtils.debug("------onSuccess" + userid);
                }
                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogerUtils.debug("------onError==" + errorCode);
                }
            });
        }
    }

    /**
     * Sends the date of the cached area data when one exists, and otherwise sends no date key.
     * Uses getRequestData rather than postData, and failures are ignored silently.
     */
    private void getAddressData() {
        Map<String, String> map = new HashMap<>();
        CityInfoBean.ResultBean cityInfoBean = AppUtils.GetCityInfo(this);
        if (cityInfoBean != null) {
            String lastDate = cityInfoBean.getDate();
            if (lastDate != null && lastDate.length() > 0) {
                map.put(WebConfig.DateKey, lastDate);
            }
        }
        getRequestData(WebConfig.GetAreaBaseInfoUrl, map, new Y_NetWorkSimpleResponseJson() {
            @Override
            public void successResponse(int code, String json) {
                // An empty reply is ignored. A reply is cached only when
                // AppUtils.GetCityInfoByJson returns a non-null bean from it.
                if (json != null && json.length() > 0) {
                    CityInfoBean.ResultBean cityInfoBean = AppUtils.GetCityInfoByJson(MainActivity.this, json);
                    if (cityInfoBean != null) {
                        LogerUtils.debug("有新数据，本地缓存数据");
                        // The raw JSON string is stored under CityJsonKey, not the parsed bean.
                        SavePreference.save(MainActivity.this, StringConfig.CityJsonKey, json);
                    }
                }
            }

            @Override
            public void failResponse(JSONObject response, String msg) {

            }

            @Override
            public void endResponse() {

            }
        });
    }

    /**
     * Reverses the stored history in place before display. For example a stored list [a, b, c] is
     * shown as c, b, a. This needs a mutable list from AppUtils.getSearchHistory.
     */
    private void loadSearchTag() {
        List<String> hisTag = AppUtils.getSearchHistory(this);
        Collections.reverse(hisTag);
        tgSearchHistory.setTags(hisTag);
    }

    /**
     * Asks for all permissions the manifest declares. Both result callbacks are empty, so grant or
     * denial does not change what this screen does.
     */
    private void initPerMissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * Opens the app's notification settings page, passing the package and uid under both the
     * provider extra names and the "app_package"/"app_uid" names. If startActivity throws, for
     * example when no activity handles that action, it falls back to the app details settings page
     * for this package.
     */
    private void goToNotification() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * 通知管理
     */
    private void checkNotifySetting() {
        // A local dialog that shadows the field, so this prompt's text and listener stay separate
        // from the shared confirmDialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // When notifications are enabled it only logs device and package details. When disabled it
        // asks the user, and confirming opens settings through goToNotification.
        boolean isOpened = manager.areNotificationsEnabled();
        if (isOpened) {
            LogUtil.e("通知权限已经被打开" + "\n"
                    + "手机型号:" + Build.MODEL + "\n"
                    + "SDK版本:" + Build.VERSION.SDK + "\n"
                    + "系统版本:" + Build.VERSION.RELEASE + "\n"
                    + "软件包名:" + getPackageName());
        } else {
            confirmDialog.setTvContent("请打开消息推送");
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    goToNotification();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from start: EventBus, the location client if it was created,
        // and the unread-count observer added in initWidget.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);
    }

    /**
     * Sends the unread count, with this package and the splash activity's class name, to a
     * launcher content provider's "change_badge" call. Any exception, such as when that provider
     * does not exist on the device, is printed and ignored.
     */
    public void setBadgeNum(int mainUnreadMsgNum) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.prireren.ztgyclients");
            bundle.putString("class", "com.prireren.ztgyclients.activity.SplashActivity");
            bundle.putInt("badgenumber", mainUnreadMsgNum);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tbvTitleBar.setBgColor(R.color.main_color_new);
        tbvTitleBar.setTitleColor(R.color.white);

        /**
         * 未读消息数变化时更新底栏与桌面角标
         */
        unReadMessageObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {
                LogerUtils.debug("消息条数----" + i);
                ibvMessage.setTvMsgCount(i);
                setBadgeNum(i);
            }
        };
        // Counts only private conversations, so other conversation types do not change the badge.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMessageObserver, Conversation.ConversationType.PRIVATE);

        etSearch.setOnEditorActionListener(this);
        // Hides the overlay and list, then puts the chosen title in the box before searching. The
        // setText fires the text watcher once more, and startSearch then clears the box.
        selectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                vBg.setVisibility(View.GONE);
                lvInputList.setVisibility(View.GONE);
                etSearch.setText(val);
                startSearch(val);
            }
        });
        // Hot tags and history tags act the same way: the tag text becomes the search term and a
        // search starts at once.
        tgSearchHot.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, View tagView) {
                etSearch.setText(tag);
                startSearch(tag);
            }
        });
        tgSearchHistory.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, View tagView) {
                etSearch.setText(tag);
                startSearch(tag);
            }
        });
        // Focus switches search mode on or off. Gaining focus shows the cancel button and search
        // panel, hides the foot bar and reloads hot and history tags. Losing focus reverses this
        // and also hides the suggestion overlay.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCancel.setVisibility(View.VISIBLE);
                    rlSearchBg.setVisibility(View.VISIBLE);
                    llFootBar.setVisibility(View.GONE);
                    getHotSearchData();
                    loadSearchTag();
                } else {
                    tvCancel.setVisibility(View.GONE);
                    rlSearchBg.setVisibility(View.GONE);
                    llFootBar.setVisibility(View.VISIBLE);
                    vBg.setVisibility(View.GONE);
                    lvInputList.setVisibility(View.GONE);
                }
            }
        });
        vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the pager reports a page change. setBarState
                // ignores an index that is already selected.
                setBarState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each non-empty edit sends one suggestion request, so typing "abc" sends three. An
            // empty box hides the overlay and list without a request.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    showSelectDialog(s.toString());
                } else {
                    vBg.setVisibility(View.GONE);
                    lvInputList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests suggestion titles for the typed text when a token exists. The overlay and list are
     * shown only when at least one title comes back, and zero results leave them as they were.
     */
    private void showSelectDialog(String inputStr) {
        if (BaseApplication.uToken.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.TitleKey, inputStr);
        postData(WebConfig.GetAssociationSearchListUrl, map, new Y_NetWorkSimpleResponse<AssociationListBean>() {
            @Override
            public void successResponse(AssociationListBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    List<KeyVal> keyVals = new ArrayList<>();
                    for (int i = 0; i < bean.getResult().size(); i++) {
                        // Only the key name is set, from each result's title. Item clicks later
                        // read it back as the value passed to startSearch.
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKeyName(bean.getResult().get(i).getTitle());
                        keyVals.add(keyVal);
                    }
                    if (keyVals.size() > 0) {
                        selectListAdapter.setData(keyVals);
                        // Matches the list width to the search box's current width in pixels
                        // before showing it.
                        lvInputList.getLayoutParams().width = etSearch.getWidth();
                        vBg.setVisibility(View.VISIBLE);
                        lvInputList.setVisibility(View.VISIBLE);
                    }
                } else {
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
        }, AssociationListBean.class);
    }

    /**
     * 设置底部导航栏
     *
     * @param index 当前需要选择的下标
     */
    private void setBarState(int index) {
        // Selecting the current tab does nothing. Otherwise every icon is reset to gray and only
        // the chosen one is highlighted. An index outside 0 to 3 still updates lastIndex but
        // leaves all icons gray and the page unchanged.
        if (lastIndex != index) {
            lastIndex = index;
            ibvHome.setIcon(R.drawable.icon_home_gray, false);
            ibvMessage.setIcon(R.drawable.icon_interrogation_gray, false);
            ibvHealth.setIcon(R.drawable.icon_health_gray, false);
            ibvMy.setIcon(R.drawable.icon_mine_gray, false);

            switch (index) {
                case 0:
                    tbvTitleBar.setTitleText(getString(R.string.app_tips));
                    ibvHome.setIcon(R.drawable.icon_home, true);
                    toFragment(homeFragment);
                    rlSearch.setVisibility(View.GONE);
                    break;
                case 1:
                    tbvTitleBar.setTitleText(ibvMessage.getTitle());
                    ibvMessage.setIcon(R.drawable.icon_interrogation, true);
                    // A new instance is made each time tab 1 is chosen, unlike the reused home,
                    // health and my fragments.
                    toFragment(new MedicalrecordFragment());
                    rlSearch.setVisibility(View.GONE);
                    break;
                case 2:
                    // Entering the health tab clears any leftover search text. The search row is
                    // visible only on this tab.
                    etSearch.setText("");
                    tbvTitleBar.setTitleText("");
                    ibvHealth.setIcon(R.drawable.icon_health, true);
                    toFragment(healthFragment);
                    rlSearch.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tbvTitleBar.setTitleText(getString(R.string.title_personal_center));
                    ibvMy.setIcon(R.drawable.icon_mine, true);
                    toFragment(myFragment);
                    rlSearch.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The pager always holds exactly one page. The list is refilled with the new fragment, the
     * adapter is created once and updated after that, and setting the adapter again makes the
     * pager reload its page.
     */
    private void toFragment(Fragment fragment) {
        fragmentList.clear();
        fragmentList.add(fragment);
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        } else {
            fragmentAdapter.setFragments(fragmentList);
        }
        vpViewPager.setAdapter(fragmentAdapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ibv_Home:
                setBarState(0);
                break;
            case R.id.ibv_Message:
                setBarState(1);
                break;
            case R.id.ibv_Health:
                setBarState(2);
                break;
            case R.id.ibv_My:
                // The my tab needs a token. Without one the user is logged out and sent to phone
                // login, and this screen finishes.
                if (BaseApplication.uToken.isEmpty()) {
                    startLoginNEW();
                } else {
                    setBarState(3);
                }
                break;
            case R.id.iv_ClearHistory:
                if (!isFinishing()) {
                    confirmDialog.setTvContent(getString(R.string.msg_cm_del));
                    // The shared dialog gets a new listener each time. Confirming clears stored
                    // history and redraws the tag group empty.
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            AppUtils.clearSearchHistory(MainActivity.this);
                            loadSearchTag();
                        }
                    });
                    confirmDialog.show();
                }
                break;
            case R.id.tv_Cancel:
                // Clearing focus triggers the focus listener that hides the search panel and
                // restores the foot bar. The keyboard is closed and the text emptied after that.
                etSearch.clearFocus();
                KeyBoardUtils.closeKeyBoard(this);
                etSearch.setText("");
                break;
            case R.id.v_Bg:
                vBg.setVisibility(View.GONE);
                lvInputList.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Logs out before opening phone login and finishes this screen, so it is not left on the back
     * stack.
     */
    public void startLoginNEW() {
        AppUtils.logout(this);
        startActivity(new Intent(this, PhoneLoginActivity.class));
        finish();
    }

    private void showConfirmDialog() {
        // Guarded by isFinishing so the dialog is not shown for an activity that is closing. Only
        // confirming finishes the activity.
        if (!isFinishing()) {
            confirmDialog.setTvTitle(getString(R.string.tips));
            confirmDialog.setTvContent(getString(R.string.msg_exit_app));
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back never reaches super.onKeyDown. In search mode it leaves search and closes the
        // keyboard, and otherwise it asks before exiting. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlSearchBg.getVisibility() == View.VISIBLE) {
                etSearch.clearFocus();
                KeyBoardUtils.closeKeyBoard(this);
            } else {
                showConfirmDialog();//弹出确认框，不直接退出应用
            }
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * 启动搜索页面
     *
     * @param searchStr
     */
    private void startSearch(String searchStr) {
        // Always leaves search mode through the focus listener and closes the keyboard, even when
        // the term is empty.
        etSearch.clearFocus();

        KeyBoardUtils.closeKeyBoard(this);
        // A null or empty term stops here. Otherwise the box is cleared, the term is added to
        // history, the tags are redrawn and MyCollectionActivity opens with the term under
        // TitleKey.
        if (searchStr != null && searchStr.length() > 0) {
            etSearch.setText("");
            //保存搜索历史
            AppUtils.addSearchHistory(this, searchStr);
            loadSearchTag();
            Bundle bundle = new Bundle();
            bundle.putString(WebConfig.TitleKey, searchStr);
            startAct(MyCollectionActivity.class, bundle);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME search action is handled and consumed. The text is trimmed first, so "  flu
        // " searches for "flu". A blank entry shows the box's hint text as a toast instead.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchStr = etSearch.getText().toString().trim();
            if (searchStr.length() > 0) {
                startSearch(searchStr);
            } else {
                showToast(etSearch.getHint().toString());
            }
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK. Request code 1010 finishes this screen and opens phone login.
        // Request code 1011 reloads the my fragment's profile and the Rong user info.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    finish();
                    startAct(PhoneLoginActivity.class);
                    break;
                case 1011:
                    if (myFragment != null) {
                        myFragment.loadUserInfo();
                    }
                    loadRongUserInfo();
                    break;
            }
        }
    }

    private void getVersionData() {
        Map<String, String> map = new HashMap<>();
        // Sends the fixed value "1" for both the model and type keys. A success hands the result
        // to updateVersion, and failures are ignored silently.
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
     * 检查更新
     */
    private void updateVersion(final VersionDataBean.ResultBean versionData) {
        // Builds a fresh dialog on every call, including the retry after a download error.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // Prompts only when the server's internal mark is greater than the installed version code.
        // For example 12 against 11 shows the prompt, while 11 against 11 or a null result does
        // nothing.
        if (versionData != null && versionData.getInternal_mark() > AppUtils.getVersionCode(this)) {
            confirmDialog.setTvTitle(getString(R.string.title_new_version) + versionData.getApp_mark() + ".apk");
            // When Is_forcibly is "1" only the update label is given and null is passed for the
            // cancel label. Any other value offers both cancel and update.
            if ("1".equals(versionData.getIs_forcibly())) {
                confirmDialog.setBtnText(null, getString(R.string.title_update));
            } else {
                confirmDialog.setBtnText(getString(R.string.cancel), getString(R.string.title_update));
            }
            if (!isFinishing()) {
                confirmDialog.setTvContentLeft();
                confirmDialog.setTvContent(versionData.getContent());
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        if ("1".equals(versionData.getIs_forcibly()) && !isFinishing()) {
                            // The progress dialog is shown before startDownload so that inProgress
                            // finds it showing and updates it.
                            downloadProgressDialog.show();
                        }
                        if (!isFinishing()) {
                            downloadProgressDialog.show();
                        }
                        startDownload(versionData);
                    }
                });
                confirmDialog.show();
            }
        }
    }

    private void startDownload(final VersionDataBean.ResultBean versionData) {
        // Downloads the file from the result's app package value into the update temp path under a
        // fixed file name. Install is turned on before the listener is set and the download is
        // started.
        DownloadUtils downloadUtils = new DownloadUtils(this, versionData.getApp_package(), AppUtils.getUpdateTempPath(this), StringConfig.UpdateApkFieleName);
        downloadUtils.setInstall(true);
        downloadUtils.setDownloadListener(new DownloadUtils.DownloadListener() {
            @Override
            public void onResponse(File file) {
                LogerUtils.debug("下载成功");
                // On success the downloaded file is handed to the progress dialog before it is
                // dismissed.
                downloadProgressDialog.setFile(file);
                downloadProgressDialog.dismiss();
            }

            @Override
            public void inProgress(float progress) {
                LogerUtils.debug("下载中" + progress);
                if (downloadProgressDialog.isShowing()) {
                    // Progress is updated only while the dialog is showing. The float is truncated
                    // to an int, so 42.7 becomes 42.
                    downloadProgressDialog.setProgress((int) progress);
                }
            }

            @Override
            public void onError(Exception e) {
                LogerUtils.debug("下载" + e.getMessage());
                showToast(getString(R.string.msg_download_err));
                downloadProgressDialog.dismiss();
                // After an error the dialog is dismissed and the version prompt is shown again, so
                // the user can retry the download.
                updateVersion(versionData);
            }
        });
        downloadUtils.startDownloadFile();
    }
}
