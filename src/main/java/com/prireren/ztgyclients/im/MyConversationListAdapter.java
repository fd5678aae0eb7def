/*
 * Extends the IM kit's conversation list adapter to rewrite each row's title. The users given to
 * setListNames replace the title with a real name wherever an id matches the conversation target
 * id. The map given to setOnline appends an online or offline label and picks the title colour.
 * Only setOnline calls notifyDataSetChanged, so names set later appear on the next rebind.
 */
package com.prireren.ztgyclients.im;

import android.content.Context;
import android.view.View;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.entity.UserPersonsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表: 标题显示医生的真实姓名, 并标出是否在线
 */
public class MyConversationListAdapter extends ConversationListAdapter {
    private Map<String, Boolean> online = new HashMap<>();
    private List<UserPersonsBean.ResultBean.UsersBean> listNames = new ArrayList<>();

    public MyConversationListAdapter(Context context) {
        super(context);
    }

    public void setOnline(Map<String, Boolean> online) {
        this.online = online;
        notifyDataSetChanged();
    }

    public void setListNames(List<UserPersonsBean.ResultBean.UsersBean> listNames) {
        this.listNames = listNames;
    }

    @Override
    protected void bindView(View view, int position, UIConversation data) {
        super.bindView(view, position, data);
        // Relies on super.bindView having stored a ViewHolder as the view's tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        String targetId = data.getConversationTargetId();
        String name = data.getUIConversationTitle();
        // Scans every user without breaking, so with duplicate ids the last match wins. When
        // nothing matches, the kit's title stays.
        for (UserPersonsBean.ResultBean.UsersBean user : listNames) {
            if (targetId.equals(user.getId())) {
                name = user.getRealName();
            }
        }
        // A missing key returns null, and Boolean.TRUE.equals treats it as offline instead of
        // failing on unboxing.
        boolean isOnline = Boolean.TRUE.equals(online.get(targetId));
        holder.title.setText(name + (isOnline ? "   (在线)" : "   (离线)"));
        holder.title.setTextColor(mContext.getResources().getColor(isOnline ? R.color.main_color_new : R.color.userid_text));
    }
}
