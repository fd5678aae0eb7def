/*
 * Binds fund publicity entries into striped rows showing a name, a content line and a date. The
 * type field decides how content and date are filled: 1 formats the amount into title_fund_love
 * and shows the donate time, and 2 shows the entry title and its creation time. type starts at -1,
 * so setType has to be called before the list is shown. Otherwise content is empty and the date
 * view keeps whatever a recycled row held. onClick handles no view ids.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.entity.FundPublicityListBean;

import java.util.List;

public class FundListAdapter extends SimpleAdapter<FundPublicityListBean.ResultBean.ListBean> {

    /**
     * Only 1 and 2 are handled by getView.
     */
    private int type = -1;

    public FundListAdapter(Context context, List<FundPublicityListBean.ResultBean.ListBean> list) {
        super(context, list);
    }

    public void setType(int type) {
        this.type = type;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fund_layout, parent, false);
            viewHolder.llFundItem = findViewById(convertView, R.id.ll_FundItem, false);
            viewHolder.tvTitle = findViewById(convertView, R.id.tv_Title, false);
            viewHolder.tvContent = findViewById(convertView, R.id.tv_Content, false);
            viewHolder.tvDate = findViewById(convertView, R.id.tv_Date, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Even positions (0, 2, 4…) get fund_item_bg and odd ones get white. Both branches set a
        // colour, so a recycled row never keeps the wrong stripe.
        if (position % 2 == 0) {
            viewHolder.llFundItem.setBackgroundColor(context.getResources().getColor(R.color.fund_item_bg));
        } else {
            viewHolder.llFundItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (data.get(position).getReal_name() != null) {
            // The name is shown followed by "**". A null name clears the text so a recycled row
            // does not show the previous name.
            viewHolder.tvTitle.setText(data.get(position).getReal_name() + "**");
        } else {
            viewHolder.tvTitle.setText("");
        }
        // Stays empty for any type other than 1 or 2, leaving the content line blank.
        String content = "";
        switch (type) {
            case 1:
                content = context.getString(R.string.title_fund_love);
                content = String.format(content, data.get(position).getAmount());
                if (data.get(position).getDonate_time() != null) {
                    viewHolder.tvDate.setText(data.get(position).getDonate_time());
                } else {
                    viewHolder.tvDate.setText("");
                }
                break;
            case 2:
                content = data.get(position).getTitle();
                if (data.get(position).getCreate_time() != null) {
                    viewHolder.tvDate.setText(data.get(position).getCreate_time());
                } else {
                    viewHolder.tvDate.setText("");
                }
                break;
        }
        // Content is parsed as HTML for both types, so markup in the format string or in the title
        // is rendered.
        viewHolder.tvContent.setText(Html.fromHtml(content));

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout llFundItem;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvDate;
    }
}
