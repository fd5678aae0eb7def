package com.prireren.ztgyclients.activity.base;

import org.json.JSONObject;

/**
 * @ class    com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponseJson
 * @ describe 原样返回json的请求回调: successResponse(返回码, json); failResponse 为服务器出错或无法解析; endResponse 为网络错误
 */
public interface Y_NetWorkSimpleResponseJson {
    void successResponse(int code, String json);

    void failResponse(JSONObject response, String msg);

    void endResponse();
}
