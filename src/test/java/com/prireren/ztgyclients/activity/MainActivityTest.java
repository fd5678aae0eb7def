package com.prireren.ztgyclients.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;
import com.prireren.ztgyclients.activity.account.SaveUserInfoActivity;
import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.Screens;
import com.prireren.ztgyclients.activity.my.HealthRecordListActivity;
import com.prireren.ztgyclients.activity.my.MyCollectionActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.event.ExitEvent;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.SavePreference;
import com.prireren.ztgyclients.view.IconBarView;
import com.prireren.ztgyclients.view.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh backend for each test; the handle is kept to inspect stored users.
        server = Backend.start();
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Lets the requests sent on start-up finish before the caller asserts.
        Backend.settle();
        return main;
    }

    private static String title(MainActivity main) {
        return Screens.texts(main.findViewById(R.id.tbv_TitleBar)).toString();
    }

    @Test
    public void theGuideShowsOnceThenTheFourTabsSwitch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = Screens.open(launcher);
        ViewPager pages = guide.findViewById(R.id.vp_ViewPager);
        // Three guide pages; index 2 below is the last.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        MainActivity main = Screens.next(guide);
        // The guide finishes itself when it moves on.
        assertTrue(guide.isFinishing());

        // a later start goes straight on
        Activity again = Screens.open(new Intent(launcher));
        // The guide is remembered as seen, so the launcher screen finishes at once and starts
        // MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // The home tab's title.
        assertEquals("[正泰国医]", title(main));
        Screens.click(main, R.id.ibv_Health);
        // The health tab shows the search bar.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_Search).getVisibility());
        Screens.click(main, R.id.ibv_Message);
        // The message tab's title comes from the tab's own label.
        assertEquals("[" + ((IconBarView) main.findViewById(R.id.ibv_Message)).getTitle() + "]", title(main));
        assertTrue(Screens.texts(main).contains("快速问诊"));
        Screens.click(main, R.id.ibv_Home);
        assertTrue(Screens.texts(main).contains("公益救助"));

        // "my" is for a logged-in user
        Screens.click(main, R.id.ibv_My);
        // Without a login, "my" finishes the main screen and opens the phone login.
        assertTrue(main.isFinishing());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Backend.login("13800000001", "123456");
        // A new main screen is needed because the previous one finished.
        main = launch();
        Screens.click(main, R.id.ibv_My);
        assertEquals("[个人中心]", title(main));
        assertTrue(Screens.texts(main).contains("张三"));

        // back asks before leaving
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back shows a confirmation instead of finishing at once.
        Dialog dialog = Screens.dialogWith("确定退出应用吗？");
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.tv_OkBtn).performClick();
        assertTrue(main.isFinishing());

        MainActivity other = launch();
        // An ExitEvent on the default EventBus closes a running main screen.
        EventBus.getDefault().post(new ExitEvent());
        assertTrue(other.isFinishing());
    }

    /** the search panel is closed and the tab bar shows again */
    private static void assertSearchClosed(MainActivity main) {
        assertEquals(View.GONE, main.findViewById(R.id.rl_SearchBg).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_FootBar).getVisibility());
    }

    @Test
    public void healthSearchSuggestsKeepsHistoryAndOpensTheResults() {
        Backend.login("13800000001", "123456");
        MainActivity main = launch();
        Screens.click(main, R.id.ibv_Health);
        EditText etSearch = main.findViewById(R.id.et_Search);

        // Focusing the field opens the search panel and fills the hot tags.
        etSearch.requestFocus();
        Backend.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_SearchBg).getVisibility());
        assertEquals(Arrays.asList("脑出血", "高血压", "养生"), Screens.texts(main.findViewById(R.id.tg_SearchHot)));

        // an empty search shows the hint
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The toast shows the field's own hint text.
        assertEquals(etSearch.getHint().toString(), ShadowToast.getTextOfLatestToast());

        etSearch.setText("血压");
        Backend.settle();
        ListView lvInputList = main.findViewById(R.id.lv_InputList);
        assertEquals(View.VISIBLE, lvInputList.getVisibility());
        // "血压" matches three suggestions.
        assertEquals(3, lvInputList.getAdapter().getCount());
        // Rows must be laid out before getChildAt finds them; row 1 is the second suggestion.
        shadowOf(lvInputList).populateItems();
        lvInputList.getChildAt(1).performClick();
        MyCollectionActivity results = Screens.next(main);
        // The chosen suggestion, not the typed text, becomes the results title and the history
        // entry.
        assertEquals("高血压患者的日常用药", results.getIntent().getStringExtra(WebConfig.TitleKey));
        assertTrue(Screens.texts(results).contains("高血压患者的日常用药"));
        assertSearchClosed(main);

        etSearch.requestFocus();
        etSearch.setText("养生");
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.settle();
        assertEquals("养生", ((MyCollectionActivity) Screens.next(main)).getIntent().getStringExtra(WebConfig.TitleKey));
        // Stored oldest first; the tag group below shows the same entries newest first.
        assertEquals(Arrays.asList("高血压患者的日常用药", "养生"), AppUtils.getSearchHistory(main));
        assertSearchClosed(main);

        // cancel and back close the panel; back asks nothing then
        etSearch.requestFocus();
        Screens.click(main, R.id.tv_Cancel);
        assertSearchClosed(main);
        etSearch.requestFocus();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSearchClosed(main);
        // No exit dialog is showing, since back only closed the panel.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()
                && Screens.texts(dialog.getWindow().getDecorView()).contains("确定退出应用吗？")));

        // a tag searches too; the history shows the latest first
        etSearch.requestFocus();
        Backend.settle();
        TagGroup tgSearchHistory = main.findViewById(R.id.tg_SearchHistory);
        assertEquals(Arrays.asList("养生", "高血压患者的日常用药"), Screens.texts(tgSearchHistory));
        // Tag 1 is the older entry.
        tgSearchHistory.getChildAt(1).performClick();
        Backend.settle();
        assertEquals("高血压患者的日常用药", ((MyCollectionActivity) Screens.next(main)).getIntent().getStringExtra(WebConfig.TitleKey));

        // clearing asks first
        etSearch.requestFocus();
        Screens.click(main, R.id.iv_ClearHistory);
        // Nothing is cleared until the dialog is confirmed.
        assertFalse(AppUtils.getSearchHistory(main).isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        assertEquals(Collections.emptyList(), AppUtils.getSearchHistory(main));
        // The tag group empties along with the stored history.
        assertEquals(0, tgSearchHistory.getChildCount());
    }

    @Test
    public void startUpSyncsTheLoggedInUser() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(120.15);
        location.setLatitude(30.28);
        // The last known GPS position is what start-up sends to the backend.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Backend.login("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.settle();
        MainActivity main = controller.get();

        // The stored coordinates are compared as strings.
        assertEquals("120.15", server.userByPhone("13800000001").get("longitude").getAsString());
        assertEquals("30.28", server.userByPhone("13800000001").get("latitude").getAsString());
        assertNotNull(AppUtils.GetCityInfo(main));
        assertEquals("浙江省", AppUtils.GetCityInfo(main).getArea().getProvince().get(0).getAreaName());
        // Start-up connects the logged-in user to the IM client as user "1".
        assertEquals("1", RongIMClient.getInstance().getCurrentUserId());

        // the doctor's answer shows as unread on the message tab
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "101", "101", TextMessage.obtain("您好"));
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "101", "101", TextMessage.obtain("请描述症状"));
        // Text 1 of the message tab is its unread count: two incoming messages give "2".
        assertEquals("2", Screens.texts(main.findViewById(R.id.ibv_Message)).get(1));
        // a closed main screen no longer hears the count
        controller.destroy();
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "101", "101", TextMessage.obtain("在吗"));
        assertEquals("2", Screens.texts(main.findViewById(R.id.ibv_Message)).get(1));
    }

    @Test
    public void startUpSendsAnIncompleteProfileOnAndAnExpiredTokenToLogin() {
        // This account's profile is incomplete.
        Backend.login("13800000002", "123456");
        SavePreference.save(app, StringConfig.IsFirstLoginKey, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(StringConfig.ValNameKey, "1")).setup().get();
        Backend.settle();
        // An incomplete profile opens SaveUserInfoActivity first.
        assertEquals(SaveUserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a first login with an empty health record is asked to fill it in
        Screens.dialogWith(app.getString(R.string.msg_health_record_null)).findViewById(R.id.tv_OkBtn).performClick();
        assertEquals(HealthRecordListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A token the backend rejects: start-up clears it and sends the user to login.
        BaseApplication.uToken = "expired-token";
        MainActivity expired = launch();
        assertEquals("", BaseApplication.uToken);
        assertTrue(expired.isFinishing());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity main = launch();
        // a phone whose numbers have a decimal comma
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The update dialog names the apk of the backend's newer version.
            Screens.dialogWith("发现新版本：1.1.0.apk").findViewById(R.id.tv_OkBtn).performClick();
            Backend.settle();
        } finally {
            // Restored in finally, so a failure cannot leave later tests in the German locale.
            Locale.setDefault(locale);
        }

        File apk = new File(AppUtils.getUpdateTempPath(main), StringConfig.UpdateApkFieleName);
        // The downloaded file holds exactly what the backend served.
        assertEquals("ztgyclients-1.1.0", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.prireren.ztgyclients.fileprovider", install.getData().getAuthority());
    }
}
