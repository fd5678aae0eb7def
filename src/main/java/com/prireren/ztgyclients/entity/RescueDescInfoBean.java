/*
 * Models the response that describes the rescue scheme along with the user's own application. Its
 * result gives an application id and status, and essay wraps the description text in body_info.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 救助说明与我的申请状态
 */
public class RescueDescInfoBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String status;
        /**
         * A nested object that is null if it was never set.
         */
        private EssayBean essay;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public EssayBean getEssay() {
            return essay;
        }

        public static class EssayBean {
            private String body_info;

            public String getBody_info() {
                return body_info;
            }
        }
    }
}
