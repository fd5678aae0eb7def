package com.prireren.ztgyclients.im;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 诊疗记录消息, content 为 HealthRecordBean.ResultBean 的json
 */
@MessageTag(value = "ZT:HealthMsg", flag = MessageTag.ISCOUNTED)
public class HealthMessage extends JsonContentMessage {

    /**
     * For sending: the record JSON text becomes the "content" value on encode.
     */
    public HealthMessage(String content) {
        super(content);
    }

    /** 收到的消息: encode 的 json 字节 */
    public HealthMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads back the single string JsonContentMessage.writeToParcel wrote; nothing else is
     * parceled.
     */
    public static final Creator<HealthMessage> CREATOR = new Creator<HealthMessage>() {
        @Override
        public HealthMessage createFromParcel(Parcel source) {
            return new HealthMessage(source.readString());
        }

        @Override
        public HealthMessage[] newArray(int size) {
            return new HealthMessage[size];
        }
    };
}
