/*
 * Robolectric tests for the My tab and the screens behind it: user info, addresses, health
 * records, settings and orders. setUp starts the backend, calls MediaStoreProvider.install() and
 * logs in. Each test then moves from screen to screen with Screens.next and returns results with
 * Screens.deliverResult. rows reads a list by rebuilding each non-footer row from its adapter and
 * collecting the row's visible texts. row builds one fresh row so its buttons can be tapped.
 * Stored state is checked through the kept BackendServer, or by opening a fresh screen that loads
 * again.
 */
package com.prireren.ztgyclients.activity.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.WebViewActivity;
import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;
import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.MediaStoreProvider;
import com.prireren.ztgyclients.activity.base.Screens;
import com.prireren.ztgyclients.activity.home.DoctorIMActivity;
import com.prireren.ztgyclients.activity.order.DrugInfoActivity;
import com.prireren.ztgyclients.activity.order.MyExpressActivity;
import com.prireren.ztgyclients.activity.order.OrderListActivity;
import com.prireren.ztgyclients.activity.order.OrderPayActivity;
import com.prireren.ztgyclients.view.ListItemView;
import com.prireren.ztgyclients.view.albums.AlbumActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * Kept to read SMS codes and stored users from the server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        MediaStoreProvider.install();
        Backend.login("13800000001", "123456");
    }

    private static MainActivity myTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Backend.settle();
        // Switches to the My tab after the home screen has settled.
        Screens.click(main, R.id.ibv_My);
        return main;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String itemContent(Activity activity, int id) {
        // Reads the content text shown on a ListItemView row.
        return ((ListItemView) activity.findViewById(id)).getTvItemContent();
    }

    private static void clickItem(Activity activity, int id) {
        // The click goes to the row's inner re_Item, followed by a settle.
        activity.findViewById(id).findViewById(R.id.re_Item).performClick();
        Backend.settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** each row's texts, built from the list's adapter */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Footer views are left out. For example, a list with two orders and a load footer yields
        // two rows.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(Screens.texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Builds a row with no convertView; the listeners the adapter sets on it still reach the
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myTabShowsTheUserAndOpensServiceHelpAndEachEntry() {
        MainActivity main = myTab();
        // The tab shows the logged-in user's name and gender with age.
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("张三", "男 45岁")));

        // Online service opens a chat whose targetId is "900".
        clickItem(main, R.id.liv_online_service);
        DoctorIMActivity service = Screens.next(main);
        assertEquals("900", service.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(Screens.texts(service).contains("客服小正"));

        clickItem(main, R.id.liv_HelpCenter);
        WebViewActivity help = Screens.next(main);
        assertTrue(Screens.texts(help).contains("帮助中心"));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.wv_WebView)).getLastLoadedUrl().endsWith("/files/help.html"));

        int[] entries = {R.id.liv_MyOrder, R.id.liv_MyProfile, R.id.liv_MedicalRecords, R.id.liv_MyCollection, R.id.liv_Setting};
        Class<?>[] screens = {OrderListActivity.class, HealthRecordListActivity.class, MedicalRecordsActivity.class, MyCollectionActivity.class, SettingActivity.class};
        // Each entry is checked only by the class name of its started intent.
        // getNextStartedActivity removes the intent, so each loop step sees the start made by its
        // own click.
        for (int i = 0; i < entries.length; i++) {
            clickItem(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void userInfoChangesShowOnReturnAndOnTheMyTab() throws Exception {
        MainActivity main = myTab();
        main.findViewById(R.id.rl_UserHead).performClick();
        UserInfoActivity info = Screens.next(main);
        assertEquals("13800000001", itemContent(info, R.id.liv_Phone));

        // head: from the album, cropped, confirmed, uploaded
        MediaStoreProvider.addImage("head.png");
        // Tapping the head starts an ACTION_PICK.
        Screens.click(info, R.id.iv_UserHead);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a gallery whose answer can't be read leaves the head as it is
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/images/1")));
        // A URI the app can't read starts nothing.
        assertEquals(null, shadowOf(info).peekNextStartedActivity());
        // A MediaStore image URI starts the crop screen.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        CropImageActivity crop = Screens.next(info);
        // done, once the crop has read the picture
        Backend.settleUntil(() -> {
            // Done is tapped on every retry until the crop finishes, since the tap only takes
            // effect once the picture has been read.
            crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        });
        // The crop result reaches the user info screen, which asks for confirmation before
        // uploading.
        Screens.deliverResult(info, crop);
        Screens.dialogWith("确定设置为头像吗？").findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();
        // The stored portrait contains "head_temp.jpg", and BaseApplication.uHead holds the same
        // value.
        String portrait = server.userByPhone("13800000001").get("portrait").getAsString();
        assertTrue(portrait, portrait.contains("head_temp.jpg"));
        assertEquals(portrait, BaseApplication.uHead);

        // name, with its length bounds
        clickItem(info, R.id.liv_Name);
        SettingTextActivity name = Screens.next(info);
        // A one-character name is refused. A three-character name is saved and shows on the row
        // once the result is delivered.
        type(name, R.id.et_InputText, "王");
        Screens.click(name, R.id.tv_Save);
        assertEquals("姓名应为2到10个字", toast());
        type(name, R.id.et_InputText, "张三丰");
        Screens.click(name, R.id.tv_Save);
        assertEquals("修改成功", toast());
        Screens.deliverResult(info, name);
        assertEquals("张三丰", itemContent(info, R.id.liv_Name));

        clickItem(info, R.id.liv_Gender);
        SelectGenderActivity gender = Screens.next(info);
        // The ListView itself is passed, so find returns it at once. Position 1 gives the other
        // gender.
        Screens.clickListItem(gender.findViewById(R.id.llv_ListView), 1);
        Screens.click(gender, R.id.tv_Save);
        Screens.deliverResult(info, gender);
        assertEquals("女", itemContent(info, R.id.liv_Gender));

        // the phone: a code to the old phone and one to the new
        clickItem(info, R.id.liv_Phone);
        SettingPhoneActivity phone = Screens.next(info);
        assertTrue(Screens.texts(phone).contains("原手机号：13800000001"));
        Screens.click(phone, R.id.tv_GetVCode);
        // Each code is read from the server's last SMS to that number.
        type(phone, R.id.et_VCode, server.lastSmsCode("13800000001"));
        // Giving the current number as the new one is refused before any code is sent.
        type(phone, R.id.et_NewPhone, "13800000001");
        Screens.click(phone, R.id.tv_NewGetVCode);
        assertEquals("新手机号不能与原手机号相同", toast());
        type(phone, R.id.et_NewPhone, "13700000007");
        Screens.click(phone, R.id.tv_NewGetVCode);
        type(phone, R.id.et_NewVCode, server.lastSmsCode("13700000007"));
        Screens.click(phone, R.id.tv_SubmitBtn);
        // After both codes are submitted the phone screen finishes, and its result puts the new
        // number on the info row.
        assertTrue(phone.isFinishing());
        Screens.deliverResult(info, phone);
        assertEquals("13700000007", itemContent(info, R.id.liv_Phone));

        // info is finished by hand so its result can go back to main. main then shows the new name
        // and the new gender.
        info.finish();
        Screens.deliverResult(main, info);
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("张三丰", "女 45岁")));
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultDeletedAndPicked() {
        Robolectric.setupActivity(MainActivity.class);
        Backend.settle();
        AddressListActivity list = Robolectric.setupActivity(AddressListActivity.class);
        Backend.settle();
        // One address exists at the start.
        assertEquals(1, rows((ListView) list.findViewById(R.id.llv_ListView)).size());

        Screens.click(list, R.id.tv_AddAddress);
        AddressAddActivity add = Screens.next(list);
        EditText receiver = add.findViewById(R.id.eiv_Receiver).findViewById(R.id.et_InputContent);
        EditText phone = add.findViewById(R.id.eiv_Phone).findViewById(R.id.et_InputContent);
        EditText detail = add.findViewById(R.id.eiv_AddressDesc).findViewById(R.id.et_InputContent);
        // The submit checks run in this order: receiver, phone format, a detail of at least five
        // characters, then area. Each refusal is shown as a toast.
        Screens.click(add, R.id.tv_Submit);
        assertEquals("请输入收货人姓名", toast());
        receiver.setText("李四");
        phone.setText("123");
        Screens.click(add, R.id.tv_Submit);
        assertEquals("手机号格式不正确", toast());
        phone.setText("13911112222");
        detail.setText("中山路");
        Screens.click(add, R.id.tv_Submit);
        assertEquals("详细地址至少5个字", toast());
        detail.setText("中山北路200号");
        Screens.click(add, R.id.tv_Submit);
        assertEquals("请选择所在地区", toast());

        add.findViewById(R.id.eiv_Area).findViewById(R.id.re_Item).performClick();
        // Each pick takes the region picker one level deeper. Positions 0 then 1 stop short of a
        // full region, so save is refused; a third pick at 0 completes it.
        SelectAddressActivity region = Screens.next(add);
        Screens.clickListItem(region.findViewById(R.id.lv_ListView), 0);
        Screens.clickListItem(region.findViewById(R.id.lv_ListView), 1);
        Screens.click(region, R.id.tv_Save);
        assertEquals("请选择完整的地区", toast());
        Screens.clickListItem(region.findViewById(R.id.lv_ListView), 0);
        Screens.click(region, R.id.tv_Save);
        Screens.deliverResult(add, region);
        Screens.click(add, R.id.tv_Submit);
        Screens.deliverResult(list, add);
        List<List<String>> addresses = rows((ListView) list.findViewById(R.id.llv_ListView));
        // The new address comes back as row 1, with the receiver, the phone and the full address
        // as its first three texts.
        assertEquals(Arrays.asList("李四", "13911112222", "浙江省宁波市海曙区中山北路200号"), addresses.get(1).subList(0, 3));

        row(list, R.id.llv_ListView, 1).findViewById(R.id.tv_Edit).performClick();
        // Edit opens the form filled from that row.
        AddressAddActivity edit = Screens.next(list);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.eiv_Receiver).findViewById(R.id.et_InputContent)).getText().toString());
        ((EditText) edit.findViewById(R.id.eiv_Receiver).findViewById(R.id.et_InputContent)).setText("李四光");
        // a full pick, then back to the provinces for a city with no areas: the old area is not kept
        edit.findViewById(R.id.eiv_Area).findViewById(R.id.re_Item).performClick();
        SelectAddressActivity moved = Screens.next(edit);
        // A full pick first. Then the nav's first entry goes back to the provinces, and positions
        // 2 and 0 choose a city; the saved address then shows only the province, city and detail.
        for (int position : new int[]{0, 1, 0}) {
            Screens.clickListItem(moved.findViewById(R.id.lv_ListView), position);
        }
        ((LinearLayout) moved.findViewById(R.id.ll_Nav)).getChildAt(0).performClick();
        Screens.clickListItem(moved.findViewById(R.id.lv_ListView), 2);
        Screens.clickListItem(moved.findViewById(R.id.lv_ListView), 0);
        Screens.click(moved, R.id.tv_Save);
        Screens.deliverResult(edit, moved);
        Screens.click(edit, R.id.tv_Submit);
        Screens.deliverResult(list, edit);
        assertEquals(Arrays.asList("李四光", "13911112222", "广东省东莞市中山北路200号"), rows((ListView) list.findViewById(R.id.llv_ListView)).get(1).subList(0, 3));

        // Set-default and delete both settle and show a toast. The delete goes through a confirm
        // dialog first.
        row(list, R.id.llv_ListView, 1).findViewById(R.id.tv_SetDefault).performClick();
        Backend.settle();
        assertEquals("已设为默认地址", toast());
        row(list, R.id.llv_ListView, 0).findViewById(R.id.tv_Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();
        assertEquals("删除成功", toast());
        AddressListActivity again = Robolectric.setupActivity(AddressListActivity.class);
        Backend.settle();
        // A fresh list loads one address after the delete.
        assertEquals(1, rows((ListView) again.findViewById(R.id.llv_ListView)).size());

        // picked for an order
        OrderPayActivity pay = (OrderPayActivity) Screens.open(new Intent(again, OrderPayActivity.class).putExtra("orderId", "A1001"));
        Screens.click(pay, R.id.rl_AddressChoose);
        AddressListActivity pick = Screens.next(pay);
        row(pick, R.id.llv_ListView, 0).findViewById(R.id.rl_AddressItem).performClick();
        Screens.deliverResult(pay, pick);
        assertEquals("李四光", ((TextView) pay.findViewById(R.id.tv_LocalName)).getText().toString());
        assertEquals("广东省东莞市中山北路200号", ((TextView) pay.findViewById(R.id.tv_LocalAddress)).getText().toString());
    }

    @Test
    public void healthRecordsAreListedAndAddedWithTheirChecks() throws Exception {
        HealthRecordListActivity records = Robolectric.setupActivity(HealthRecordListActivity.class);
        Backend.settle();
        // No records at first.
        assertEquals(0, rows((ListView) records.findViewById(R.id.llv_ListView)).size());

        Screens.click(records, R.id.tv_Add);
        AddHealthRecordActivity add = Screens.next(records);
        // Submit checks the visit date first and the report images second.
        Screens.click(add, R.id.tv_Submit);
        assertEquals("请选择就诊日期", toast());
        clickItem(add, R.id.liv_VisitTime);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the 10 passed here shows as month 11 on the
        // item.
        date.updateDate(2026, 10, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals("2026-11-03", itemContent(add, R.id.liv_VisitTime));
        Screens.click(add, R.id.tv_Submit);
        assertEquals("请上传诊疗报告图片", toast());

        for (String name : new String[]{"scan1.png", "scan2.png"}) {
            MediaStoreProvider.addImage(name);
        }
        // Two images are added, and the grid is populated so its first cell can be tapped to open
        // the album.
        GridView grid = Screens.find(add.findViewById(R.id.sis_ImageShow), GridView.class);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).performClick();
        AlbumActivity album = Screens.next(add);
        ((GridView) album.findViewById(R.id.gv_Album)).performItemClick(null, 0, 0);
        ((GridView) album.findViewById(R.id.gv_Album)).performItemClick(null, 1, 1);
        // Both album positions are selected before confirming.
        Screens.click(album, R.id.tv_Confirm);
        Screens.deliverResult(add, album);
        Screens.click(add, R.id.tv_Submit);
        assertTrue(add.isFinishing());
        // The finished form's result reloads the record list. Its first row shows the visit date
        // label and an image label, with two pictures in its grid.
        Screens.deliverResult(records, add);

        List<List<String>> rows = rows((ListView) records.findViewById(R.id.llv_ListView));
        assertEquals(Arrays.asList("就诊日期：2026-11-03", "图片"), rows.get(0));
        assertEquals(2, ((GridView) row(records, R.id.llv_ListView, 0).findViewById(R.id.megv_GridView)).getAdapter().getCount());
    }

    @Test
    public void settingsShowTheVersionAboutUsAndLogOut() {
        MainActivity main = myTab();
        clickItem(main, R.id.liv_Setting);
        SettingActivity setting = Screens.next(main);
        // The about-us row shows version 1.0. Its screen shows the version line and the HTML
        // content.
        assertEquals("1.0", itemContent(setting, R.id.liv_AboutUs));
        clickItem(setting, R.id.liv_AboutUs);
        AboutUsActivity about = Screens.next(setting);
        assertTrue(Screens.texts(about).contains("当前版本 1.0"));
        assertTrue(shadowOf((WebView) about.findViewById(R.id.wv_WebView)).getLastLoadDataWithBaseURL().data.contains("在线问诊、健康档案与公益救助"));
        clickItem(setting, R.id.liv_Feedback);
        // The feedback row opens the feedback screen.
        assertTrue(Screens.next(setting) instanceof FeedBackActivity);

        // Kept so the token can be put back after logout.
        String token = BaseApplication.uToken;
        Screens.click(setting, R.id.tv_LogoutAccount);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();
        assertEquals("", BaseApplication.uToken);
        // After logout is confirmed, the logout request is logged and settings finishes.
        assertTrue(Backend.log().contains("POST /user/logout"));
        assertTrue(setting.isFinishing());
        // Delivering the settings result finishes main and starts the login screen.
        Screens.deliverResult(main, setting);
        assertTrue(main.isFinishing());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the old token is refused now
        BaseApplication.uToken = token;
        // Opening a screen with the restored token shows the expiry toast, so the server no longer
        // accepts that token.
        Screens.open(new Intent(main, UserInfoActivity.class));
        assertEquals("登录已过期，请重新登录", toast());
    }

    @Test
    public void ordersArePaidForUnpaidDeletedAndFollowedByExpress() {
        OrderListActivity orders = Robolectric.setupActivity(OrderListActivity.class);
        Backend.settle();
        List<List<String>> rows = rows((ListView) orders.findViewById(R.id.llv_ListView));
        // The first page lists each order's number and state.
        assertEquals(Arrays.asList("订单号：A1001", "待支付"), rows.get(0).subList(0, 2));
        assertEquals(Arrays.asList("订单号：A1002", "已发货"), rows.get(1).subList(0, 2));

        // a prescription, its drugs, then paying for them: Alipay answers "cancelled"
        LinearLayout nav = orders.findViewById(R.id.ll_OrderNav);
        // Nav entry 1 shows prescriptions. Row 0 leads to two drugs and then to a pay screen with
        // the total and the default receiver.
        nav.getChildAt(1).performClick();
        Backend.settle();
        assertTrue(rows((ListView) orders.findViewById(R.id.llv_ListView)).get(0).contains("天麻钩藤颗粒、丹参片"));
        row(orders, R.id.llv_ListView, 0).findViewById(R.id.ll_PrescriptionItem).performClick();
        DrugInfoActivity drugs = Screens.next(orders);
        assertEquals(2, rows((ListView) drugs.findViewById(R.id.lv_ListView)).size());
        Screens.click(drugs, R.id.tv_ToPay);
        OrderPayActivity pay = Screens.next(drugs);
        assertEquals("合计：¥100.50", ((TextView) pay.findViewById(R.id.tv_PayTotal)).getText().toString());
        assertEquals("张三", ((TextView) pay.findViewById(R.id.tv_LocalName)).getText().toString());
        Screens.click(pay, R.id.ll_Pay);
        assertTrue(Backend.log().contains("POST /pay/ali"));
        Backend.settleUntil(() -> ShadowLog.getLogsForTag("ztgyclients").toString().contains("resultStatus=6001"));
        // The cancelled answer, 6001, leaves the order unpaid: a fresh pay screen for it still
        // shows the pay button.
        OrderPayActivity again = (OrderPayActivity) Screens.open(new Intent(pay, OrderPayActivity.class).putExtra("orderId", "A1001"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_Pay).getVisibility());

        // the shipped order's express steps
        nav.getChildAt(0).performClick();
        Backend.settle();
        // Row 1 is the shipped order. Its pay button is hidden, and the express company is shown.
        row(orders, R.id.llv_ListView, 1).findViewById(R.id.ll_OrderItem).performClick();
        OrderPayActivity shipped = Screens.next(orders);
        assertEquals(View.GONE, shipped.findViewById(R.id.ll_Pay).getVisibility());
        assertEquals("快递公司：顺丰速运", ((TextView) shipped.findViewById(R.id.express_name)).getText().toString());
        Screens.click(shipped, R.id.express_ll);
        MyExpressActivity express = Screens.next(shipped);
        // The express screen lists three steps. Each step's first text puts the time and the
        // status on two lines.
        List<List<String>> steps = rows((ListView) express.findViewById(R.id.lv_ListView));
        assertEquals(3, steps.size());
        assertEquals("2019-04-22 15:10\n快件派送中", steps.get(2).get(0));

        // a long press deletes an order
        row(orders, R.id.llv_ListView, 0).findViewById(R.id.ll_OrderItem).performLongClick();
        // The long press opens a confirm dialog, and OK deletes the first order, leaving one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_OkBtn).performClick();
        Backend.settle();
        assertEquals("删除成功", toast());
        assertEquals(1, rows((ListView) orders.findViewById(R.id.llv_ListView)).size());
    }
}
