/*
 * Models a response whose result is a list of entries, each holding one search keyword string,
 * read through getters only.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchListBean extends BaseEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
