/*
 * Wraps one ResultBean in a BaseEntity subclass; the nested bean holds two image strings and an
 * id, all set and read through plain accessors.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * title：医检图片
 */
public class OneHealthImgBean extends BaseEntity {

    /**
     * Null until setResult is called; getResult hands back the stored reference itself.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String thumbnail_img;
        private String diagnosis_img;
        /**
         * A primitive int, so an id that was never set reads as 0 rather than null.
         */
        private int id;

        public String getThumbnail_img() {
            return thumbnail_img;
        }

        public void setThumbnail_img(String thumbnail_img) {
            this.thumbnail_img = thumbnail_img;
        }

        public String getDiagnosis_img() {
            return diagnosis_img;
        }

        public void setDiagnosis_img(String diagnosis_img) {
            this.diagnosis_img = diagnosis_img;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
