/*
 * Renders a HealthMessage as a health record card built from JSON in the message content. bindView
 * parses the content into a HealthRecordBean.ResultBean, inflates one item, shows up to four
 * pictures, titles it with the patient's real name and builds a multi-line description by using
 * numeric codes as indexes into StringConfig label arrays. It stores the details id as the
 * container's tag. onClick turns that id into a string and opens QuickConsultationInfoActivity in
 * mode 1 with it as the order id. Bad JSON, null pictures or details, or a code outside its label
 * array all end in the fallback text.
 */
package com.prireren.ztgyclients.im;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.home.QuickConsultationInfoActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.HealthRecordBean;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = HealthMessage.class)
public class HealthMessageItemProvider extends IContainerItemProvider.MessageProvider<HealthMessage> implements View.OnClickListener {

    /**
     * Set by newView and shared with bindView and onClick, so newView must run first.
     */
    private Context context;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ListView:
                // The tag is unboxed as an Integer and concatenated into a string, e.g. 42 becomes
                // "42".
                String orderId = "" + (int) view.getTag();
                Intent intent = new Intent(context, QuickConsultationInfoActivity.class);
                intent.putExtra(WebConfig.OrderIdKey, orderId);
                // Mode 1 carries an order id; the upload prompt card opens this activity in mode 2
                // without one.
                intent.putExtra("mode", 1);
                context.startActivity(intent);
                LogerUtils.debug("onClick...");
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
        HealthMessageItemProvider.ViewHolder holder = new HealthMessageItemProvider.ViewHolder();
        holder.llListView = view.findViewById(R.id.ll_ListView);
        holder.llListView.setOnClickListener(this);
        // Container width is 70% of the screen width, truncated, e.g. 1080 px gives 756 px.
        holder.llListView.getLayoutParams().width = (int) (DensityUtils.getScreenW(context) * 0.7d);
        holder.tvNoLayout = view.findViewById(R.id.tv_NoLayout);


        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, HealthMessage healthMessage, UIMessage uiMessage) {
        HealthMessageItemProvider.ViewHolder holder = (HealthMessageItemProvider.ViewHolder) view.getTag();
        try {
            holder.tvNoLayout.setVisibility(View.GONE);
            // Reset because an earlier failed bind of this recycled view hid the container.
            holder.llListView.setVisibility(View.VISIBLE);
            // Old children of a recycled view are removed so each bind shows exactly one record.
            holder.llListView.removeAllViews();
            Gson gson = new Gson();

            HealthRecordBean.ResultBean resultBean = gson.fromJson(healthMessage.getContent(), HealthRecordBean.ResultBean.class);
            // Logs the parsed bean re-serialised, plus whether parsing produced null.
            LogerUtils.debug("HealthRecordBean :" + new Gson().toJson(resultBean) + "  " + (resultBean == null));
            // A null result, which Gson gives for null content, leaves the card visible but empty
            // with the fallback text hidden.
            if (resultBean != null) {



                View viewItem = LayoutInflater.from(context).inflate(R.layout.item_healthmessage_layout, null);

                TextView tvName = viewItem.findViewById(R.id.tv_Name);

                TextView tvDesc = viewItem.findViewById(R.id.tv_Desc);

                TextView tvBtn = viewItem.findViewById(R.id.tv_Btn);

                View llIcon = viewItem.findViewById(R.id.ll_icon);

                ImageView icon1 = viewItem.findViewById(R.id.icon1);

                ImageView icon2 = viewItem.findViewById(R.id.icon2);

                ImageView icon3 = viewItem.findViewById(R.id.icon3);

                ImageView icon4 = viewItem.findViewById(R.id.icon4);

                // A null picture list throws here, and the catch block shows the fallback text.
                LogerUtils.debug("HealthRecordBean :" + resultBean.getPics().size());

                // show up to four pictures
                if (resultBean.getPics().size() > 0) {
                    llIcon.setVisibility(View.VISIBLE);

                    PicGlideLoadUtils.load(context, resultBean.getPics().get(0), icon1);
                    icon1.setVisibility(View.VISIBLE);
                    // Each further picture needs one more nested check, e.g. three pictures fill
                    // icon1 to icon3 while icon4 keeps the visibility the inflated layout gives
                    // it.
                    if (resultBean.getPics().size() > 1) {
                        PicGlideLoadUtils.load(context, resultBean.getPics().get(1), icon2);
                        icon2.setVisibility(View.VISIBLE);
                        if (resultBean.getPics().size() > 2) {
                            PicGlideLoadUtils.load(context, resultBean.getPics().get(2), icon3);
                            icon3.setVisibility(View.VISIBLE);
                            if (resultBean.getPics().size() > 3) {
                                PicGlideLoadUtils.load(context, resultBean.getPics().get(3), icon4);
                                icon4.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }


                // Null details throw here and end in the fallback text.
                tvName.setText("诊疗报告    " + resultBean.getDetails().getReal_name());
                HealthRecordBean.ResultBean.DetailsBean resultBeanDetails = resultBean.getDetails();

                StringBuffer stringBuffer = new StringBuffer();
                // Each numeric code is used directly as an array index, e.g. sex code 1 shows
                // sexArrays[1]; a code outside the array's range throws and ends in the catch.
                stringBuffer.append("就诊人:" + StringConfig.jzrArrays[resultBeanDetails.getRole()] + "\n");
                stringBuffer.append("诊疗次数:" + StringConfig.countArrays[resultBeanDetails.getCount()] + "\n");
                stringBuffer.append("性别:" + StringConfig.sexArrays[resultBeanDetails.getSex()] + "\n");
                stringBuffer.append("疾病:" + StringConfig.diseaseArrays[resultBeanDetails.getDisease()] + "\n");
                // Age is printed as a plain number followed by the unit, and the free-text
                // description follows as the last line with no trailing newline.
                stringBuffer.append("年龄:" + resultBeanDetails.getAge() + "岁\n");
                stringBuffer.append(resultBeanDetails.getDescription());

                tvDesc.setText(stringBuffer.toString());


                holder.llListView.addView(viewItem);

                // The id stored here is what onClick unboxes and sends as the order id.
                holder.llListView.setTag(resultBeanDetails.getId());
            }


        } catch (Exception e) {
            // The stack trace is printed before the card is swapped for the fallback text.
            e.printStackTrace();
            holder.llListView.setVisibility(View.GONE);
            holder.tvNoLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public Spannable getContentSummary(HealthMessage healthMessage) {
        // The conversation list shows this fixed label instead of the record content.
        return new SpannableString("[健康记录]");
    }

    @Override
    public void onItemClick(View view, int i, HealthMessage healthMessage, UIMessage uiMessage) {

    }
}
