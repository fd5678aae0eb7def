/*
 * Holds one logistics tracking entry as two strings, a station description and a time, with
 * getters, setters and a readable toString, and is Serializable. The static parseInfo builds an
 * entry from one list item of a MyExpressBean result.
 */
package com.prireren.ztgyclients.entity;

import java.io.Serializable;

/**
 * title：物流信息
 */
public class ExpressInfo implements Serializable {
    private String acceptStation;
    private String acceptTime;

    public ExpressInfo() {
    }

    public ExpressInfo(String acceptStation, String acceptTime) {
        this.acceptStation = acceptStation;
        this.acceptTime = acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    @Override
    public String toString() {
        return "ExpressInfo{" +
                "acceptStation='" + acceptStation + '\'' +
                ", acceptTime='" + acceptTime + '\'' +
                '}';
    }

    /**
     * Copies remark into acceptStation and datetime into acceptTime. A null json throws
     * NullPointerException, and null fields are copied as null.
     */
    public static ExpressInfo parseInfo(MyExpressBean.ResultBean.ListBean json) {
        ExpressInfo expressInfo = new ExpressInfo();
        expressInfo.acceptStation = json.getRemark();
        expressInfo.acceptTime = json.getDatetime();
        return expressInfo;
    }
}
