/*
 * Supplies the page view for each banner card. createView inflates the card layout and keeps its
 * expandable grid. onBind then puts that card's list of doctors into the grid through a fresh
 * OnLineDoctorCardAdapter. onBind relies on createView having run first, because the grid field is
 * only assigned there.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.entity.OnLineDoctorListBean;
import com.prireren.ztgyclients.view.MyExpandGridView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/** 轮播图中在线医生Card网格视图的持有者 */
public class OnLineDoctorCardViewHolder implements MZViewHolder<List<OnLineDoctorListBean.ResultBean.ListBean>> {

    private MyExpandGridView megvGridView;

    @Override
    public View createView(Context context) {
        // Inflating with a null parent leaves layout params to whoever attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_onlinedoctorcard_layout, null);
        megvGridView=view.findViewById(R.id.megv_GridView);
        return view;
    }

    @Override
    public void onBind(Context context, int position, List<OnLineDoctorListBean.ResultBean.ListBean> data) {
        // Each bind builds a new adapter around the list for that page instead of updating the old
        // one.
        OnLineDoctorCardAdapter onLineDoctorCardAdapter = new OnLineDoctorCardAdapter(context, data);
        megvGridView.setAdapter(onLineDoctorCardAdapter);

    }


}
