/*
 * Result holds cureCount and averageTime as strings, not numbers, so any arithmetic on them needs
 * parsing by the caller.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 治愈统计
 */
public class CureCountBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String cureCount;
        private String averageTime;

        public String getCureCount() {
            return cureCount;
        }

        public String getAverageTime() {
            return averageTime;
        }
    }
}
