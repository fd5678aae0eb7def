/*
 * ViewHolder that makes its whole row clickable and reports taps to an
 * AdapterView.OnItemClickListener. It also has a chainable text setter for binding.
 */
package com.prireren.ztgyclients.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * RecyclerView 的 ViewHolder: 点击交给 AdapterView.OnItemClickListener
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final AdapterView.OnItemClickListener listener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    /**
     * The view is cast without a check, so id must name a TextView inside this row.
     */
    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // A tap while a layout is pending, or after the row was removed, yields NO_POSITION and is
        // dropped.
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            // null is passed because there is no AdapterView. The id is RecyclerView's item id,
            // which is NO_ID unless the adapter has stable ids.
            listener.onItemClick(null, itemView, position, getItemId());
        }
    }
}
