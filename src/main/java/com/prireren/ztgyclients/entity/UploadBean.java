/*
 * Models an image-upload response, where result lists the files that uploaded successfully. Each
 * file entry carries a url string and an imgSlt string.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

import java.util.List;

/**
 * 图片上传结果
 */
public class UploadBean extends BaseEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null if it was never set, so check it before iterating.
         */
        private List<SuccessFilesBean> successFiles;

        public List<SuccessFilesBean> getSuccessFiles() {
            return successFiles;
        }

        public static class SuccessFilesBean {
            private String url;
            private String imgSlt;

            public String getUrl() {
                return url;
            }

            public String getImgSlt() {
                return imgSlt;
            }
        }
    }
}
