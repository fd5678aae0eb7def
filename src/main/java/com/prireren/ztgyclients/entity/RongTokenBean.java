/*
 * Models a response whose result is one plain string, such as a token or an order number.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 返回单个字符串(融云token、订单号、支付信息等)
 */
public class RongTokenBean extends BaseEntity {
    private String result;

    public String getResult() {
        return result;
    }
}
