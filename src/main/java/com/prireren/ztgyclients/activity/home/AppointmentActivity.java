/*
 * Lets the user pick a day on a month calendar, a time slot and a store, then submit an
 * appointment. initData builds the calendar and loads the slots for the selected day. Each day tap
 * reloads through getAppointmentListData, which clears earlier choices, builds the date string and
 * fills the slot dialog and the first store from the response. Returning from the store list with
 * request code 111 replaces storeId and reloads. Submitting needs both timeId and storeId, asks
 * for confirmation, then posts; on success it returns RESULT_OK and opens the success screen with
 * storeId.
 */
package com.prireren.ztgyclients.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.CalendarListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AppointmentBean;
import com.prireren.ztgyclients.entity.CalendarListBean;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.utils.CalendarUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.ListItemView;
import com.prireren.ztgyclients.view.MyExpandGridView;
import com.prireren.ztgyclients.view.SelectListDialog;
import com.prireren.ztgyclients.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约
 */

public class AppointmentActivity extends BaseActivity {
    private TitleBarView tbvTitleBar;
    private ImageView ivLastMonth, ivNextMonth;
    private LinearLayout llCalendarTitle;
    private MyExpandGridView gvDateGridView;
    private ListItemView livAppointmentTime;
    private TextView tvLocalName, tvLocalAddress,tvSubmitAppointment;
    private RelativeLayout rlAddressChoose;

    private CalendarUtils calendarUtils;
    private CalendarListAdapter calendarListAdapter;

    private SelectListDialog selectListDialog;
    private ConfirmDialog confirmDialog;
    /**
     * 0 means no store yet: the list request then leaves out the store key, and submit refuses to
     * proceed.
     */
    private int storeId=0;
    /**
     * Slot id taken from the chosen KeyVal's val; stays null until the first list load, and
     * clearSelect resets it to "" on every reload.
     */
    private String timeId;
    /**
     * Rebuilt only in getAppointmentListData, so paging months does not change the date that
     * postAppointmentData sends.
     */
    private String time="";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_appointment_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = findViewById(R.id.tbv_TitleBar, false);
        ivLastMonth = findViewById(R.id.iv_LastMonth, true);
        ivNextMonth = findViewById(R.id.iv_NextMonth, true);
        llCalendarTitle = findViewById(R.id.ll_CalendarTitle, false);
        gvDateGridView = findViewById(R.id.gv_DateGridView, false);
        livAppointmentTime = findViewById(R.id.liv_AppointmentTime, false);
        tvLocalName = findViewById(R.id.tv_LocalName, false);
        tvLocalAddress = findViewById(R.id.tv_LocalAddress, false);
        rlAddressChoose = findViewById(R.id.rl_AddressChoose, true);
        tvSubmitAppointment = findViewById(R.id.tv_SubmitAppointment, true);

        calendarUtils = new CalendarUtils();

        selectListDialog = new SelectListDialog(this);
        selectListDialog.setSelectMaxItem(1);

        confirmDialog = new ConfirmDialog(this);

        // Created with null data; loadCalendar supplies the month's days.
        calendarListAdapter = new CalendarListAdapter(this, null);
        gvDateGridView.setAdapter(calendarListAdapter);

