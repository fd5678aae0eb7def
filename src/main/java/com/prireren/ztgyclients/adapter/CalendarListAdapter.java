/*
 * Supplies a grid of calendar cells, each with a day number (0 for an empty cell), a record flag
 * and a selection flag. setMonthRecord sets record flags from a list of timestamps, a tap selects
 * one cell and reports it to the listener, and getView draws the number, record marker and
 * highlight from these flags. All state lives in the shared data list, so each change is followed
 * by a redraw.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.CalendarListBean;
import com.prireren.ztgyclients.utils.AppUtils;

import java.util.List;

public class CalendarListAdapter extends SimpleAdapter<CalendarListBean> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CalendarListAdapter(Context context, List<CalendarListBean> data) {
        super(context, data);
    }

    /**
     * Record flags are only set here, never cleared, so calling this again for another set of
     * timestamps adds to the marks already present.
     */
    public void setMonthRecord(List<Long> selData) {
        for (int i = 0; i < selData.size(); i++) {

            // The string from AppUtils.getDateToString is parsed as an int and compared with every
            // cell's day; if parsing or anything else throws, that timestamp is skipped without
            // notice.
            try {
                int day = Integer.valueOf(AppUtils.getDateToString(selData.get(i)));
                for (int j = 0; j < data.size(); j++) {
                    if (day == data.get(j).getDateDay()) {
                        data.get(j).setRecord(true);
                    }
                }
            } catch (Exception e) {
            }
        }
        this.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_CalendarItem:
                int pos = (int) view.getTag();
                // Selecting the tapped cell's day clears every other selection first; tapping an
                // empty cell (day 0) leaves nothing selected.
                selectDay(data.get(pos).getDateDay());
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The listener gets the cell position, 0 as the id and the day as text, so an
                    // empty cell reports "0".
                    onItemClickListener.onClick(pos, 0, String.valueOf(data.get(pos).getDateDay()));
                }
                break;
        }
    }

    /**
     * Returns the day of the first selected cell, or -1 when no cell is selected.
     */
    public int getSelectDay() {
        int selDay = -1;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                selDay = data.get(i).getDateDay();
                break;
            }
        }
        return selDay;
    }

    private void selectDay(int day) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
            if (day == data.get(i).getDateDay()) {
                // Days of 0 or less are never selected, so empty padding cells cannot be
                // highlighted even when they match.
                if (day > 0) data.get(i).setSelect(true);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_layout, viewGroup, false);
            viewHolder.rlCalendarItem = findViewById(convertView, R.id.rl_CalendarItem, true);
            viewHolder.tvDateName = findViewById(convertView, R.id.tv_DateName, false);
            viewHolder.vSelectState = findViewById(convertView, R.id.v_SelectState, false);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A day of 0 is drawn as blank text.
        if (data.get(position).getDateDay() != 0) {
            viewHolder.tvDateName.setText(String.valueOf(data.get(position).getDateDay()));
        } else {
            viewHolder.tvDateName.setText("");
        }
        if (data.get(position).isRecord()) {
            viewHolder.vSelectState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vSelectState.setVisibility(View.GONE);
        }

        // The background and text colour are set in both branches, so a recycled cell never keeps
        // the highlight of the cell it showed before.
        if (data.get(position).isSelect()) {
            viewHolder.rlCalendarItem.setBackground(context.getResources().getDrawable(R.drawable.calendar_select_bg));
            viewHolder.tvDateName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.rlCalendarItem.setBackground(null);
            viewHolder.tvDateName.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The position tag is set again on each bind so that onClick looks up the cell this view
        // shows now.
        viewHolder.rlCalendarItem.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout rlCalendarItem;
        private TextView tvDateName;
        private View vSelectState;
    }
}
