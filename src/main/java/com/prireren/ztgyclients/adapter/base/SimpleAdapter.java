package com.prireren.ztgyclients.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * @ class    com.prireren.ztgyclients.adapter.base.SimpleAdapter
 * @ describe 列表适配器基类, 点击交给 onClick
 */
public abstract class SimpleAdapter<T> extends BaseAdapter implements View.OnClickListener {
    protected Context context;
    protected List<T> data;

    public SimpleAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount and addData never meet null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** 使用传入的集合作为数据 */
    public void setData(List<T> list) {
        // The caller's list is held as is, not copied; later changes to it show after the next
        // notifyDataSetChanged.
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            // Appends into the held list, so a list passed in must accept addAll.
            data.addAll(list);
        }
        // Notifies even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are added before others.
        return position;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(View parent, int id, boolean click) {
        V view = parent.findViewById(id);
        if (click && view != null) {
            // Clicks on such views reach this adapter's onClick.
            view.setOnClickListener(this);
        }
        return view;
    }

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
