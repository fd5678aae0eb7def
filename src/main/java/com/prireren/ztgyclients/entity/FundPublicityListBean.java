/*
 * Holds one page of fund records: result wraps a list and a lastPage boolean. Each record has
 * real_name, amount, title, create_time and donate_time, all strings with getters only.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 基金公示列表
 */
public class FundPublicityListBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {
            private String real_name;
            /**
             * amount is a string, so summing records means parsing each value.
             */
            private String amount;
            private String title;
            /**
             * create_time and donate_time are kept separate, and nothing here compares or formats
             * them.
             */
            private String create_time;
            private String donate_time;

            public String getReal_name() {
                return real_name;
            }

            public String getAmount() {
                return amount;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDonate_time() {
                return donate_time;
            }
        }
    }
}
