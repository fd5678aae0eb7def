package com.prireren.ztgyclients.activity.home;

import android.text.Html;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AppointmentInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc   : 预约成功
 */

public class AppointmentSuccessActivity extends BaseActivity {
    private TextView tvSuccessText, tvLocalName, tvLocalAddress,tvContact;
    private int id=-1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_appointmentsuccess_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_appointment_desc));
        tvSuccessText = findViewById(R.id.tv_SuccessText, false);
        tvContact=findViewById(R.id.tv_Contact, false);
        tvLocalName = findViewById(R.id.tv_LocalName, false);
        tvLocalAddress = findViewById(R.id.tv_LocalAddress, false);

        String contactText=getString(R.string.title_contact_phone);
        // The contact number string is inserted into the format text, which is rendered as HTML.
        contactText=String.format(contactText,getString(R.string.title_contact_number));
        tvContact.setText(Html.fromHtml(contactText));

        id = getIntent().getIntExtra(StringConfig.ValNameKey, -1);
        // -1 means no id was passed.
        if (id == -1) {
            showToast(getString(R.string.msg_val_err));
            finish();
        }
        getReserveSuccessInfoData();
    }

    private void getReserveSuccessInfoData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        // The id from the intent is sent under StoreIdKey.
        map.put(WebConfig.StoreIdKey, String.valueOf(id));
        postData(WebConfig.GetReserveSuccessUrl, map, new Y_NetWorkSimpleResponse<AppointmentInfoBean>() {
            @Override
            public void successResponse(AppointmentInfoBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    AppointmentInfoBean.ResultBean.StoreBean storeBean = bean.getResult().getStore();
                    // If the store or time is null, its views are left as laid out.
                    if (storeBean != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(storeBean.getProvince());
                        stringBuffer.append(storeBean.getCity());
                        stringBuffer.append(storeBean.getArea());
                        stringBuffer.append(storeBean.getAddress());
                        tvLocalAddress.setText(stringBuffer.toString());
                        tvLocalName.setText(storeBean.getStore_name());
                    }
                    AppointmentInfoBean.ResultBean.TimeBean timeBean = bean.getResult().getTime();
                    if (timeBean != null) {
                        // Builds "date start~end", e.g. date D, "09:00" and "10:00" give "D
                        // 09:00~10:00".
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(timeBean.getReserve_date());
                        stringBuffer.append(" ");
                        stringBuffer.append(timeBean.getReserve_start_time());
                        stringBuffer.append("~");
                        stringBuffer.append(timeBean.getReserve_end_time());

                        String successText=getString(R.string.msg_appointment_success);
                        // The time text is inserted into the success message, which is rendered as
                        // HTML.
                        successText=String.format(successText,stringBuffer.toString());
                        tvSuccessText.setText(Html.fromHtml(successText));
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

            }
        }, AppointmentInfoBean.class);
    }
}
