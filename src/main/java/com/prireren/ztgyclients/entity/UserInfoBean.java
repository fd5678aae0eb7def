/*
 * Models the user's profile response: result holds a numeric id, a login token, and strings for
 * name, sex, age, portrait, phone and status. Sex is a string here, whereas the health-record
 * beans store sex as an int, so values need converting before they are compared across beans.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 用户信息
 */
public class UserInfoBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        /**
         * A string that is read-only here; it can only be changed by loading a new response.
         */
        private String login_token;
        private String real_name;
        private String sex;
        private String age;
        private String portrait;
        private String phone;
        private String status;

        public int getId() {
            return id;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }
    }
}
