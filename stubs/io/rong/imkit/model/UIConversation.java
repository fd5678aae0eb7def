/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation: a row of the conversation list.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final CharSequence content;

    public UIConversation(Conversation conversation, String title, CharSequence content) {
        this.conversation = conversation;
        this.title = title;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public CharSequence getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
