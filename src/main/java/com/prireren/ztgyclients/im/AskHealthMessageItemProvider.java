/*
 * Renders an AskHealthRecodMessage chat message as a fixed, clickable prompt rather than showing
 * the message's data. newView inflates the shared item layout, sizes its container and stores a
 * ViewHolder as the view's tag. bindView reads that holder back and replaces the container's
 * children with one styled TextView. A click opens QuickConsultationInfoActivity for a result,
 * launched from the context captured in newView, which the cast requires to be a DoctorIMActivity.
 * The message content is only logged.
 */
package com.prireren.ztgyclients.im;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.home.DoctorIMActivity;
import com.prireren.ztgyclients.activity.home.QuickConsultationInfoActivity;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.LogerUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = AskHealthRecodMessage.class)
public class AskHealthMessageItemProvider extends IContainerItemProvider.MessageProvider<AskHealthRecodMessage> implements View.OnClickListener {

    /**
     * Context from the latest newView call, used by bindView to build views and by onClick to
     * launch the activity, so newView must run before either.
     */
    private Context context;

    @Override
    public void onClick(View view) {
        // Only the container's id is handled, since newView attaches this listener to that view
        // alone.
        switch (view.getId()) {
            case R.id.ll_ListView:
                Intent intent = new Intent(context, QuickConsultationInfoActivity.class);
                // Mode 2 with no order id, whereas the health record card opens the same activity
                // in mode 1 with an id.
                intent.putExtra("mode", 2);
                ((DoctorIMActivity) context).startActivityForResult(intent, 999);
                LogerUtils.debug("onClick...");
                break;
        }
    }

    /**
     * Caches the two views bindView needs so they are looked up once per inflated view.
     */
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
        AskHealthMessageItemProvider.ViewHolder holder = new AskHealthMessageItemProvider.ViewHolder();
        holder.llListView = view.findViewById(R.id.ll_ListView);
        holder.llListView.setOnClickListener(this);
        // Width is 70% of the screen width, truncated by the cast, e.g. 1080 px gives 756 px.
        holder.llListView.getLayoutParams().width = (int) (DensityUtils.getScreenW(context) * 0.7d);
        holder.tvNoLayout = view.findViewById(R.id.tv_NoLayout);


        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, AskHealthRecodMessage askHealthMessage, UIMessage uiMessage) {
        AskHealthMessageItemProvider.ViewHolder holder = (AskHealthMessageItemProvider.ViewHolder) view.getTag();
        try {
            holder.tvNoLayout.setVisibility(View.GONE);

            LogerUtils.debug("ASKHealthRecordBean :" + askHealthMessage.getContent());
            // A recycled view keeps its earlier children, so clearing first stops the prompt being
            // added twice.
            holder.llListView.removeAllViews();

            TextView title = new TextView(context);

            title.setText("点击>>上传诊疗报告");

            title.setTextColor(context.getResources().getColor(R.color.colorBlueSky));

            title.setTextSize(15);

            // Padding values are pixels: 40 on the left, 20 on the other sides.
            title.setPadding(40, 20, 20, 20);


            holder.llListView.addView(title);

        } catch (Exception e) {
            // Any failure while building the prompt hides the container and shows the fallback
            // text instead.
            holder.llListView.setVisibility(View.GONE);
            holder.tvNoLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public Spannable getContentSummary(AskHealthRecodMessage askHealthMessage) {
        return new SpannableString("[诊疗报告]");
    }

    @Override
    public void onItemClick(View view, int i, AskHealthRecodMessage askHealthMessage, UIMessage uiMessage) {

    }
}
