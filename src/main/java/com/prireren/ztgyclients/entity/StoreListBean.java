/*
 * Models a paged store list: result holds store entries typed as
 * AppointmentBean.ResultBean.StoreBean, plus a lastPage flag.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 门店列表
 */
public class StoreListBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AppointmentBean.ResultBean.StoreBean> list;
        private boolean lastPage;

        public List<AppointmentBean.ResultBean.StoreBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }
    }
}
