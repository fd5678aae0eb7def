/*
 * Shows a list of visit records, one row per entry, using the view-holder pattern so recycled rows
 * skip inflation and view lookup. getView fills each row with the avatar, name, section name and
 * end time from the entry at that position. An adapter-wide type chosen through setType decides
 * whether the chat-length line is also filled. The click handler matches no view id, so taps on
 * the row root do nothing here.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.MedicalRecordBean;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.List;

/**
 *
 * 就诊列表适配器
 */
public class MedicalRecordListAdapter extends SimpleAdapter<MedicalRecordBean.ResultBean.ListBean> {

    public MedicalRecordListAdapter(Context context, List<MedicalRecordBean.ResultBean.ListBean> data) {
        super(context, data);
    }

    private class ViewHolder {
        private RelativeLayout rlRecordItem;
        private ImageView ivUserHead;
        private TextView tvName;
        private TextView tvDepartment;
        private TextView tvDateTime;
        private TextView tvTimeCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Defaults to -1, so the chat-length text is only set after setType(2) is called. The value
     * applies to every row, not to single entries.
     */
    private int type = -1;

    /**
     * 设置适配器类型
     * @param type 为2时显示聊天时长
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once, with the holder stored as the row's
        // tag; a recycled row gets its holder back from that tag.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medicalrecords_layout, parent, false);
            // Only the row root is looked up with true; the other views are looked up with false.
            viewHolder.rlRecordItem = findViewById(convertView, R.id.rl_RecordItem, true);
            viewHolder.ivUserHead = findViewById(convertView, R.id.iv_UserHead, false);
            viewHolder.tvName = findViewById(convertView, R.id.tv_Name, false);
            viewHolder.tvDepartment = findViewById(convertView, R.id.tv_Department, false);
            viewHolder.tvDateTime = findViewById(convertView, R.id.tv_DateTime, false);
            viewHolder.tvTimeCount = findViewById(convertView, R.id.tv_TimeCount, false);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Every bind sets all four fields again, because a recycled row still shows the values of
        // the entry it last displayed.
        PicGlideLoadUtils.load(context, data.get(position).getPortrait(), viewHolder.ivUserHead);
        viewHolder.tvName.setText(data.get(position).getReal_name());
        viewHolder.tvDepartment.setText(data.get(position).getSection_name());
        viewHolder.tvDateTime.setText(data.get(position).getEnd_time());

        // When type is not 2, tvTimeCount is never written here, so it keeps whatever the inflated
        // layout or an earlier bind gave it.
        if(type==2){
            String chatCount=context.getString(R.string.title_chat_length);
            // The title_chat_length resource serves as a format string with one argument, the
            // entry's call_time.
            chatCount=String.format(chatCount,data.get(position).getCall_time());
            viewHolder.tvTimeCount.setText(chatCount);
        }

        return convertView;
    }





}
