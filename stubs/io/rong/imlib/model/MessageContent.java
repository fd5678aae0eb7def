/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the body of a message.
 * Its type name comes from the @MessageTag on the subclass.
 */
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public abstract class MessageContent {

    /** the object name of the @MessageTag on the content's class */
    public static String objectNameOf(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? type.getName() : tag.value();
    }
}
