package com.prireren.ztgyclients.activity.base;

import org.json.JSONObject;

/**
 * @ class    com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse
 * @ describe 解析为实体的请求回调: successResponse(实体, 由调用方判断code); failResponse(返回内容, http码) 为服务器出错或无法解析; endResponse 为网络错误
 */
public interface Y_NetWorkSimpleResponse<T> {
    void successResponse(T bean);

    void failResponse(JSONObject response, int code);

    void endResponse();
}
