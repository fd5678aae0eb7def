/*
 * Intercepts taps in the RongIM conversation screen: portrait taps and most message taps are
 * consumed with no action, while image, voice and sight message taps, link taps and long presses
 * fall through to the library's default handling.
 */
package com.prireren.ztgyclients.im;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MyConversationClickListener implements RongIM.ConversationClickListener {
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        // Returning true marks the portrait tap as handled, so nothing else happens.
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        switch (message.getObjectName()) {
            // let the default handling open images, voice and sight messages
            case "RC:ImgMsg":
            case "RC:VcMsg":
            case "RC:SightMsg":
                return false;
        }
        // Every other message object name is consumed here, so tapping it does nothing.
        return true;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
