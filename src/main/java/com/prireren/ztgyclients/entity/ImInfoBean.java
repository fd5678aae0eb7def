/*
 * Carries a consultation message for a doctor: a title, content, an integer type and an image
 * list, each with plain accessors.
 */
package com.prireren.ztgyclients.entity;

import java.util.List;

/**
 * 发给医生的咨询内容(type 1: content 为诊疗记录json)
 */
public class ImInfoBean {
    private String title;
    private String content;
    /**
     * Per the class note, type 1 means content holds a treatment record as JSON. This class
     * interprets no other values.
     */
    private int type;
    private List<String> imgList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
