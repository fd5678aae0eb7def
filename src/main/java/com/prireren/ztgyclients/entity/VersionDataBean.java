/*
 * Models an app-version response. Its result gives an integer internal_mark, a display app_mark,
 * an is_forcibly flag kept as a string, update content text and an app_package string.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 版本信息
 */
public class VersionDataBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int, so versions can be compared numerically instead of by the app_mark text.
         */
        private int internal_mark;
        private String app_mark;
        /**
         * Kept as a string, so checks must compare its text rather than treat it as a boolean.
         */
        private String is_forcibly;
        private String content;
        private String app_package;

        public int getInternal_mark() {
            return internal_mark;
        }

        public String getApp_mark() {
            return app_mark;
        }

        public String getIs_forcibly() {
            return is_forcibly;
        }

        public String getContent() {
            return content;
        }

        public String getApp_package() {
            return app_package;
        }
    }
}
