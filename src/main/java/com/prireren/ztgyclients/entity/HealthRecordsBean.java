/*
 * Models a paged list response of health records, where result holds the entries and a lastPage
 * flag. Each entry carries only a diagnosis date and a diagnosis image string, and both are
 * read-only from outside.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 健康档案列表
 */
public class HealthRecordsBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;
        /**
         * A boolean field, so it is false when never set.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {
            private String diagnosis_date;
            private String diagnosis_img;

            public String getDiagnosis_date() {
                return diagnosis_date;
            }

            public String getDiagnosis_img() {
                return diagnosis_img;
            }
        }
    }
}
