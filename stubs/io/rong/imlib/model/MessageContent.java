/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the body of a message, sent and
 * stored as the bytes of encode() and read back by its type's byte[] constructor. Its type name comes
 * from the @MessageTag on the subclass.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    /** the object name of the @MessageTag on the content's class */
    public static String objectNameOf(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? type.getName() : tag.value();
    }
}
