package com.prireren.ztgyclients.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;
import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.MediaStoreProvider;
import com.prireren.ztgyclients.activity.base.Screens;
import com.prireren.ztgyclients.activity.home.DoctorIMActivity;
import com.prireren.ztgyclients.activity.home.MyDoctorActivity;
import com.prireren.ztgyclients.activity.home.QuickConsultationInfoActivity;
import com.prireren.ztgyclients.activity.my.MedicalRecordsActivity;
import com.prireren.ztgyclients.activity.order.DrugInfoActivity;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.view.albums.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs these screens on the JVM against the in-process Backend and the in-memory IM
 * client. Each test starts from a fresh login in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiryJobsTest {

    @Before
    public void setUp() {
        // Every test begins logged in as the same phone user. The media store is installed so the
        // album screen can list images that a test adds.
        Backend.start();
        MediaStoreProvider.install();
        Backend.login("13800000001", "123456");
    }

    /** the main screen of the logged-in user, connected to the IM stand-in */
    private static MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // settle runs the work the screen started, so asserts see the loaded state rather than the
        // first empty frame.
        Backend.settle();
        return main;
    }

    private static void answer(String doctorId, io.rong.imlib.model.MessageContent content) {
        // The doctor is both the conversation target and the sender, so the message arrives as an
        // answer in that private chat. settle lets the screens redraw.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, doctorId, doctorId, content);
        Backend.settle();
    }

    /** the rows of a list, each row's texts */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // getView with no recycled row builds every row, including rows that would be off screen,
        // so the result does not depend on layout.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(Screens.texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** the chat with the doctor, as RongIM.startConversation opens it */
    private static ActivityController<DoctorIMActivity> chat(String doctorId, String title) {
        // The URI is built the way RongIM.startConversation builds it. The activity is named
        // explicitly, so the package in the URI plays no part in resolving it.
        Uri uri = Uri.parse("rong://com.prireren.ztgyclients/conversation/private").buildUpon()
                .appendQueryParameter("targetId", doctorId).appendQueryParameter("title", title).build();
        ActivityController<DoctorIMActivity> chat = Robolectric.buildActivity(DoctorIMActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        Backend.settle();
        return chat;
    }

    private static ListView messages(DoctorIMActivity chat) {
        // Messages are read from the ListView inside the fl_Conversation container.
        return Screens.find(chat.findViewById(R.id.fl_Conversation), ListView.class);
    }

    @Test
    public void inquiryTabListsConversationsWithNamesAndStateAndTheVideoInquiries() {
        MainActivity main = main();
        answer("101", TextMessage.obtain("您好，我是李医生"));
        answer("103", TextMessage.obtain("请按时服药"));
        Screens.click(main, R.id.ibv_Message);
        ListView conversations = Screens.find(main.findViewById(R.id.vp_ViewPager), ListView.class);
        // The conversation answered last comes first. Each row holds the name with its online
        // state, the last message and the unread count.
        assertEquals(Arrays.asList(
                Arrays.asList("赵强   (离线)", "请按时服药", "1"),
                Arrays.asList("李明   (在线)", "您好，我是李医生", "1")), rows(conversations));

        // Opening row 1, doctor 101, reads only that chat, so the total unread count drops from 2
        // to 1.
        shadowOf(conversations).performItemClick(1);
        DoctorIMActivity chat = Screens.next(main);
        assertEquals("101", chat.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(Screens.texts(chat).contains("李明"));
        assertEquals(1, RongIMClient.getInstance().getTotalUnreadCount(Conversation.ConversationType.PRIVATE));

        ViewPager pages = Screens.find(main.findViewById(R.id.scroll_view), ViewPager.class);
        // The second page is read after a settle, so whatever selecting it started has finished.
        pages.setCurrentItem(1);
        Backend.settle();
        ListView videos = Screens.find(pages.getChildAt(1), ListView.class);
        assertTrue(rows(videos).get(0).containsAll(Arrays.asList("王芳", "康复科", "2019-04-18 10:30", "通话时长：15分钟")));

        Screens.click(main, R.id.find_btn);
        assertTrue(Screens.next(main) instanceof MyDoctorActivity);

        MedicalRecordsActivity records = Robolectric.setupActivity(MedicalRecordsActivity.class);
        Backend.settle();
        assertTrue(Screens.texts(records).contains("问诊记录"));
        assertEquals(2, rows(Screens.find(records.findViewById(R.id.scroll_view), ListView.class)).size());

        // After logout, the quick button sends the user to phone login and finishes main.
        AppUtils.logout(main);
        Screens.click(main, R.id.quick_btn);
        assertTrue(main.isFinishing());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageSentShowsAndTheAnswerCountsAsUnreadOnceTheChatIsLeft() {
        // main stays open so its unread badge can be read after the chat is paused.
        MainActivity main = main();
        ActivityController<DoctorIMActivity> controller = chat("102", "王芳");
        DoctorIMActivity chat = controller.get();
        assertTrue(Screens.texts(chat).contains("王芳"));
        View conversation = chat.findViewById(R.id.fl_Conversation);
        Screens.find(conversation, EditText.class).setText("最近头晕");
        Screens.find(conversation, Button.class).performClick();
        answer("102", TextMessage.obtain("请测量血压"));
        // Sent and received messages share one list in arrival order, with one text per row.
        assertEquals(Arrays.asList(Arrays.asList("最近头晕"), Arrays.asList("请测量血压")), rows(messages(chat)));
        // An answer that arrives while its chat is in front is not counted as unread.
        assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount(Conversation.ConversationType.PRIVATE));

        // Once paused, the chat no longer marks answers as read. The next answer shows as 1 on the
        // badge, which is the second text of ibv_Message.
        controller.pause();
        answer("102", TextMessage.obtain("血压多少？"));
        assertEquals("1", Screens.texts(main.findViewById(R.id.ibv_Message)).get(1));
    }

    @Test
    public void theThreeCardsOpenTheirScreensAndTheAskedRecordIsSentBack() throws Exception {
        main();
        DoctorIMActivity chat = chat("101", "李明").get();
        // A prescription card is JSON whose data array lists the drugs, each with an id, a type, a
        // name and usage fields.
        answer("101", new CustomizeMessage("{\"data\":[{\"id\":\"A1001\",\"type\":1,\"name\":\"天麻钩藤颗粒\",\"ingredient\":\"天麻、钩藤\","
                + "\"taking\":\"一日三次\",\"taboo\":\"孕妇禁用\",\"precautions\":\"饭后服用\"}]}"));
        answer("101", new AskHealthRecodMessage("请上传诊疗报告"));
        List<List<String>> cards = rows(messages(chat));
        assertEquals("天麻钩藤颗粒", cards.get(0).get(0));
        assertTrue(cards.get(0).contains("查看药方"));
        // The ask-record card shows only the prompt to upload.
        assertEquals(Arrays.asList("点击>>上传诊疗报告"), cards.get(1));

        ListView list = messages(chat);
        // A card's click target is its ll_ListView, not the row itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_ListView).performClick();
        DrugInfoActivity drugs = Screens.next(chat);
        // The drug's id travels as WebConfig.OrderIdKey, and the screen then lists the drug with
        // its quantity.
        assertEquals("A1001", drugs.getIntent().getStringExtra(WebConfig.OrderIdKey));
        assertTrue(rows((ListView) drugs.findViewById(R.id.lv_ListView)).get(0).contains("天麻钩藤颗粒 ×2"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_ListView).performClick();
        QuickConsultationInfoActivity form = Screens.next(chat);
        // mode 2 is the form opened from an ask card. mode 1, further down, is a sent record
        // opened for viewing.
        assertEquals(2, form.getIntent().getIntExtra("mode", 0));
        // Each picker opens a dialog and item 1 is chosen, giving the four values checked in the
        // card text below.
        for (int id : new int[]{R.id.jiuzhenren, R.id.zlcs, R.id.sex, R.id.jibing}) {
            Screens.click(form, id);
            Screens.clickListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        }
        ((EditText) form.findViewById(R.id.age_edit)).setText("70");
        ((EditText) form.findViewById(R.id.et_QuickInfo)).setText("血压偏高一周");
        // The image is added before the grid is populated, so the album opened from it has an
        // entry to pick.
        MediaStoreProvider.addImage("record.png");
        android.widget.GridView grid = Screens.find(form.findViewById(R.id.sis_ImageShow), android.widget.GridView.class);
        // Robolectric does not lay out the grid's children by itself. populateItems is what makes
        // getChildAt(0) non-null.
        shadowOf(grid).populateItems();
        grid.getChildAt(0).performClick();
        AlbumActivity album = Screens.next(form);
        ((android.widget.GridView) album.findViewById(R.id.gv_Album)).performItemClick(null, 0, 0);
        // Confirm sets the album's result, and deliverResult hands it to the form as a return to
        // it would.
        Screens.click(album, R.id.tv_Confirm);
        Screens.deliverResult(form, album);
        // Submitting sets the form's result, which the chat turns into a third card.
        Screens.click(form, R.id.tv_GraphicConsultation);
        Screens.deliverResult(chat, form);

        cards = rows(messages(chat));
        assertEquals(3, cards.size());
        // The record card header pairs its title with the patient's real name.
        assertEquals("诊疗报告    张三", cards.get(2).get(0));
        // startsWith is used because only the leading lines are pinned: one answer per line, the
        // age with its unit, then the free text.
        assertTrue(cards.get(2).get(1).startsWith("就诊人:父母\n诊疗次数:复诊\n性别:女\n疾病:脑梗塞\n年龄:70岁\n血压偏高一周"));

        // a draft of a new consultation outlasts viewing the record
        QuickConsultationInfoActivity draft = (QuickConsultationInfoActivity) Screens.open(new Intent(chat, QuickConsultationInfoActivity.class));
        ((EditText) draft.findViewById(R.id.et_QuickInfo)).setText("头痛两天");
        // Opening the sent record in mode 1 must leave the draft of the new consultation
        // untouched.
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_ListView).performClick();
        QuickConsultationInfoActivity record = Screens.next(chat);
        assertEquals(1, record.getIntent().getIntExtra("mode", 0));
        assertTrue(Screens.texts(record).containsAll(Arrays.asList("父母", "复诊", "女", "脑梗塞", "70", "血压偏高一周")));
        // A record opened in mode 1 is read-only.
        assertTrue(!record.findViewById(R.id.age_edit).isEnabled());
        draft = (QuickConsultationInfoActivity) Screens.open(new Intent(chat, QuickConsultationInfoActivity.class));
        assertEquals("头痛两天", ((EditText) draft.findViewById(R.id.et_QuickInfo)).getText().toString());
    }

    /** the kit binds a row it made for one message to a later message of the same type */
    private static void rebind(View row, MessageContent content) {
        // Position 0 and doctor 101 stay fixed, so only the content changes between binds.
        RongIM.getMessageTemplate(content.getClass()).bindView(row, 0, new UIMessage(Message.obtain("101", Conversation.ConversationType.PRIVATE, content)));
    }

    @Test
    public void aRecycledCardRowShowsOnlyItsOwnMessage() {
        DoctorIMActivity chat = chat("101", "李明").get();
        // One row is made once and rebound each time, as a ListView reuses rows while scrolling.
        View prescriptionRow = RongIM.getMessageTemplate(CustomizeMessage.class).newView(chat, null);
        rebind(prescriptionRow, new CustomizeMessage("不是药方"));
        // Content that is not the expected JSON shows the placeholder, not an earlier card.
        assertEquals(Arrays.asList("[无法显示的消息]"), Screens.texts(prescriptionRow));
        rebind(prescriptionRow, new CustomizeMessage("{\"data\":[{\"id\":\"A1001\",\"type\":1,\"name\":\"天麻钩藤颗粒\"}]}"));
        assertTrue(Screens.texts(prescriptionRow).contains("天麻钩藤颗粒"));
        rebind(prescriptionRow, new CustomizeMessage("{\"data\":[]}"));
        // An empty data array clears every text and the click tag, so a tap cannot open the drug
        // of an earlier bind.
        assertEquals(Arrays.asList(), Screens.texts(prescriptionRow));
        assertEquals(null, prescriptionRow.findViewById(R.id.ll_ListView).getTag());

        View recordRow = RongIM.getMessageTemplate(HealthMessage.class).newView(chat, null);
        // A bad record comes first, then a valid one. The row must then show the new patient, not
        // stay blank.
        rebind(recordRow, new HealthMessage("不是记录"));
        rebind(recordRow, new HealthMessage("{\"details\":{\"id\":7,\"real_name\":\"张三\",\"age\":\"45\",\"description\":\"头晕\"},\"pics\":[]}"));
        assertTrue(Screens.texts(recordRow).contains("诊疗报告    张三"));
    }
}
