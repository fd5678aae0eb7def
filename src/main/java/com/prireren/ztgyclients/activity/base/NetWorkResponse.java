package com.prireren.ztgyclients.activity.base;

import org.json.JSONObject;

/**
 * @ class    com.prireren.ztgyclients.activity.base.NetWorkResponse
 * @ describe 只关心结果的请求回调: code 为成功码时 successResponse(服务器消息), 否则 failResponse; endResponse 为网络错误
 */
public interface NetWorkResponse {
    void successResponse(String msg);

    void failResponse(JSONObject response, String msg);

    void endResponse();
}
