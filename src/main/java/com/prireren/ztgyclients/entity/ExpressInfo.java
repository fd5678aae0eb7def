package com.prireren.ztgyclients.entity;

import java.io.Serializable;

/**
 * title：物流信息
 */
public class ExpressInfo implements Serializable {
    private String aceptStation;
    private String acceptTime;

    public ExpressInfo() {
    }

    public ExpressInfo(String aceptStation, String acceptTime) {
        this.aceptStation = aceptStation;
        this.acceptTime = acceptTime;
    }

    public String getAceptStation() {
        return aceptStation;
    }

    public void setAceptStation(String aceptStation) {
        this.aceptStation = aceptStation;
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
                "aceptStation='" + aceptStation + '\'' +
                ", acceptTime='" + acceptTime + '\'' +
                '}';
    }

    public static ExpressInfo parseInfo(MyExpressBean.ResultBean.ListBean json) {
        ExpressInfo expressInfo = new ExpressInfo();
        expressInfo.aceptStation = json.getRemark();
        expressInfo.acceptTime = json.getDatetime();
        return expressInfo;
    }
}
