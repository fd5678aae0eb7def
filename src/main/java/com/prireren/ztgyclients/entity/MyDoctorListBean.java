/*
 * Models a paged list of the user's signed doctors, where result holds the entries and a lastPage
 * flag. Each entry gives a doctor id, a real name and a portrait string.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 我的签约医生
 */
public class MyDoctorListBean extends BaseEntity {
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
            /**
             * Uses camelCase doctorId, whereas most neighbouring beans use snake_case names such
             * as doctor_id.
             */
            private String doctorId;
            private String real_name;
            private String portrait;

            public String getDoctorId() {
                return doctorId;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getPortrait() {
                return portrait;
            }
        }
    }
}
