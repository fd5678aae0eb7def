/*
 * Holds one result with a doctor's id, real name and portrait, all strings, and getResult returns
 * null until result is filled.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 分配的咨询医生
 */
public class AdvisoryDoctorBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * id is a string here, unlike the int ids in AppointmentBean's stores and times.
         */
        private String id;
        private String real_name;
        private String portrait;

        public String getId() {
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
