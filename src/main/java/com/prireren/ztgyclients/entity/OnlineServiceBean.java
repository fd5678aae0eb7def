/*
 * Models the response naming the online customer-service contact: result gives an integer id, a
 * real name and a portrait string, all read-only.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 在线客服
 */
public class OnlineServiceBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int, so it defaults to 0 if it is never set.
         */
        private int id;
        private String real_name;
        private String portrait;

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
