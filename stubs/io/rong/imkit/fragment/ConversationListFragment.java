/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment: lists the private
 * conversations of the IM stand-in through the adapter set on it and opens one on a tap.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /** the list of this stand-in shows every private conversation on its own, whatever the uri asks */
    public void setUri(Uri uri) {
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new ConversationListAdapter(getActivity());
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conversation = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        RongIMClient.getInstance().addChangeListener(refresh);
        refresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(refresh);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        List<UIConversation> list = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE)) {
            UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            String title = userInfo == null ? conversation.getTargetId() : userInfo.getName();
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(conversation.getLatestMessage().getClass());
            CharSequence content = provider == null ? new SpannableString("") : provider.getContentSummary(conversation.getLatestMessage());
            list.add(new UIConversation(conversation, title, content));
        }
        adapter.setConversations(list);
    }
}
