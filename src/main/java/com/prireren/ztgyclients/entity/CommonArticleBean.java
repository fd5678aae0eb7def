/*
 * Result holds a single body_info string, and both result and body_info are null until filled.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 公共文章
 */
public class CommonArticleBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String body_info;

        public String getBody_info() {
            return body_info;
        }
    }
}
