/*
 * Result is a flat list of drug lines. Each line holds drug details, amount, price, a real_name, a
 * creation time, and payment and order status strings. All fields except show have only getters.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 药品信息
 */
public class DrugInfoBean extends BaseEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String drug_name;
        private String drug_thumbnail;
        private String drug_ingredient;
        private String use_method;
        private String taboo;
        private String attention;
        /**
         * amount and price are strings, so totals need parsing.
         */
        private String amount;
        private String price;
        private String real_name;
        private String create_time;
        /**
         * is_pay and order_status are strings whose values are not decoded here.
         */
        private String is_pay;
        private String order_status;
        /**
         * This is the only field with a setter. It starts false, and changing it touches no other
         * field.
         */
        private boolean show;

        public String getDrug_name() {
            return drug_name;
        }

        public String getDrug_thumbnail() {
            return drug_thumbnail;
        }

        public String getDrug_ingredient() {
            return drug_ingredient;
        }

        public String getUse_method() {
            return use_method;
        }

        public String getTaboo() {
            return taboo;
        }

        public String getAttention() {
            return attention;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public String getOrder_status() {
            return order_status;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
