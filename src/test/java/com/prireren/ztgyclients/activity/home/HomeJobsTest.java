/*
 * Robolectric tests for the jobs started from the home tab: banners and introductions, quick
 * check, quick consultation, doctors, welfare rescue, store appointments and donations. setUp
 * starts the backend and keeps the returned server, then calls MediaStoreProvider.install() and
 * logs in before any screen is built. tearDown clears the forced Alipay result. The tests move
 * forward with Screens.next and hand results back with Screens.deliverResult. A screen that
 * returns a result therefore has to be opened by next from a for-result start. pickImage bundles
 * the album round trip that the consultation and rescue forms both need.
 */
package com.prireren.ztgyclients.activity.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.WebViewActivity;
import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.MediaStoreProvider;
import com.prireren.ztgyclients.activity.base.Screens;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.view.albums.AlbumActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Kept from Backend.start() so the donation test can lock on it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        MediaStoreProvider.install();
        Backend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // The forced result is set through a static call, so it is cleared after every test;
        // otherwise the next test would get a forced payment answer.
        PayTask.setResultForTest(null);
    }

    private MainActivity home() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Backend.settle();
        return main;
    }

    /**
     * Sets the text only, with no click and no settle; the next click on the form reads it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void okInDialog() {
        // Uses whichever dialog was shown last, so that dialog has to be a confirm dialog with an
        // OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();
    }

    /** picks a new picture from the album through the screen's image view */
    private void pickImage(Activity screen, int imageShowId, String name) throws Exception {
        // The image is added before the album opens, so the album can list it.
        MediaStoreProvider.addImage(name);
        GridView grid = Screens.find(screen.findViewById(imageShowId), GridView.class);
        // Robolectric does not lay the grid out, so populateItems creates its child views before
        // one is clicked.
        shadowOf(grid).populateItems();
        grid.getChildAt(0).performClick();
        // The first cell must have started the album for a result; otherwise deliverResult below
        // fails its assertion.
        AlbumActivity album = Screens.next(screen);
        GridView albumGrid = album.findViewById(R.id.gv_Album);
        // Selects album position 0 with a null view.
        albumGrid.performItemClick(null, 0, 0);
        Screens.click(album, R.id.tv_Confirm);
        Screens.deliverResult(screen, album);
    }

    @Test
    public void homeTabShowsBannersFeaturesCasesAndOpensThem() {
        MainActivity main = home();
        MZBannerView banner = main.findViewById(R.id.bv_Banner);
        // The banner's first child is its pager, which holds two pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(Screens.texts(pages).contains("脑出血康复讲座"));
        // Page view 0 opens a web screen that shows the banner's title and content.
        pages.getChildAt(0).performClick();
        WebViewActivity web = Screens.next(main);
        assertTrue(Screens.texts(web).contains("脑出血康复讲座"));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_WebView)).getLastLoadDataWithBaseURL().data.contains("本周六上午九点"));

        GridView process = main.findViewById(R.id.megv_ProcessIntroduction);
        assertEquals(2, process.getAdapter().getCount());
        // The second process item's image opens a web screen named through ActivityNameKey.
        process.getAdapter().getView(1, null, process).findViewById(R.id.iv_BannerImg).performClick();
        assertEquals("开具药方", ((WebViewActivity) Screens.next(main)).getIntent().getStringExtra(StringConfig.ActivityNameKey));
        GridView team = main.findViewById(R.id.megv_TeamIntroduction);
        team.getAdapter().getView(0, null, team).findViewById(R.id.iv_BannerImg).performClick();
        web = Screens.next(main);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_WebView)).getLastLoadedUrl().endsWith("/files/team.html"));

        assertTrue(Screens.texts(main).contains("已治愈1260人，平均治愈周期3个月"));
        RecyclerView cases = main.findViewById(R.id.al_list);
        assertEquals(2, cases.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that was not laid out. The
        // second case's holder exists here, and tapping it opens that case's page.
        cases.findViewHolderForAdapterPosition(1).itemView.performClick();
        web = Screens.next(main);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_WebView)).getLastLoadedUrl().endsWith("/files/case2.html"));

        Screens.click(main, R.id.ll_QuickCheck);
        QuickCheckActivity check = Screens.next(main);
        assertTrue(Screens.texts(check).contains("快读看病"));
        // The quick check screen finishes itself from its close icon.
        Screens.click(check, R.id.iv_Close);
        assertTrue(check.isFinishing());
    }

    @Test
    public void quickConsultationUploadsTheRecordAndSendsItToADoctor() throws Exception {
        MainActivity main = home();
        Screens.click(main, R.id.ll_QuickConsultation);
        QuickConsultationInfoActivity form = Screens.next(main);
        // Each of the four selectors opens a list dialog, and picking position 0 fills it.
        for (int id : new int[]{R.id.jiuzhenren, R.id.zlcs, R.id.sex, R.id.jibing}) {
            Screens.click(form, id);
            Screens.clickListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0);
        }
        type(form, R.id.age_edit, "45");
        // An empty description is refused before the missing image is checked.
        type(form, R.id.et_QuickInfo, "");
        Screens.click(form, R.id.tv_GraphicConsultation);
        assertEquals("请填写症状描述及经历的详情", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_QuickInfo, "右侧肢体无力三天");
        Screens.click(form, R.id.tv_GraphicConsultation);
        assertEquals("请选择图片上传", ShadowToast.getTextOfLatestToast());

        pickImage(form, R.id.sis_ImageShow, "report.png");
        // With an image picked, the submit finishes the form and opens the doctor list.
        Screens.click(form, R.id.tv_GraphicConsultation);
        assertTrue(form.isFinishing());
        MyDoctorActivity doctors = Screens.next(form);
        assertTrue(Screens.texts(doctors).containsAll(java.util.Arrays.asList("李明   (在线)", "赵强   (离线)")));
        // Row 0 is the online doctor; tapping it opens the chat with that doctor's name on screen.
        Screens.clickListItem(doctors.getWindow().getDecorView(), 0);
        DoctorIMActivity chat = Screens.next(doctors);
        assertTrue(Screens.texts(chat).contains("李明"));
        // The consultation card sits in the conversation frame: its header first, then the symptom
        // text at index 1.
        List<String> card = Screens.texts(chat.findViewById(R.id.fl_Conversation));
        assertTrue(card.toString(), card.contains("诊疗报告    张三"));
        assertTrue(card.get(1).contains("右侧肢体无力三天"));
        // turning the screen does not send the consultation again
        chat.recreate();
        Backend.settle();
        // The private history for target "101" still holds exactly one message after the recreate.
        assertEquals(1, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "101").size());
    }

    @Test
    public void myDoctorsShowTheirStateAndANewAdvisoryOpensTheChat() {
        MainActivity main = home();
        Screens.click(main, R.id.ll_findDOC);
        MyDoctorActivity doctors = Screens.next(main);
        assertTrue(Screens.texts(doctors).containsAll(java.util.Arrays.asList("李明   (在线)", "赵强   (离线)")));
        // The advisory button asks for confirmation. After OK the list finishes, and the chat
        // opens with targetId "101".
        Screens.click(doctors, R.id.tv_Advisory);
        okInDialog();
        assertTrue(doctors.isFinishing());
        DoctorIMActivity chat = Screens.next(doctors);
        assertEquals("101", chat.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(Screens.texts(chat).contains("李明"));
    }

    @Test
    public void welfareRescueIsAppliedForThenShown() throws Exception {
        MainActivity main = home();
        Screens.click(main, R.id.ll_HomeRescue);
        AppointmentDescActivity desc = Screens.next(main);
        // The rescue description is loaded as HTML data, and before any application the button
        // offers to apply.
        assertTrue(shadowOf((WebView) desc.findViewById(R.id.wv_WebView)).getLastLoadDataWithBaseURL().data.contains("家庭困难的脑出血患者"));
        assertEquals("申请救助", text(desc, R.id.tv_ApplyAppointment));
        Screens.click(desc, R.id.tv_ApplyAppointment);
        ApplyRescueActivity apply = Screens.next(desc);

        // Submit checks the symptom first and the diagnosis report second, each refusal shown as a
        // toast.
        Screens.click(apply, R.id.tv_SubmitApply);
        assertEquals("请输入症状描述", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_Symptom, "脑出血术后，家庭困难");
        Screens.click(apply, R.id.tv_SubmitApply);
        assertEquals("请上传诊断报告", ShadowToast.getTextOfLatestToast());
        pickImage(apply, R.id.sis_ReportImageShow, "diagnosis.png");
        // The report and the proof images each go through their own image grid.
        pickImage(apply, R.id.sis_ProofImageShow, "proof.png");
        Screens.click(apply, R.id.tv_SubmitApply);
        // After the confirmation the form finishes, and a second ApplyRescueActivity opens to show
        // the filed application.
        okInDialog();
        assertTrue(apply.isFinishing());

        ApplyRescueActivity view = Screens.next(apply);
        // The success line is the hint string rendered from HTML to plain text. The submit button
        // is gone in this view, and one report image is listed.
        assertEquals(Html.fromHtml(view.getString(R.string.hint_submit_apply_state)).toString(), text(view, R.id.tv_SuccessText));
        assertEquals("脑出血术后，家庭困难", text(view, R.id.et_Symptom));
        assertEquals(View.GONE, view.findViewById(R.id.tv_SubmitApply).getVisibility());
        GridView reports = Screens.find(view.findViewById(R.id.sis_ReportImageShow), GridView.class);
        assertEquals(1, reports.getAdapter().getCount());

        // the state follows this application, not the earlier refused one
        Screens.deliverResult(desc, apply);
        // Once apply's result reaches the description, the button label changes, and tapping it
        // shows the filed symptom.
        assertEquals("查看我的救助", text(desc, R.id.tv_ApplyAppointment));
        Screens.click(desc, R.id.tv_ApplyAppointment);
        assertEquals("脑出血术后，家庭困难", text(Screens.next(desc), R.id.et_Symptom));
    }

    @Test
    public void anAppointmentIsBookedAtTheChosenStoreAndTime() {
        MainActivity main = home();
        Screens.click(main, R.id.ll_HomeAppointment);
        AppointmentDescActivity desc = Screens.next(main);
        assertEquals("申请预约", text(desc, R.id.tv_ApplyAppointment));
        Screens.click(desc, R.id.tv_ApplyAppointment);
        AppointmentActivity booking = Screens.next(desc);
        // The booking starts with a default store.
        assertEquals("正泰国医馆(西湖店)", text(booking, R.id.tv_LocalName));

        // Submitting without a time is refused.
        Screens.click(booking, R.id.tv_SubmitAppointment);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        Screens.click(booking, R.id.rl_AddressChoose);
        StoreListActivity stores = Screens.next(booking);
        // eleven stores: the footer asks the second page
        ListView storeList = stores.findViewById(R.id.llv_ListView);
        // Ten stores are on the first page, not counting the footer.
        assertEquals(10, storeList.getAdapter().getCount() - storeList.getFooterViewsCount());
        // Tapping the last adapter position, the footer, loads the eleventh store.
        storeList.getAdapter().getView(storeList.getAdapter().getCount() - 1, null, storeList).performClick();
        Backend.settle();
        assertEquals(11, storeList.getAdapter().getCount() - storeList.getFooterViewsCount());
        assertTrue(Screens.texts(storeList.getAdapter().getView(10, null, storeList)).contains("正泰国医馆(桐庐店)"));
        // Position 1 is picked and returned to the booking, which then shows that store's name.
        Screens.clickListItem(stores.getWindow().getDecorView(), 1);
        Screens.deliverResult(booking, stores);
        assertEquals("正泰国医馆(滨江店)", text(booking, R.id.tv_LocalName));

        // The time item opens a list dialog. Position 1 is chosen, then cancel closes the dialog
        // while the choice stays on the item.
        booking.findViewById(R.id.liv_AppointmentTime).findViewById(R.id.re_Item).performClick();
        Screens.clickListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(Screens.texts(booking.findViewById(R.id.liv_AppointmentTime)).contains("10:00~11:00"));
        Screens.click(booking, R.id.tv_SubmitAppointment);
        // After the confirm dialog the booking finishes, and the success screen shows the store
        // and the chosen time.
        okInDialog();
        assertTrue(booking.isFinishing());
        AppointmentSuccessActivity success = Screens.next(booking);
        assertEquals("正泰国医馆(滨江店)", text(success, R.id.tv_LocalName));
        assertTrue(text(success, R.id.tv_SuccessText).contains("10:00~11:00"));

        Screens.deliverResult(desc, booking);
        // The booking's result turns the description button into a view of the appointment, and
        // that view shows the store's address.
        assertEquals("查看预约", text(desc, R.id.tv_ApplyAppointment));
        Screens.click(desc, R.id.tv_ApplyAppointment);
        assertEquals("浙江省杭州市滨江区江南大道2号", text(Screens.next(desc), R.id.tv_LocalAddress));

        // the slot is taken now
        AppointmentActivity again = Robolectric.setupActivity(AppointmentActivity.class);
        Backend.settle();
        Screens.click(again, R.id.rl_AddressChoose);
        StoreListActivity stores2 = Screens.next(again);
        Screens.clickListItem(stores2.getWindow().getDecorView(), 1);
        Screens.deliverResult(again, stores2);
        again.findViewById(R.id.liv_AppointmentTime).findViewById(R.id.re_Item).performClick();
        Screens.clickListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(Screens.texts(again.findViewById(R.id.liv_AppointmentTime)).contains("10:00~11:00"));
    }

    @Test
    public void aDonationStaysUnpaidUntilAPaymentSucceeds() {
        MainActivity main = home();
        Screens.click(main, R.id.ll_HomeFund);
        FundDescActivity fund = Screens.next(main);
        ViewPager pages = fund.findViewById(R.id.vp_ViewPager);
        // Page 0's web view holds the fund description, and the screen lists donors and projects.
        assertTrue(shadowOf((WebView) pages.getChildAt(0).findViewById(R.id.wv_WebView)).getLastLoadDataWithBaseURL().data.contains("正泰公益基金"));
        assertTrue(Screens.texts(fund).containsAll(java.util.Arrays.asList("陈***", "爱心捐款200元", "吴***", "脑出血术后康复救助")));

        pages.getChildAt(0).findViewById(R.id.tv_ToDonation).performClick();
        ToDonationActivity donation = Screens.next(fund);
        type(donation, R.id.et_DonationAmount, "100");
        // A donation of 100 posts to the Alipay route before the SDK answers.
        Screens.click(donation, R.id.tv_ToDonation);
        assertTrue(Backend.log().contains("/pay/ali"));
        // Alipay answers on its own thread
        Backend.settleUntil(() -> ShadowLog.getLogsForTag("ztgyclients").toString().contains("resultStatus=6001"));
        // With the 6001 answer no success screen is started.
        assertNull(shadowOf(donation).getNextStartedActivity());

        // A forced 9000 answer makes the next payment lead to the success screen, which names the
        // amount.
        PayTask.setResultForTest(Collections.singletonMap("resultStatus", "9000"));
        Screens.click(donation, R.id.tv_ToDonation);
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still take it.
        Backend.settleUntil(() -> shadowOf(donation).peekNextStartedActivity() != null);
        DonationSuccessActivity success = Screens.next(donation);
        assertTrue(Screens.texts(success).contains("感谢您捐款100元"));

        // the fund screen is left before its page arrives
        synchronized (server) {
            // The activity is built and destroyed while this test holds the server object's
            // monitor. The settle after the block then runs any pending answer after the destroy,
            // inside this test.
            Robolectric.buildActivity(FundDescActivity.class).setup().destroy();
        }
        Backend.settle();
    }
}
