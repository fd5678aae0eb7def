/*
 * Generic RecyclerView adapter that inflates the same layout for every row and hands each item,
 * with its position, to the subclass's three-argument onBindViewHolder. It keeps its own copy of
 * the items; refresh replaces that copy and redraws every row. Row clicks go through
 * SmartViewHolder to the AdapterView listener given at construction.
 */
package com.prireren.ztgyclients.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 适配器基类: 每项用同一个布局, 由子类绑定数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final int layoutId;
    private final AdapterView.OnItemClickListener listener;
    private final List<T> list;

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        // The collection is copied, so later changes to the caller's collection show up only after
        // refresh. A null collection throws here.
        this.list = new ArrayList<>(collection);
        this.layoutId = layoutId;
        this.listener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * notifyDataSetChanged redraws every row without per-item animation. Returning this lets calls
     * be chained.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        list.clear();
        list.addAll(collection);
        notifyDataSetChanged();
        return this;
    }
}
