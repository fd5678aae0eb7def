/*
 * List adapter for picking KeyVal items by tapping rows, either as a single choice (selectMaxItem
 * 1) or up to a maximum count. The selection is kept in each KeyVal's select flag. getSelectKey
 * and getSelectVal read it back by joining the flagged items. getView colours each row by its flag
 * and tags the row with its position, which onClick uses to find the tapped item.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.KeyVal;

import java.util.List;

/**
 * 选择列表: 显示 keyName, 点击切换选中(最多选 selectMaxItem 项, 1 为单选), 回调 onClick(位置, 0, keyName)
 */
public class SelectListAdapter extends SimpleAdapter<KeyVal> {
    private OnItemClickListener onItemClickListener;
    /**
     * At 1, a tap moves the single selection; at larger values, taps toggle items until the
     * maximum is reached.
     */
    private int selectMaxItem = 1;

    public SelectListAdapter(Context context, List<KeyVal> data) {
        super(context, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectMaxItem(int selectMaxItem) {
        this.selectMaxItem = selectMaxItem;
    }

    /** 选中项的 keyName, 多项以","分隔 */
    public String getSelectKey() {
        return joinSelected(true);
    }

    /** 选中项的 valName, 多项以","分隔 */
    public String getSelectVal() {
        return joinSelected(false);
    }

    private String joinSelected(boolean isKey) {
        StringBuilder builder = new StringBuilder();
        for (KeyVal keyVal : data) {
            if (keyVal.isSelect()) {
                builder.append(builder.length() > 0 ? "," : "").append(isKey ? keyVal.getKeyName() : keyVal.getValName());
            }
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        // getView sets the tag on every bind, so a recycled row reports its current position.
        int pos = (int) v.getTag();
        KeyVal keyVal = data.get(pos);
        // Items that cannot be selected ignore taps, and the listener is not called for them.
        if (!keyVal.isCanSelect()) {
            return;
        }
        // In single choice every flag is cleared before the tapped item is set, so tapping the
        // item already selected keeps it selected.
        if (selectMaxItem == 1) {
            for (KeyVal item : data) {
                item.setSelect(false);
            }
            keyVal.setSelect(true);
        } else if (keyVal.isSelect()) {
            keyVal.setSelect(false);
        } else if (getSelectKey().split(",").length < selectMaxItem || getSelectKey().isEmpty()) {
            keyVal.setSelect(true);
        }
        notifyDataSetChanged();
        // The listener is called after every tap on a selectable item, even when the maximum
        // blocked the change, and receives the tapped item's key.
        if (onItemClickListener != null) {
            onItemClickListener.onClick(pos, 0, keyVal.getKeyName());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The click listener is attached only when the row is created; recycled rows keep it.
            convertView.setOnClickListener(this);
        }
        KeyVal keyVal = data.get(position);
        TextView tvName = (TextView) convertView;
        tvName.setText(keyVal.getKeyName());
        // The selected state takes priority, then selectable items in black, and any other item
        // uses userid_text.
        int color = keyVal.isSelect() ? R.color.main_color_new : keyVal.isCanSelect() ? R.color.black : R.color.userid_text;
        tvName.setTextColor(context.getResources().getColor(color));
        convertView.setTag(position);
        return convertView;
    }
}
