/*
 * Holds the choices for booking: result carries a list of time slots and a list of stores. Each
 * slot has an int id, start and end time strings and an int isFree. Each store has an int id, a
 * name and four address parts.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 预约时间段与门店
 */
public class AppointmentBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<TimeBean> time;
        private List<StoreBean> store;

        public List<TimeBean> getTime() {
            return time;
        }

        public List<StoreBean> getStore() {
            return store;
        }

        public static class TimeBean {
            private int id;
            private String staTime;
            private String endTime;
            /**
             * An int whose values are not interpreted anywhere in this class.
             */
            private int isFree;

            public int getId() {
                return id;
            }

            public String getStaTime() {
                return staTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getIsFree() {
                return isFree;
            }
        }

        /**
         * StoreListAdapter renders this type. It passes id and store_name to its click listener,
         * and it joins province, city, area and address with no separator for the second row line.
         */
        public static class StoreBean {
            private int id;
            private String store_name;
            private String province;
            private String city;
            private String area;
            private String address;

            public int getId() {
                return id;
            }

            public String getStore_name() {
                return store_name;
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
        }
    }
}
