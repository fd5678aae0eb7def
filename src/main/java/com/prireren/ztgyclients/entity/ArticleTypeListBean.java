/*
 * Result is a flat list of categories, each with a string id and a type_name, and getResult
 * returns null until result is filled.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 文章分类
 */
public class ArticleTypeListBean extends BaseEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String type_name;

        public String getId() {
            return id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
