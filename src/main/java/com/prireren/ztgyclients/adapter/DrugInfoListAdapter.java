/*
 * Shows a list of drug records, each row holding a thumbnail, the name with its quantity, and a
 * detail panel that can be opened and closed. getView binds a row and tags the name TextView with
 * the row position. onClick reads that tag back from the clicked row, flips the record's show flag
 * and calls notifyDataSetChanged so getView redraws the row open or closed. Because the open state
 * lives on each bean rather than on the view, it survives view recycling.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.DrugInfoBean;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.List;

/**
 * 功能描述：药品信息
 */

public class DrugInfoListAdapter extends SimpleAdapter<DrugInfoBean.ResultBean> {

    public DrugInfoListAdapter(Context context, List<DrugInfoBean.ResultBean> list) {
        super(context, list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_DrugItem:
                // The clicked view is the row container, so the position is read from the name
                // TextView inside it, which getView tags on every bind.
                int pos = (int) v.findViewById(R.id.tv_GoodsName).getTag();
                data.get(pos).setShow(!data.get(pos).isShow());
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_druginfo_layout, parent, false);
            viewHolder.llDrugItem = findViewById(convertView, R.id.ll_DrugItem, true);
            viewHolder.ivGoodsCover = findViewById(convertView, R.id.iv_GoodsCover, false);
            viewHolder.tvGoodsName = findViewById(convertView, R.id.tv_GoodsName, false);
            viewHolder.ivOpenState = findViewById(convertView, R.id.iv_OpenState, false);
            viewHolder.tvDrugInfo = findViewById(convertView, R.id.tv_DrugInfo, false);
            viewHolder.vContent = findViewById(convertView, R.id.v_content, false);
            viewHolder.tv_sign = findViewById(convertView, R.id.tv_sign, false);
            viewHolder.tv_date = findViewById(convertView, R.id.tv_date, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PicGlideLoadUtils.load(context, data.get(position).getDrug_thumbnail(), viewHolder.ivGoodsCover);
        // For example, a record with amount 2 reads as "<name> ×2".
        viewHolder.tvGoodsName.setText(data.get(position).getDrug_name() + " ×" + data.get(position).getAmount());
        if (data.get(position).isShow()) {
            viewHolder.vContent.setVisibility(View.VISIBLE);
            String drugInfo;
            drugInfo = context.getString(R.string.title_drug_info);
            // The title_drug_info format string takes four arguments in this order: ingredient,
            // use method, taboo and attention. The result is parsed as HTML, so any markup in the
            // resource or the values is rendered.
            drugInfo = String.format(drugInfo, data.get(position).getDrug_ingredient(),
                    data.get(position).getUse_method(), data.get(position).getTaboo(),
                   data.get(position).getAttention());
            viewHolder.tvDrugInfo.setText(Html.fromHtml(drugInfo));
            viewHolder.tv_sign.setText("签名:  "+data.get(position).getReal_name());
            viewHolder.tv_date.setText("日期:  "+data.get(position).getCreate_time());
            // btn_shouh marks an open row and btn_dakai a closed one, the same pair
            // HealthRecordListAdapter uses.
            viewHolder.ivOpenState.setImageResource(R.mipmap.btn_shouh);
        } else {
            // Closing only hides the panel and swaps the icon, and the hidden text views keep
            // whatever a recycled row last held.
            viewHolder.vContent.setVisibility(View.GONE);
            viewHolder.ivOpenState.setImageResource(R.mipmap.btn_dakai);
        }
        // The tag is set after the view may have been recycled, so it always holds the position
        // currently bound.
        viewHolder.tvGoodsName.setTag(position);
        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and stored as the row's tag.
     */
    private class ViewHolder {
        private LinearLayout llDrugItem;
        private ImageView ivGoodsCover;
        private TextView tvGoodsName;
        private ImageView ivOpenState;
        private TextView tvDrugInfo;
        private TextView tv_sign;
        private TextView tv_date;
        private View vContent;
    }
}
