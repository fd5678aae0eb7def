/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the SDK and its messaging service are
 * not served here). It plays the client and the service at once, in memory: a token issued for a
 * user (see TOKEN_SECRET, shared with the backend stand-in) connects as that user, conversations and
 * their messages are kept per conversation, incoming messages count as unread until the
 * conversation is read, and listeners hear of every change.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    /** the app secret the backend signs IM tokens with: token = userId + "|" + md5(userId + "|" + secret) */
    public static final String TOKEN_SECRET = "ztgy-im-secret";

    private static RongIMClient instance = new RongIMClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private String currentUserId;

    /** starts the client afresh, as a new process does: nothing connected, nothing kept */
    public static void init(Context context) {
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    static String sign(String userId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((userId + "|" + TOKEN_SECRET).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** connects as the user the token was issued for; answers on the main thread */
    public void connect(final String token, final ConnectCallback callback) {
        int split = token == null ? -1 : token.indexOf('|');
        final String userId = split > 0 && token.substring(split + 1).equals(sign(token.substring(0, split))) ? token.substring(0, split) : null;
        if (userId != null) {
            if (!userId.equals(currentUserId)) {
                conversations.clear();
                messages.clear();
            }
            currentUserId = userId;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                    notifyChanged();
                }
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        notifyChanged();
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** the kit tells this too when a user's cached info changes, so that lists show it */
    public void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** the conversations of these types, the latest first */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        if (currentUserId != null) {
            for (Conversation conversation : conversations.values()) {
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    list.add(0, conversation);
                }
            }
        }
        return list;
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public int getTotalUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : getConversationList(types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyChanged();
        }
    }

    private boolean add(Message message, String senderUserId, boolean unread) {
        if (currentUserId == null) {
            return false;
        }
        // kept as the stored bytes read back by the content's type, as the SDK's message store does
        message = Message.obtain(message.getTargetId(), message.getConversationType(), stored(message.getContent()));
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            messages.put(key, new ArrayList<Message>());
        }
        conversations.put(key, conversation);
        messages.get(key).add(message);
        conversation.setSenderUserId(senderUserId);
        conversation.setLatestMessage(message.getContent());
        if (unread) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        notifyChanged();
        return true;
    }

    private static MessageContent stored(MessageContent content) {
        try {
            return content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(content.getClass().getName() + " is not read from its encoded bytes", e);
        }
    }

    /** sends as the connected user; false when not connected */
    public boolean sendMessage(Message message) {
        return add(message, currentUserId, false);
    }

    /** a message that the other side of the conversation sent */
    public boolean insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        return add(Message.obtain(targetId, type, content), senderUserId, true);
    }
}
