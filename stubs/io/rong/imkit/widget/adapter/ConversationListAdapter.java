/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter: the rows of the
 * conversation list (title, latest message, unread count), built in code.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {
    protected Context mContext;
    private List<UIConversation> list = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversations(List<UIConversation> conversations) {
        list = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(mContext, position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 20, 30, 20);
        ViewHolder holder = new ViewHolder();
        holder.title = new TextView(context);
        holder.content = new TextView(context);
        holder.unread = new TextView(context);
        layout.addView(holder.title);
        layout.addView(holder.content);
        layout.addView(holder.unread);
        layout.setTag(holder);
        return layout;
    }

    protected void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(data.getUIConversationTitle());
        holder.content.setText(data.getConversationContent());
        holder.unread.setText(data.getUnReadMessageCount() > 0 ? String.valueOf(data.getUnReadMessageCount()) : "");
        holder.unread.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** the views of a row: ViewHolder.title, content and unread */
    public static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView unread;
    }
}
