package com.prireren.ztgyclients.im;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 医生请求上传诊疗报告的消息
 */
@MessageTag(value = "ZT:AskHealthMsg", flag = MessageTag.ISCOUNTED)
public class AskHealthRecodMessage extends JsonContentMessage {

    /**
     * For sending: this text goes into the {"content": ...} JSON that encode builds.
     */
    public AskHealthRecodMessage(String content) {
        super(content);
    }

    /** 收到的消息: encode 的 json 字节 */
    public AskHealthRecodMessage(byte[] data) {
        super(data);
    }

    /**
     * The parcel holds only the content string from writeToParcel, so one readString rebuilds it.
     */
    public static final Creator<AskHealthRecodMessage> CREATOR = new Creator<AskHealthRecodMessage>() {
        @Override
        public AskHealthRecodMessage createFromParcel(Parcel source) {
            return new AskHealthRecodMessage(source.readString());
        }

        @Override
        public AskHealthRecodMessage[] newArray(int size) {
            return new AskHealthRecodMessage[size];
        }
    };
}
