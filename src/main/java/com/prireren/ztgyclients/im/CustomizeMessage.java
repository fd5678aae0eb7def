package com.prireren.ztgyclients.im;

import android.os.Parcel;

import com.prireren.ztgyclients.utils.LogerUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药方消息, content 为 PrescriptionListBean 的json
 */
@MessageTag(value = "ZT:PrescriptionMsg", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {
    private String content;

    public CustomizeMessage(String content) {
        this.content = content;
    }

    /** 收到的消息: encode 的 json 字节 */
    public CustomizeMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            LogerUtils.debug("CustomizeMessage decode: " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            LogerUtils.debug("CustomizeMessage encode: " + e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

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

    public String getContent() {
        return content;
    }
}
