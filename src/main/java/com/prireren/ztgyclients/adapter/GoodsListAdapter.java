/*
 * Lists drug records as read-only rows showing thumbnail, name, formatted price and quantity.
 * getView inflates a row only when no recycled view is passed in and otherwise rebinds the cached
 * ViewHolder. onClick handles no view ids.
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
import com.prireren.ztgyclients.entity.DrugInfoBean;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.List;

/**
 * 功能描述：已领用物品列表
 */

public class GoodsListAdapter extends SimpleAdapter<DrugInfoBean.ResultBean> {

    public GoodsListAdapter(Context context, List<DrugInfoBean.ResultBean> list) {
        super(context, list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with false takes layout parameters from the list without attaching
            // the row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsinfo_layout, parent, false);
            viewHolder.ivGoodsCover = findViewById(convertView, R.id.iv_GoodsCover, false);
            viewHolder.tvGoodsName = findViewById(convertView, R.id.tv_GoodsName, false);
            viewHolder.tvGoodsPrice = findViewById(convertView, R.id.tv_GoodsPrice, false);
            viewHolder.tvQuantity = findViewById(convertView, R.id.tv_Quantity, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PicGlideLoadUtils.load(context, data.get(position).getDrug_thumbnail(), viewHolder.ivGoodsCover);
        viewHolder.tvGoodsName.setText(data.get(position).getDrug_name());
        // title_amount_code takes the price as its single format argument.
        String price = context.getString(R.string.title_amount_code);
        price = String.format(price, data.get(position).getPrice());
        viewHolder.tvGoodsPrice.setText(price);
        // For example, an amount of 3 shows as "×3".
        viewHolder.tvQuantity.setText("×" + data.get(position).getAmount());
        return convertView;
    }

    /**
     * Caches the four row views and is stored as the inflated row's tag.
     */
    private class ViewHolder {
        private ImageView ivGoodsCover;
        private TextView tvGoodsName;
        private TextView tvGoodsPrice;
        private TextView tvQuantity;
    }
}
