package com.prireren.ztgyclients.im;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 药方消息, content 为 PrescriptionListBean 的json
 */
@MessageTag(value = "ZT:PrescriptionMsg", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends JsonContentMessage {

    /**
     * For sending: the prescription JSON text becomes the "content" value on encode.
     */
    public CustomizeMessage(String content) {
        super(content);
    }

    /** 收到的消息: encode 的 json 字节 */
    public CustomizeMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads back the single string JsonContentMessage.writeToParcel wrote; nothing else is
     * parceled.
     */
    public static final Creator<CustomizeMessage> CREATOR = new Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source.readString());
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
}
