/*
 * Shows stores in two-line platform rows, name above and joined address below, and forwards row
 * taps to one optional listener. getView writes each row's position into its tag, and onClick
 * reads that tag back to fetch the store's id and name from the inherited data list.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.AppointmentBean;

import java.util.List;

/**
 * 门店列表: 点击回调 onClick(位置, 门店id, 门店名)
 */
public class StoreListAdapter extends SimpleAdapter<AppointmentBean.ResultBean.StoreBean> {
    private OnItemClickListener onItemClickListener;

    public StoreListAdapter(Context context, List<AppointmentBean.ResultBean.StoreBean> data) {
        super(context, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * With three stores, indexes 0 to 2 return a store, while -1 or 3 return null rather than
     * throwing.
     */
    public AppointmentBean.ResultBean.StoreBean getBeanByIndex(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onClick(pos, data.get(pos).getId(), data.get(pos).getStore_name());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated only when no recycled row is offered, so the click listener is
            // attached once per row view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            convertView.setOnClickListener(this);
        }
        AppointmentBean.ResultBean.StoreBean bean = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getStore_name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
        // The tag is reset on every bind because a recycled row may now show another position, and
        // onClick unboxes this Integer.
        convertView.setTag(position);
        return convertView;
    }
}
