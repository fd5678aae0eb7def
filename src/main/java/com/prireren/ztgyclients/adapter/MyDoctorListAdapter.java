/*
 * Binds doctor entries to rows showing each doctor's name, marked online or offline when a
 * separate online-doctor list has been supplied. getView stores each row's position as the tag of
 * its name view. onClick reads that tag back from the clicked row to pick the doctor, updates the
 * Rong user info, and opens a private RongIM conversation keyed by the doctor id. An optional
 * input JSON string, set beforehand, is merged into the conversation title for the next click
 * only.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.MyDoctorListBean;
import com.prireren.ztgyclients.entity.OnLineDoctorListBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MyDoctorListAdapter extends SimpleAdapter<MyDoctorListBean.ResultBean.ListBean> {


    /**
     * Pending input text, where empty means none. It is consumed and reset by the next row click.
     */
    private String inputJson = "";
    public MyDoctorListAdapter(Context context, List<MyDoctorListBean.ResultBean.ListBean> data) {
        super(context, data);
    }

    private class ViewHolder {
        private LinearLayout llDoctor;
        private TextView tvDoctorName;
    }

    /**
     * Doctors currently online, matched to rows by real name. A null or empty list leaves rows
     * with no status suffix or colour change.
     */
    List<OnLineDoctorListBean.ResultBean.ListBean> listBeans;

    public List<OnLineDoctorListBean.ResultBean.ListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<OnLineDoctorListBean.ResultBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public void setInputJson(String inputJson) {
        this.inputJson = inputJson;
    }

    public String getInputJson() {
        return inputJson;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Doctor:
                // The position tag that getView set on the name view inside this row identifies
                // which entry was tapped.
                int pos = (int) v.findViewById(R.id.tv_DoctorName).getTag();
                String dName;
                if (inputJson != null && inputJson.length() > 0) {
                    dName = AppUtils.addInputJsonTitle(inputJson, data.get(pos).getReal_name());
                    // Cleared so the merged title applies to one conversation only; later clicks
                    // use the plain name.
                    inputJson = "";
                } else
                    dName = data.get(pos).getReal_name();

                // 更新用户信息
                AppUtils.UpdateRongUserInfo(data.get(pos).getDoctorId(),data.get(pos).getReal_name(),
                        data.get(pos).getPortrait());
                // The target id is the doctor id turned into a string, and the title is dName,
                // either plain or merged.
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, String.valueOf(data.get(pos).getDoctorId()), dName);
                break;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        LogerUtils.debug("listBeans getView" + listBeans);
        // A new row is inflated and its views are cached in a ViewHolder tag, while a recycled row
        // reuses its cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mydoctor_layout, parent, false);
            viewHolder.llDoctor = findViewById(convertView, R.id.ll_Doctor, true);
            viewHolder.tvDoctorName = findViewById(convertView, R.id.tv_DoctorName, false);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // The plain name is set first so the suffix added below never piles onto a recycled row's
        // old text.
        viewHolder.tvDoctorName.setText(data.get(position).getReal_name());
        LogerUtils.debug("listBeans " + listBeans);
        if (listBeans != null && !listBeans.isEmpty()) {
            LogerUtils.debug("listBeans " + listBeans.size());
            boolean isOnline = false;
            for (OnLineDoctorListBean.ResultBean.ListBean bean : listBeans) {

                // Linear scan by real name that stops at the first match; without a match the row
                // is shown offline.
                if (data.get(position).getReal_name().equals(bean.getReal_name())) {
                    LogerUtils.debug("getReal_name " + data.get(position).getReal_name() + " " + bean.getReal_name());
                    isOnline = true;
                    break;
                }
            }
            if (isOnline) {
                viewHolder.tvDoctorName.setTextColor(context.getResources().getColor(R.color.main_color_new));
                viewHolder.tvDoctorName.setText(viewHolder.tvDoctorName.getText() + "   (在线)");
            } else {
                viewHolder.tvDoctorName.setTextColor(context.getResources().getColor(R.color.userid_text));
                viewHolder.tvDoctorName.setText(viewHolder.tvDoctorName.getText() + "   (离线)");
            }
        }
        // The row is re-tagged on every bind, recycled rows included, so onClick resolves the
        // row's current position.
        viewHolder.tvDoctorName.setTag(position);
        return convertView;
    }
}
