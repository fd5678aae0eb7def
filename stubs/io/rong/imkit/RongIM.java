/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (the SDK is not served here): the kit over the
 * in-memory RongIMClient stand-in. It keeps the registered message types and their providers, the
 * user info cache, the unread-count observers, and opens the app's conversation screen through the
 * kit's rong://<package>/conversation/<type> intent.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongIM {
    private static RongIM instance = new RongIM();
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> providers = new HashMap<>();
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static ConversationClickListener conversationClickListener;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<IUnReadMessageObserver, Runnable> unreadObservers = new LinkedHashMap<>();

    public static void init(Context context) {
        RongIMClient.init(context);
        instance = new RongIM();
        messageTypes.clear();
        providers.clear();
        registerMessageType(TextMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        providers.put(tag.messageContent(), provider);
    }

    /** the provider registered for a content type whose type is registered, or null */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTypes.contains(type) ? providers.get(type) : null;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    public UserInfo getUserInfo(String userId) {
        return userInfoCache.get(userId);
    }

    /** messages of this stand-in carry no user info: the cache serves every conversation */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    /** the observer hears the unread count of these types now and on every change */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, final Conversation.ConversationType... types) {
        Runnable listener = new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(RongIMClient.getInstance().getTotalUnreadCount(types));
            }
        };
        unreadObservers.put(observer, listener);
        RongIMClient.getInstance().addChangeListener(listener);
        listener.run();
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        Runnable listener = unreadObservers.remove(observer);
        if (listener != null) {
            RongIMClient.getInstance().removeChangeListener(listener);
        }
    }

    /**
     * In this stub the callback runs before the call returns, on the calling thread. RongIM
     * answers later, on the main thread.
     */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (RongIMClient.getInstance().getCurrentUserId() == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(RongIMClient.getInstance().getConversationList(types));
        }
    }

    public boolean sendMessage(Message message) {
        return RongIMClient.getInstance().sendMessage(message);
    }

    /** opens the app's activity that handles rong://<package>/conversation/<type>?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
