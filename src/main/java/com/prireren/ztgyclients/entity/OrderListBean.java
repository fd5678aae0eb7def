/*
 * Models a paged order list, where result holds MedicalRecordListBean entries plus a lastPage
 * flag. Each entry is an order with a number, a state and its drugs.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MedicalRecordListBean> list;
        private boolean lastPage;

        public List<MedicalRecordListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }
    }
}
