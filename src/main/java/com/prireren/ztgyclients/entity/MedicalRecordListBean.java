/*
 * Holds one order: its number, its state as a string, and its drug entries typed as
 * DrugInfoBean.ResultBean. OrderListBean pages these.
 */
package com.prireren.ztgyclients.entity;

import java.util.List;

/**
 * 订单(订单号、状态、药品)
 */
public class MedicalRecordListBean {
    private String orderNo;
    private String orderState;
    private List<DrugInfoBean.ResultBean> drugList;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public List<DrugInfoBean.ResultBean> getDrugList() {
        return drugList;
    }
}
