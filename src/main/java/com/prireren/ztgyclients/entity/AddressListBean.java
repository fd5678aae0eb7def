/*
 * Holds one page of address entries: result wraps a list of entries and a lastPage boolean. Each
 * entry has an int id, contact name and phone, four address parts and an is_default string. All
 * entry fields are private, and apart from is_default they have only getters.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;
        /**
         * Reads false unless the object was filled with true.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {
            private int id;
            private String user_name;
            private String user_phone;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * Stored as a string rather than a boolean, and the values it takes are not defined
             * here.
             */
            private String is_default;

            public int getId() {
                return id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_default() {
                return is_default;
            }

            /**
             * This is the only setter on an entry, so is_default alone can be changed through
             * ordinary calls after the entry is filled.
             */
            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }
        }
    }
}
