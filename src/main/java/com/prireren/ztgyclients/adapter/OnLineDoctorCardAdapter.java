/*
 * Fills the grid cells of one banner card, with one cell per online doctor in the list it is
 * given. Each cell shows the doctor's portrait, real name and section name. Rows are recycled
 * through a tag-stored view holder. The click handler matches no view id, so it does nothing.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.OnLineDoctorListBean;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.List;

/**
 *
 * 轮播卡片中的在线医生网格适配器
 */
public class OnLineDoctorCardAdapter extends SimpleAdapter<OnLineDoctorListBean.ResultBean.ListBean> {

    public OnLineDoctorCardAdapter(Context context,List<OnLineDoctorListBean.ResultBean.ListBean> data) {
        super(context,data);
    }

    private class ViewHolder {
        private ImageView ivUserHead;
        private TextView tvNickName;
        private TextView tvSexInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflation and view lookup happen only for a fresh cell; a reused cell takes its holder
        // back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_onlinedoctor_layout, parent, false);
            viewHolder.ivUserHead = findViewById(convertView, R.id.iv_UserHead, false);
            viewHolder.tvNickName = findViewById(convertView, R.id.tv_NickName, false);
            viewHolder.tvSexInfo = findViewById(convertView, R.id.tv_SexInfo, false);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Unlike the visit-record list, this call to load passes an extra true argument.
        PicGlideLoadUtils.load(context, data.get(position).getPortrait(),viewHolder.ivUserHead,true);
        viewHolder.tvNickName.setText(data.get(position).getReal_name());
        // The view named tvSexInfo receives the section name, not any sex field.
        viewHolder.tvSexInfo.setText(data.get(position).getSection_name());
        return convertView;
    }


}
