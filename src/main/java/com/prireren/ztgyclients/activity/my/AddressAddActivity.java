/*
 * Screen for entering an address and sending it to the server, either as a new address or as an
 * edit of an existing one. initData reads an id extra, and when it is not -1 the other extras
 * prefill the fields and the region; that id later switches the request to the edit URL. Province,
 * city and area live in fields that are set from those extras or from the SelectAddressActivity
 * result, and setShowAddress joins them into the area row. widgetClick checks the fields in order
 * and stops at the first failure with a toast. Only when every check passes does postAddressData
 * send the map; on success the screen returns RESULT_OK and closes.
 */
package com.prireren.ztgyclients.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.utils.StringUtils;
import com.prireren.ztgyclients.view.EditItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地址添加页面
 */

public class AddressAddActivity extends BaseActivity {

    private EditItemView eivReceiver;
    private EditItemView eivPhone;
    private EditItemView eivArea;
    private EditItemView eivAddressDesc;
    private TextView tvSubmit;

    /**
     * Region parts of the address. Province and city must be non-empty to submit; area is optional
     * and is left out of the request when null.
     */
    private String province;
    private String city;
    private String area;
    /**
     * -1 means add mode. Any other value is the address being edited and is sent as the id
     * parameter to the edit URL.
     */
    private int id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addressadd_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_my_address));
        eivReceiver = findViewById(R.id.eiv_Receiver, false);
        eivPhone = findViewById(R.id.eiv_Phone, false);
        eivArea = findViewById(R.id.eiv_Area, false);
        eivAddressDesc = findViewById(R.id.eiv_AddressDesc, false);
        tvSubmit = findViewById(R.id.tv_Submit, true);

        // A missing id extra yields -1, so opening this screen without extras means adding a new
        // address.
        id = getIntent().getIntExtra(WebConfig.IdKey, -1);
        if (id != -1) {
            String name = getIntent().getStringExtra(WebConfig.User_NameKey);
            String phone = getIntent().getStringExtra(WebConfig.PhoneKey);
            province = getIntent().getStringExtra(WebConfig.ProvinceKey);
            city = getIntent().getStringExtra(WebConfig.CityKey);
            area = getIntent().getStringExtra(WebConfig.AreaKey);
            String address = getIntent().getStringExtra(WebConfig.AddressKey);

            eivReceiver.setContent(name);
            eivPhone.setContent(phone);
            eivAddressDesc.setContent(address);

            // Shows the province, city and area extras just read in the area row.
            setShowAddress();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        eivArea.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is matched in onActivityResult to take the picked region.
                startAct(SelectAddressActivity.class, 10);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Submit:
                //提交地址信息
                String name = eivReceiver.getEtContent();
                if(name.isEmpty()){
                    showToast(eivReceiver.getEtHint());
                    return;
                }
                // Rejects a name shorter than NickNameMinLen or longer than NickNameMaxLen; this
                // runs only after the empty check has passed.
                if(name.length()<StringConfig.NickNameMinLen
                        || name.length()>StringConfig.NickNameMaxLen){
                    showToast(getString(R.string.msg_name_len));
                    return;
                }
                String phone = eivPhone.getEtContent();
                if(phone.isEmpty()){
                    showToast(eivPhone.getEtHint());
                    return;
                }
                if(!StringUtils.isMobileNum(phone)){
                    showToast(getString(R.string.msg_phone_err));
                    return;
                }
                String addressDesc = eivAddressDesc.getEtContent();
                if(addressDesc.isEmpty()){
                    showToast(eivAddressDesc.getEtHint());
                    return;
                }
                if(addressDesc.length()<StringConfig.AddressDescMinLen){
                    showToast(getString(R.string.msg_address_desc_len));
                    return;
                }
                // Null means no region was picked or passed in. Turning null into an empty string
                // lets one isEmpty check cover both cases and keeps null out of the request map.
                province =((province==null)?"":province);
                city =((city==null)?"":city);
                if(province.isEmpty()||city.isEmpty()){
                    showToast(getString(R.string.hint_input_area));
                    return;
                }

                // Disabled to block repeat submits while the request runs; each of the three
                // callbacks enables it again.
                tvSubmit.setEnabled(false);
                postAddressData();
                break;
        }
    }

    private void postAddressData(){
        showNetWorkState();
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.User_NameKey,eivReceiver.getEtContent());
        map.put(WebConfig.User_PhoneKey,eivPhone.getEtContent());
        map.put(WebConfig.ProvinceKey,province);
        map.put(WebConfig.CityKey,city);
        // Area is only sent when present, so a region with no area submits province and city
        // alone.
        if(area!=null){
            map.put(WebConfig.AreaKey,area);
        }
        map.put(WebConfig.AddressKey,eivAddressDesc.getEtContent());

        // Add mode posts to PostAddressUrl; in edit mode the edit URL is used and the id is added
        // as a string.
        String url = WebConfig.PostAddressUrl;
        if(id!=-1){
            url = WebConfig.PostEditAddressUrl;
            map.put(WebConfig.IdKey,String.valueOf(id));
        }

        postData(url, map, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                dismissNetWorkState();
                tvSubmit.setEnabled(true);

                Intent intentData = new Intent();
                // The empty result intent only signals success; AddressListActivity reloads its
                // list when it gets RESULT_OK for request code 11.
                setResult(RESULT_OK, intentData);
                finish();
            }

            @Override
            public void failResponse(JSONObject response, String msg) {
                dismissNetWorkState();
                tvSubmit.setEnabled(true);
                showToast(msg);
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                tvSubmit.setEnabled(true);
                showToast(getString(R.string.msg_network_err));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // If the pick was cancelled or returned no data, the previous region stays.
                if (resultCode == RESULT_OK && data != null) {
                    province = data.getStringExtra(WebConfig.ProvinceKey);
                    city = data.getStringExtra(WebConfig.CityKey);
                    area = data.getStringExtra(WebConfig.AreaKey);
                    setShowAddress();
                }
                break;
        }
    }

    /**
     * Joins the parts with no separator, e.g. province A, city B and area C show as ABC; a null
     * area is skipped.
     */
    private void setShowAddress(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(province);
        stringBuffer.append(city);
        if (area != null)
            stringBuffer.append(area);
        eivArea.setContent(stringBuffer.toString());
    }
}
