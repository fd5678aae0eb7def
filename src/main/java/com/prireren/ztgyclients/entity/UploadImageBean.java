/*
 * Holds image addresses and their thumbnail addresses. Per the class note, each is one
 * comma-separated string with a plain setter and getter.
 */
package com.prireren.ztgyclients.entity;

/**
 * 图片地址与缩略图地址(逗号分隔)
 */
public class UploadImageBean {
    private String url;
    private String thumbnail;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