        // getAppointmentListData reads the selected day from the adapter, so it runs after
        // loadCalendar; with no selected day (-1) no request is made.
        loadCalendarTitle();
        loadCalendar();
        getAppointmentListData();
    }

    /**
     * Empties the slot list so slots from the previous day can't be picked while the new request
     * runs; storeId is kept and sent with it.
     */
    private void clearSelect() {
        livAppointmentTime.setTvItemContent("");
        timeId="";
        tvLocalName.setText("");
        tvLocalAddress.setText("");
        selectListDialog.setListData(new ArrayList<KeyVal>());
    }

    private void getAppointmentListData() {
        int day=calendarListAdapter.getSelectDay();
        if (day!=-1){
            clearSelect();
            // The month and day are zero-padded, so month 3 and day 7 become "03" and "07", giving
            // "<year>-03-07".
            time =calendarUtils.getYear()+"-"+toZero(calendarUtils.getMonth())+"-"+toZero(day);
            showNetWorkState();
            Map<String, String> map = new HashMap<>();
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
            map.put(WebConfig.TimeKey, time);
            // With no store chosen the key is omitted, and the first store in the response then
            // sets storeId.
            if (storeId!=0){
                map.put(WebConfig.StoreIdKey, String.valueOf(storeId));
            }
            postData(WebConfig.GetAppointmentListUrl, map, new Y_NetWorkSimpleResponse<AppointmentBean>() {
                @Override
                public void successResponse(AppointmentBean bean) {
                    dismissNetWorkState();
                    // The slot list and the store fields are filled only on the success code; any
                    // other code shows the server message.
                    if (bean.getCode() == WebConfig.successCode) {
                        loadSelectList(bean.getResult().getTime());
                        loadAddressList(bean.getResult().getStore());
                    } else {
                        showToast(bean.getMsg());
                    }
                }

                @Override
                public void failResponse(JSONObject response, int code) {
                    dismissNetWorkState();
                }

                @Override
                public void endResponse() {
                    // Shows the network error toast and then dismisses the progress view.
                    showToast(getString(R.string.msg_network_err));
                    dismissNetWorkState();
                }
            }, AppointmentBean.class);
        }
    }

    /**
     * Each slot becomes a KeyVal: the key "start~end" is what the dialog shows, the val is the
     * slot id. For example, start 09:00, end 10:00 and id 5 give key "09:00~10:00" and val "5". An
     * isFree of 0 marks the slot unselectable. A null list leaves the dialog empty, as clearSelect
     * left it.
     */
    private void loadSelectList(List<AppointmentBean.ResultBean.TimeBean> timeBeans) {
        if(timeBeans!=null){
            List<KeyVal> keyVals=new ArrayList<>();
            for (int i = 0; i < timeBeans.size(); i++) {
                KeyVal keyVal=new KeyVal();
                keyVal.setKeyName(timeBeans.get(i).getStaTime()+"~"+timeBeans.get(i).getEndTime());
                keyVal.setValName(String.valueOf(timeBeans.get(i).getId()));
                if (timeBeans.get(i).getIsFree()==0){
                    keyVal.setCanSelect(false);
                }
                keyVals.add(keyVal);
            }
            selectListDialog.setListData(keyVals);
        }
    }

    /**
     * Uses only the first store. The address is province, city, area and street joined with no
     * separators. storeId takes that store's id, and a null or empty list leaves storeId
     * unchanged.
     */
    private void loadAddressList(List<AppointmentBean.ResultBean.StoreBean> storeBeans) {
        if(storeBeans!=null&&storeBeans.size()>0){
            tvLocalName.setText(storeBeans.get(0).getStore_name());
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append(storeBeans.get(0).getProvince());
            stringBuffer.append(storeBeans.get(0).getCity());
            stringBuffer.append(storeBeans.get(0).getArea());
            stringBuffer.append(storeBeans.get(0).getAddress());
            tvLocalAddress.setText(stringBuffer.toString());
            storeId=storeBeans.get(0).getId();
        }
    }

    /**
     * Pads single digits to two characters: 7 becomes "07" and 12 stays "12".
     */
    private String toZero(int val) {
        return val < 10 ? "0" + val : String.valueOf(val);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Month paging only redraws the grid and title; slots and time are not reloaded here.
            case R.id.iv_LastMonth:
                calendarUtils.lastMonth();
                loadCalendar();
                break;
            case R.id.iv_NextMonth:
                calendarUtils.nextMonth();
                loadCalendar();
                break;
            case R.id.rl_AddressChoose:
                // Request code 111 is matched in onActivityResult to read the chosen store id.
                startAct(StoreListActivity.class,111);
                break;
            case R.id.tv_SubmitAppointment:
                // timeId is still null when no list load has run, since no day was selected.
                if (timeId==null){
                    timeId="";
                }
                if (timeId.isEmpty()){
                    showToast(getString(R.string.msg_select_time));
                }else if (storeId==0){
                    showToast(getString(R.string.msg_select_store));
                }else{
                    // Skips showing the dialog once the activity is finishing.
                    if (!isFinishing()) {
                        confirmDialog.setTvContent(getString(R.string.msg_cm_submit));
                        confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled before posting to block repeat submissions; each
                                // response callback enables it again.
                                tvSubmitAppointment.setEnabled(false);
                                postAppointmentData();
                            }
                        });
                        confirmDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Sends the date of the last list load with the chosen slot id and store id.
     */
    private void postAppointmentData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.TimeKey, time);
        map.put(WebConfig.TimeIdKey,timeId);
        map.put(WebConfig.StoreIdKey, String.valueOf(storeId));
        postData(WebConfig.GetAddAppointmentUrl, map, new Y_NetWorkSimpleResponse<AppointmentBean>() {
            @Override
            public void successResponse(AppointmentBean bean) {
                dismissNetWorkState();
                tvSubmitAppointment.setEnabled(true);
                if (bean.getCode()==WebConfig.successCode){
                    Intent intentData=new Intent();
                    // The result is set before finish so the caller's onActivityResult receives
                    // RESULT_OK. The success screen is then started with storeId under ValNameKey.
                    setResult(RESULT_OK,intentData);
                    finish();
                    Bundle bundle=new Bundle();
                    bundle.putInt(StringConfig.ValNameKey,storeId);
                    startAct(AppointmentSuccessActivity.class,bundle);
                }else{
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
                tvSubmitAppointment.setEnabled(true);
            }

            @Override
            public void endResponse() {
                tvSubmitAppointment.setEnabled(true);
                showToast(getString(R.string.msg_network_err));
                dismissNetWorkState();
            }
        }, AppointmentBean.class);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Opens the single-pick slot dialog filled by loadSelectList.
        livAppointmentTime.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    selectListDialog.setTvSelectTitle(getString(R.string.hint_select_appointment_time));
                    selectListDialog.show();
                }
            }
        });
        selectListDialog.setOnSelectListListener(new SelectListDialog.OnSelectListListener() {
            @Override
            public void onSelect(SelectListDialog view, String selectKey, String selectVaL) {
                // The shown key text goes into the time item, and the val (the slot id) becomes
                // timeId.
                livAppointmentTime.setTvItemContent(selectKey);
                timeId=selectVaL;
            }
        });
        // Any day tap reloads slots for the adapter's newly selected day.
        calendarListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                getAppointmentListData();
            }
        });
    }

    /**
     * 加载日历标题
     */
    private void loadCalendarTitle() {
        // Cleared first so a repeat call doesn't add a second row of headers.
        llCalendarTitle.removeAllViews();
        String[] calendarTitle = getResources().getStringArray(R.array.calendar_title_list);
        // Weight 1 on every header gives each weekday column an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (String title : calendarTitle) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(lp);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setText(title);
            llCalendarTitle.addView(textView);
        }
    }

    private void loadCalendar() {
        List<CalendarListBean> calendarListBeans = calendarUtils.getCalendarList();
        calendarListAdapter.setData(calendarListBeans);
        String showDate = getString(R.string.title_month);
        // The title_month format is filled with the month number of the page currently shown.
        showDate = String.format(showDate, calendarUtils.getMonth());
        tbvTitleBar.setTitleText(showDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (resultCode==RESULT_OK&&data!=null){
                    // A -1 default means the result carried no store id, and it is then ignored.
                    int id=data.getIntExtra(WebConfig.StoreIdKey,-1);
                    if (id!=-1){
                        storeId=id;
                        getAppointmentListData();
                    }
                }
                break;
        }
    }
}
