/*
 * Holds the details of one booking: a store with name and address parts, and a time with a date
 * plus start and end strings. Its nested StoreBean and TimeBean are separate from
 * AppointmentBean's and carry no id, so objects of one cannot stand in for the other.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 预约详情
 */
public class AppointmentInfoBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private StoreBean store;
        private TimeBean time;

        public StoreBean getStore() {
            return store;
        }

        public TimeBean getTime() {
            return time;
        }

        public static class StoreBean {
            private String store_name;
            private String province;
            private String city;
            private String area;
            private String address;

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

        public static class TimeBean {
            /**
             * Date, start and end stay three separate strings. Nothing here joins or parses them,
             * so their formats are whatever was filled in.
             */
            private String reserve_date;
            private String reserve_start_time;
            private String reserve_end_time;

            public String getReserve_date() {
                return reserve_date;
            }

            public String getReserve_start_time() {
                return reserve_start_time;
            }

            public String getReserve_end_time() {
                return reserve_end_time;
            }
        }
    }
}
