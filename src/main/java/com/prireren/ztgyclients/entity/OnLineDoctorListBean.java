/*
 * Models a paged list of online doctors, where result holds the entries plus a lastPage flag. Each
 * entry gives a doctor's id, real name, portrait and section name, all as strings.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 在线医生
 */
public class OnLineDoctorListBean extends BaseEntity {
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

        /**
         * False when it was never set.
         */
        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {
            /**
             * A String, unlike OnlineServiceBean's int id.
             */
            private String id;
            private String real_name;
            private String portrait;
            private String section_name;

            public String getId() {
                return id;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getSection_name() {
                return section_name;
            }
        }
    }
}
