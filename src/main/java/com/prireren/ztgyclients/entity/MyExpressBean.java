/*
 * Models a shipping-tracking response: result holds a list of entries, each pairing a datetime
 * string with a remark. There is no lastPage flag, so this list is not paged the way the other
 * list beans are.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 物流信息
 */
public class MyExpressBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String datetime;
            private String remark;

            public String getDatetime() {
                return datetime;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
