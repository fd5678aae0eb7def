package com.prireren.ztgyclients.im;

import android.os.Parcel;

import com.prireren.ztgyclients.utils.LogerUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊疗记录消息, content 为 HealthRecordBean.ResultBean 的json
 */
@MessageTag(value = "ZT:HealthMsg", flag = MessageTag.ISCOUNTED)
public class HealthMessage extends MessageContent {
    private String content;

    public HealthMessage(String content) {
        this.content = content;
    }

    /** 收到的消息: encode 的 json 字节 */
    public HealthMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            LogerUtils.debug("HealthMessage decode: " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            LogerUtils.debug("HealthMessage encode: " + e.getMessage());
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

    public String getContent() {
        return content;
    }
}
