/*
 * Shows health records, each row with a formatted visit date and a grid of images that can be
 * collapsed. getView tags iv_Hide with the row position. onClick reads that tag, flips the
 * record's hide flag and calls notifyDataSetChanged to rebind. When a row is open, a fresh
 * ImageListAdapter with a 40 gap, 3 columns, clickable images and FIT_XY scaling is put into its
 * grid. getListData exposes the same list the rows are drawn from.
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
import com.prireren.ztgyclients.entity.HealthRecordListBaen;
import com.prireren.ztgyclients.view.MyExpandGridView;

import java.util.List;

public class HealthRecordListAdapter extends SimpleAdapter<HealthRecordListBaen> {

    public HealthRecordListAdapter(Context context, List<HealthRecordListBaen> list) {
        super(context, list);
    }

    /**
     * Returns the adapter's own list reference, so changes made through it show up after the next
     * notifyDataSetChanged.
     */
    public List<HealthRecordListBaen> getListData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Hide:
                // Position comes from the tag getView set on this icon.
                int hPos = (int) v.getTag();
                data.get(hPos).setHide(!data.get(hPos).isHide());
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_healthrecord_layout, parent, false);
            viewHolder.ivHide = findViewById(convertView, R.id.iv_Hide, true);
            viewHolder.tvRecordDate = findViewById(convertView, R.id.tv_RecordDate, false);
            viewHolder.megvGridView = findViewById(convertView, R.id.megv_GridView, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String visitDate = context.getString(R.string.title_visit_date);
        // title_visit_date takes the record's date as its single format argument.
        visitDate = String.format(visitDate, data.get(position).getDate());
        viewHolder.tvRecordDate.setText(visitDate);
        if (data.get(position).isHide()) {
            // A collapsed row only hides the grid, and whatever adapter it last held stays
            // attached.
            viewHolder.megvGridView.setVisibility(View.GONE);
            viewHolder.ivHide.setImageResource(R.mipmap.btn_dakai);
        } else {
            viewHolder.megvGridView.setVisibility(View.VISIBLE);
            viewHolder.ivHide.setImageResource(R.mipmap.btn_shouh);
            // A new adapter is built on every bind of an open row. Each image is sized to (screen
            // width minus the 40 gap in pixels) divided by 3.
            ImageListAdapter imageListAdapter =
                    new ImageListAdapter(context, data.get(position).getImgList(), 40, 3, true);
            imageListAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.megvGridView.setAdapter(imageListAdapter);
        }
        // Set on every bind so a recycled icon carries the position it now shows.
        viewHolder.ivHide.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHide;
        private TextView tvRecordDate;
        private MyExpandGridView megvGridView;
    }
}
