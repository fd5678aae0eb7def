/*
 * Models a response whose result carries a single help-page URL string. getResult() is null if
 * result was never set.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 帮助中心
 */
public class HelpBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String helpUrl;

        public String getHelpUrl() {
            return helpUrl;
        }
    }
}
