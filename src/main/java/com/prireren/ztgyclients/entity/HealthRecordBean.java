/*
 * Models a response carrying one treatment record, where result wraps the record's details and a
 * list of picture strings. The outer class exposes result only through a getter. ResultBean and
 * DetailsBean both have setters, so callers can build or edit those parts in memory. DetailsBean
 * pairs name, sex, age and description fields with integer codes for role, count and disease.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 诊疗记录详情
 */
public class HealthRecordBean extends BaseEntity {
    /**
     * Has no setter, so it stays null unless it is filled by reflection or from inside this class;
     * callers should null-check getResult().
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DetailsBean details;
        /**
         * Nothing here initializes the list, so it is null until it is set.
         */
        private List<String> pics;

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public static class DetailsBean {
            /**
             * The int fields below default to 0 when they are never assigned.
             */
            private int id;
            private String real_name;
            private int role;
            private int count;
            private int sex;
            private int disease;
            /**
             * Unlike the integer codes beside it, age is a String, so it keeps whatever text it
             * was given.
             */
            private String age;
            private String description;
            private String remarks;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getDisease() {
                return disease;
            }

            public void setDisease(int disease) {
                this.disease = disease;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Has a getter only, so unlike the other details fields it cannot be set from outside
             * the class.
             */
            public String getRemarks() {
                return remarks;
            }
        }
    }
}
