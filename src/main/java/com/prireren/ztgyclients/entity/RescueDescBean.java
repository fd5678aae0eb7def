/*
 * Models a rescue-application detail response: result holds the application's status, its written
 * content, and two image strings named diagnosis_img and difficult_img.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 救助申请详情
 */
public class RescueDescBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as a string, not a number, so checks against it must compare text with equals.
         */
        private String succor_status;
        private String content;
        private String diagnosis_img;
        private String difficult_img;

        public String getSuccor_status() {
            return succor_status;
        }

        public String getContent() {
            return content;
        }

        public String getDiagnosis_img() {
            return diagnosis_img;
        }

        public String getDifficult_img() {
            return difficult_img;
        }
    }
}
