/*
 * Carries a list of AppointmentBean.ResultBean.StoreBean items, stored and returned as given and
 * null until set.
 */
package com.prireren.ztgyclients.entity;

import java.util.List;

/**
 * title：门店列表
 */
public class StoreDataBean {
    private List<AppointmentBean.ResultBean.StoreBean> data;

    public List<AppointmentBean.ResultBean.StoreBean> getData() {
        return data;
    }

    public void setData(List<AppointmentBean.ResultBean.StoreBean> data) {
        this.data = data;
    }
}
