/*
 * Models an order-detail response. Its result combines the ordered drug entries, a rescue id, the
 * total amount, an express company name, a tracking code and a nested delivery address. A Gson
 * annotation maps the JSON key address onto the field addressX inside AddressBean. Only totalMoney
 * has a setter, so it is the one value callers can overwrite after loading.
 */
package com.prireren.ztgyclients.entity;

import com.google.gson.annotations.SerializedName;
import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfoBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DrugInfoBean.ResultBean> drugInfo;
        private int rescueId;
        /**
         * A double, so sums can carry binary rounding error; format the value before showing it.
         */
        private double totalMoney;
        private String expressName;
        private String expressCode;
        /**
         * A nested object that is null when it was never set, so check it before reading its
         * fields.
         */
        private AddressBean address;

        public List<DrugInfoBean.ResultBean> getDrugInfo() {
            return drugInfo;
        }

        public int getRescueId() {
            return rescueId;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public AddressBean getAddress() {
            return address;
        }

        public static class AddressBean {
            private int id;
            private String user_name;
            private String user_phone;
            private String province;
            private String city;
            private String area;
            /**
             * Gson reads the JSON key address into addressX through this annotation. The Java
             * field can be renamed freely, but changing the annotation's value breaks the mapping.
             */
            @SerializedName("address")
            private String addressX;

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

            public String getAddressX() {
                return addressX;
            }
        }
    }
}
