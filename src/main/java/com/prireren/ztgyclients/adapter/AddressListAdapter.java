/*
 * Binds a list of address entries to item rows and turns taps on each row's controls into actions:
 * set as default, delete after a confirmation, edit, or pick the row. getView stores each row's
 * position as a tag on its tappable children, and onClick reads that tag back to find the entry in
 * the shared data list. Setting the default and deleting both go through postDelAddressDefData,
 * which posts one request and changes the in-memory list and redraws only on success. The context
 * must be a BaseActivity, because it is cast to one to show progress and to start the edit screen.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.activity.my.AddressAddActivity;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AddressListBean;
import com.prireren.ztgyclients.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressListAdapter extends SimpleAdapter<AddressListBean.ResultBean.ListBean> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One dialog is created per adapter and reused for every delete; each delete tap replaces its
     * button listener, so the listener always holds the position of the latest tapped row.
     */
    private ConfirmDialog confirmDialog;

    public AddressListAdapter(Context context, List<AddressListBean.ResultBean.ListBean> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_IsDefault:
            case R.id.tv_SetDefault:
                //设置默认
                final int defPos = (int) view.getTag();
                // The position is the tag that getView set on the tapped view; true asks the
                // request to mark that entry as the default.
                postDelAddressDefData(defPos, true);
                break;
            case R.id.iv_Delete:
            case R.id.tv_Delete:
                //删除
                final int delPos = (int) view.getTag();
                confirmDialog.setTvContent(context.getString(R.string.msg_cm_del));
                // The request is sent only when the dialog button is pressed; dismissing the
                // dialog any other way leaves the list unchanged.
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        postDelAddressDefData(delPos, false);
                    }
                });
                confirmDialog.show();
                break;
            case R.id.iv_Edit:
            case R.id.tv_Edit:
                //编辑
                final int ePos = (int) view.getTag();
                Bundle bundle = new Bundle();
                // The edit screen gets the entry's id and all of its current fields, each under
                // its WebConfig key, plus the value 11 passed to startAct.
                bundle.putInt(WebConfig.IdKey, data.get(ePos).getId());
                bundle.putString(WebConfig.User_NameKey, data.get(ePos).getUser_name());
                bundle.putString(WebConfig.PhoneKey, data.get(ePos).getUser_phone());
                bundle.putString(WebConfig.ProvinceKey, data.get(ePos).getProvince());
                bundle.putString(WebConfig.CityKey, data.get(ePos).getCity());
                bundle.putString(WebConfig.AreaKey, data.get(ePos).getArea());
                bundle.putString(WebConfig.AddressKey, data.get(ePos).getAddress());

                ((BaseActivity) context).startAct(AddressAddActivity.class, bundle, 11);
                break;
            // The row container gets no tag in getView, so the position is read from its tv_Name
            // child, which does.
            case R.id.rl_AddressItem:
                //选中
                int pos = (int) view.findViewById(R.id.tv_Name).getTag();
                if (onItemClickListener != null) {
                    // The parts are joined with no separator, so province "Zhejiang", city
                    // "Hangzhou", area "Xihu" and address "No.1" give "ZhejiangHangzhouXihuNo.1";
                    // a null part appends "null".
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(data.get(pos).getProvince());
                    stringBuffer.append(data.get(pos).getCity());
                    stringBuffer.append(data.get(pos).getArea());
                    stringBuffer.append(data.get(pos).getAddress());
                    onItemClickListener.onClick(pos, data.get(pos).getId(), stringBuffer.toString());
                }
                break;
        }
    }

    public String getNameByPos(int pos) {
        String name = "";
        // A position at or past the end of the list returns an empty string instead of throwing.
        if (pos < data.size()) name = data.get(pos).getUser_name();
        return name;
    }

    public String getPhoneByPos(int pos) {
        String phone = "";
        if (pos < data.size()) phone = data.get(pos).getUser_phone();
        return phone;
    }

    /**
     * Default and delete share one endpoint; the only difference in the request is whether
     * Is_Default is sent as "1". The list is changed only inside successResponse, so a failed
     * request leaves the rows as they were.
     */
    private void postDelAddressDefData(final int pos, final boolean isDef) {
        ((BaseActivity) context).showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.IdKey, String.valueOf(data.get(pos).getId()));
        if (isDef) map.put(WebConfig.Is_DefaultKey, "1");

        BaseActivity.postData(WebConfig.PostDeleteDefUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                ((BaseActivity) context).dismissNetWorkState();
                showToast(message);
                if (isDef) {
                    // All entries are cleared first so that only one entry is the default
                    // afterwards; for example, with three entries and pos 2 the flags end as "0",
                    // "0", "1".
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setIs_default("0");
                    }
                    data.get(pos).setIs_default("1");
                } else {
                    // Removing the entry shifts every later entry down by one, and the redraw that
                    // follows gives their views the new position tags.
                    data.remove(pos);
                }
                AddressListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void failResponse(JSONObject jsonObject, String message) {
                ((BaseActivity) context).dismissNetWorkState();
                showToast(message);
            }

            // endResponse is handled as a network error: the progress indicator is hidden and a
            // generic error message is shown.
            @Override
            public void endResponse() {
                ((BaseActivity) context).dismissNetWorkState();
                showToast(context.getString(R.string.msg_network_err));
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; its holder is stored as the
        // view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_layout, viewGroup, false);
            // true is passed exactly for the views whose ids onClick handles; the plain text
            // fields get false.
            viewHolder.ivIsDefault = findViewById(convertView, R.id.iv_IsDefault, true);
            viewHolder.ivDelete = findViewById(convertView, R.id.iv_Delete, true);
            viewHolder.ivEdit = findViewById(convertView, R.id.iv_Edit, true);
            viewHolder.tvName = findViewById(convertView, R.id.tv_Name, false);
            viewHolder.tvPhone = findViewById(convertView, R.id.tv_Phone, false);
            viewHolder.tvAddress = findViewById(convertView, R.id.tv_Address, false);

            viewHolder.tvSetDefault = findViewById(convertView, R.id.tv_SetDefault, true);
            viewHolder.tvDelete = findViewById(convertView, R.id.tv_Delete, true);
            viewHolder.tvEdit = findViewById(convertView, R.id.tv_Edit, true);

            viewHolder.rlAddressItem = findViewById(convertView, R.id.rl_AddressItem, true);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(data.get(position).getUser_name());
        viewHolder.tvPhone.setText(data.get(position).getUser_phone());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(data.get(position).getProvince());
        stringBuffer.append(data.get(position).getCity());
        stringBuffer.append(data.get(position).getArea());
        stringBuffer.append(data.get(position).getAddress());
        viewHolder.tvAddress.setText(stringBuffer.toString());

        // Only the exact string "1" shows the selected icon; "0", null or any other value shows
        // the unselected one.
        if ("1".equals(data.get(position).getIs_default())) {
            viewHolder.ivIsDefault.setImageResource(R.mipmap.fxk_sel);
        } else {
            viewHolder.ivIsDefault.setImageResource(R.mipmap.fxk_nor);
        }

        // Tags are set again on every bind because a recycled row may now show a different
        // position; a stale tag would act on the wrong entry.
        viewHolder.tvName.setTag(position);
        viewHolder.ivEdit.setTag(position);
        viewHolder.tvEdit.setTag(position);
        viewHolder.tvDelete.setTag(position);
        viewHolder.ivDelete.setTag(position);
        viewHolder.ivIsDefault.setTag(position);
        viewHolder.tvSetDefault.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivIsDefault, ivDelete, ivEdit;
        private TextView tvName, tvPhone, tvAddress;
        private TextView tvSetDefault, tvDelete, tvEdit;
        private RelativeLayout rlAddressItem;
    }
}
