/*
 * Lists the prescriptions sent during a chat with a doctor. getView shows each drug's name and a
 * description. The description is an HTML-formatted string built from four fields of the
 * prescription. Only the last row shows its button view. Tapping a row reads the row's position
 * from a tag and opens DrugInfoActivity with that prescription's id.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.order.DrugInfoActivity;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.PrescriptionListBean;
import com.prireren.ztgyclients.utils.LogerUtils;

import java.util.List;

/**
 *  (和医生聊天中的)处方列表适配器
 *
 */
public class PrescriptionListAdapter extends SimpleAdapter<PrescriptionListBean.Prescription> {

    public PrescriptionListAdapter(Context context, List<PrescriptionListBean.Prescription> data) {
        super(context, data);
    }

    private class ViewHolder {
        private LinearLayout llPrescriptionItem;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvBtn;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_PrescriptionItem:
                // The position comes from the tag that getView puts on the name view, so it
                // follows recycling.
                int pos = (int) v.findViewById(R.id.tv_Name).getTag();
                // The activity is started straight from the adapter's context, with the id placed
                // under OrderIdKey.
                Intent intent=new Intent(context, DrugInfoActivity.class);
                intent.putExtra(WebConfig.OrderIdKey, data.get(pos).getId());
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Holder creation and view lookup happen once per inflated row; reused rows restore the
        // holder from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prescription_layout, parent, false);
            viewHolder.llPrescriptionItem = findViewById(convertView, R.id.ll_PrescriptionItem, true);
            viewHolder.tvName = findViewById(convertView, R.id.tv_Name, false);
            viewHolder.tvDesc = findViewById(convertView, R.id.tv_Desc, false);
            viewHolder.tvBtn = findViewById(convertView, R.id.tv_Btn, false);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tvName.setText(data.get(position).getName());
        String drugInfo=context.getString(R.string.title_drug_info_im);
        // The title_drug_info_im resource takes four arguments, in this order: ingredient, taking,
        // taboo and precautions.
        drugInfo= String.format(drugInfo,data.get(position).getIngredient(),data.get(position).getTaking()
                ,data.get(position).getTaboo(),data.get(position).getPrecautions());
        // The result is parsed as HTML before it is shown, so markup in the resource or in the
        // fields changes how the text looks.
        viewHolder.tvDesc.setText(Html.fromHtml(drugInfo));

        LogerUtils.debug(position+"---"+(data.size()-1));
        // With three prescriptions, only position 2 equals data.size() - 1, so only that row shows
        // tvBtn while positions 0 and 1 hide it. The else branch is needed because a recycled row
        // that was once last would otherwise keep its button visible.
        if(position==data.size()-1){
            viewHolder.tvBtn.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvBtn.setVisibility(View.GONE);
        }
        // The tag is set on each bind so that onClick resolves the prescription now shown in the
        // row.
        viewHolder.tvName.setTag(position);
        return convertView;
    }


}
