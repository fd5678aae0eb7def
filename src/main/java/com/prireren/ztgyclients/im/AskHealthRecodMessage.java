package com.prireren.ztgyclients.im;

import android.os.Parcel;

import com.prireren.ztgyclients.utils.LogerUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生请求上传诊疗报告的消息
 */
@MessageTag(value = "ZT:AskHealthMsg", flag = MessageTag.ISCOUNTED)
public class AskHealthRecodMessage extends MessageContent {
    private String content;

    public AskHealthRecodMessage(String content) {
        this.content = content;
    }

    /** 收到的消息: encode 的 json 字节 */
    public AskHealthRecodMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            LogerUtils.debug("AskHealthRecodMessage decode: " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            LogerUtils.debug("AskHealthRecodMessage encode: " + e.getMessage());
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

    public String getContent() {
        return content;
    }
}
