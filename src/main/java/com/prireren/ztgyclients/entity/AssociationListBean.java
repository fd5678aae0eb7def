/*
 * Result is a flat list whose elements carry only a title string, and getResult returns null until
 * result is filled.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 搜索联想
 */
public class AssociationListBean extends BaseEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
