/*
 * Models a paged list of consultation records, where result holds the entries plus a lastPage
 * flag. Each entry identifies a doctor by id, real name, portrait and section name. Both end_time
 * and call_time are kept as raw strings, so any parsing or formatting is left to the caller.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 问诊记录
 */
public class MedicalRecordBean extends BaseEntity {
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
             * Kept as a String, so matching it against an int id such as OnlineServiceBean's needs
             * a conversion first.
             */
            private String doctor_id;
            private String real_name;
            private String portrait;
            private String section_name;
            private String end_time;
            private String call_time;

            public String getDoctor_id() {
                return doctor_id;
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

            public String getEnd_time() {
                return end_time;
            }

            public String getCall_time() {
                return call_time;
            }
        }
    }
}
