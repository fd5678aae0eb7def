/*
 * Result is a list rather than a wrapper object, so there is no lastPage flag. Each element
 * carries name, content, period and url strings, readable only through getters.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 案例中心
 */
public class AnliSampleBean extends BaseEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String content;
        private String period;
        private String url;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPeriod() {
            return period;
        }

        public String getUrl() {
            return url;
        }
    }
}
