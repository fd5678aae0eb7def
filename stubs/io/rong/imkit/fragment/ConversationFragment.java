/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment: the conversation that
 * its activity's rong://<package>/conversation/<type>?targetId=.. intent names. Messages are drawn by
 * the registered providers; a tap goes to the conversation click listener, then to the provider;
 * the input at the bottom sends text messages. The conversation is read while it is shown.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private List<Message> messages = new ArrayList<>();
    private boolean isShown;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            messages = RongIMClient.getInstance().getHistoryMessages(type, targetId);
            adapter.notifyDataSetChanged();
            if (isShown) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        targetId = uri.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty() && RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)))) {
                    input.setText("");
                }
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        RongIMClient.getInstance().addChangeListener(refresh);
        refresh.run();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShown = true;
        refresh.run();
    }

    @Override
    public void onPause() {
        isShown = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(refresh);
        super.onDestroyView();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            final UIMessage uiMessage = new UIMessage(message);
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                return new View(getActivity());
            }
            final View view = provider.newView(getActivity(), parent);
            provider.bindView(view, position, uiMessage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                    if (listener == null || !listener.onMessageClick(getActivity(), view, message)) {
                        provider.onItemClick(view, position, message.getContent(), uiMessage);
                    }
                }
            });
            return view;
        }
    }
}
