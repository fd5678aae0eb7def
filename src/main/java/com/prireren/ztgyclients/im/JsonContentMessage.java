package com.prireren.ztgyclients.im;

import android.os.Parcel;

import com.prireren.ztgyclients.utils.LogerUtils;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息的共同部分: content 以 {"content": ...} 的json 字节收发, 按字符串打包
 */
public abstract class JsonContentMessage extends MessageContent {
    private String content;

    protected JsonContentMessage(String content) {
        this.content = content;
    }

    /** 收到的消息: encode 的 json 字节 */
    protected JsonContentMessage(byte[] data) {
        try {
            // A missing key gives an empty string; bytes that are not a JSON object leave content
            // null after logging.
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            LogerUtils.debug(getClass().getSimpleName() + " decode: " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        try {
            // A null content makes put drop the key, so "{}" is sent and decodes to "".
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            LogerUtils.debug(getClass().getSimpleName() + " encode: " + e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only content is written; each subclass CREATOR must read exactly one string back.
        dest.writeString(content);
    }

    public String getContent() {
        return content;
    }
}
