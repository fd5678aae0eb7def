/*
 * Groups images under one visit date, with a hide flag that callers can toggle. The fields stay
 * null or false until they are set.
 */
package com.prireren.ztgyclients.entity;

import java.util.List;

/**
 * 按就诊日期分组的健康档案
 */
public class HealthRecordListBaen {
    private String date;
    private List<String> imgList;
    private boolean hide;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
