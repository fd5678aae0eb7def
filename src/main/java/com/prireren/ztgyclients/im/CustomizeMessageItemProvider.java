/*
 * Renders a CustomizeMessage as a prescription card whose rows come from JSON in the message
 * content. bindView parses that content into a PrescriptionListBean and, only when the first
 * entry's type is 1, inflates one row per entry and stores the first entry's id as the container's
 * tag. onClick reads that tag back and opens DrugInfoActivity with it as the order id. Any
 * exception during binding swaps the card for fallback text. As in the other providers, the
 * context kept by newView is shared by bindView and onClick.
 */
package com.prireren.ztgyclients.im;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.order.DrugInfoActivity;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.PrescriptionListBean;
import com.prireren.ztgyclients.utils.DensityUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> implements View.OnClickListener {

    private Context context;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ListView:
                // The tag is the first entry's id set by bindView; when bindView added no type-1
                // rows it stays null and null is what gets passed on.
                String orderId = (String) view.getTag();
                Intent intent = new Intent(context, DrugInfoActivity.class);
                intent.putExtra(WebConfig.OrderIdKey, orderId);
                context.startActivity(intent);
                break;
        }

    }

    class ViewHolder {
        /**
         * 布局
         */
        LinearLayout llListView;

        TextView tvNoLayout;

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_customizemessage_layout, null);
        CustomizeMessageItemProvider.ViewHolder holder = new CustomizeMessageItemProvider.ViewHolder();
        holder.llListView = view.findViewById(R.id.ll_ListView);
        holder.llListView.setOnClickListener(this);
        // Container width is 70% of the screen width, truncated, e.g. 1080 px gives 756 px.
        holder.llListView.getLayoutParams().width = (int) (DensityUtils.getScreenW(context) * 0.7d);
        holder.tvNoLayout = view.findViewById(R.id.tv_NoLayout);


        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, CustomizeMessage customizeMessage, UIMessage uiMessage) {
        CustomizeMessageItemProvider.ViewHolder holder = (CustomizeMessageItemProvider.ViewHolder) view.getTag();
        try {
            holder.tvNoLayout.setVisibility(View.GONE);
            // Made visible again because a recycled view may have been hidden by the catch block
            // on an earlier bind.
            holder.llListView.setVisibility(View.VISIBLE);
            holder.llListView.removeAllViews();
            // Cleared so a recycled view cannot carry the previous message's id into a click.
            holder.llListView.setTag(null);
            Gson gson = new Gson();

            // Content that is null or not valid JSON for this bean ends in the catch block.
            PrescriptionListBean bean = gson.fromJson(customizeMessage.getContent(), PrescriptionListBean.class);

            // A missing or empty list leaves the card visible but empty, with the fallback text
            // hidden.
            if (bean.getData() != null && bean.getData().size() > 0) {
                // Only the first entry's type picks the layout; any type other than 1 adds no rows
                // and leaves the tag null.
                switch (bean.getData().get(0).getType()) {
                    case 1:

                        for (int index = 0; index < bean.getData().size(); index++) {
                            View viewItem = LayoutInflater.from(context).inflate(R.layout.item_prescription_layout, null);

                            TextView tvName = viewItem.findViewById(R.id.tv_Name);

                            TextView tvDesc = viewItem.findViewById(R.id.tv_Desc);

                            TextView tvBtn = viewItem.findViewById(R.id.tv_Btn);

                            tvName.setText(bean.getData().get(index).getName());
                            // The resource format string is filled with ingredient, taking, taboo
                            // and precautions in that order, and its markup is rendered by
                            // Html.fromHtml.
                            String descStr = context.getString(R.string.title_drug_info_im);
                            tvDesc.setText(Html.fromHtml(String.format(descStr, bean.getData().get(index).getIngredient(), bean.getData().get(index).getTaking(), bean.getData().get(index).getTaboo(), bean.getData().get(index).getPrecautions())));

                            // only the last prescription item shows the button
                            if (index == bean.getData().size() - 1) {
                                tvBtn.setVisibility(View.VISIBLE);
                            }


                            holder.llListView.addView(viewItem);
                        }

                        // For example, three entries give three rows, the button only on the
                        // third, and the first entry's id as the tag.
                        holder.llListView.setTag(bean.getData().get(0).getId());


                        break;
                }
            }


        } catch (Exception e) {
            // Any exception while parsing or building rows hides the card and shows the fallback
            // text.
            holder.llListView.setVisibility(View.GONE);
            holder.tvNoLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public Spannable getContentSummary(CustomizeMessage customizeMessage) {
        // The conversation list shows this fixed label instead of the prescription content.
        return new SpannableString("[药方]");
    }

    @Override
    public void onItemClick(View view, int i, CustomizeMessage customizeMessage, UIMessage uiMessage) {

    }
}
