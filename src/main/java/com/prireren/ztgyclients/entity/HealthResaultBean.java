/*
 * Models the response to submitting a treatment record: result gives the saved record's id with
 * name, role, count, sex, disease code and age. Unlike HealthRecordBean's details, it has getters
 * only and has no description or remarks fields.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 提交诊疗记录的结果
 */
public class HealthResaultBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String real_name;
        private int role;
        private int count;
        private int sex;
        private int disease;
        private String age;

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public int getRole() {
            return role;
        }

        public int getCount() {
            return count;
        }

        public int getSex() {
            return sex;
        }

        public int getDisease() {
            return disease;
        }

        public String getAge() {
            return age;
        }
    }
}
