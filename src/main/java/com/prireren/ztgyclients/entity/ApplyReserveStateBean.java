/*
 * Result is a bare int, and an object that was never filled reads 0, not the -1 sentinel.
 */
package com.prireren.ztgyclients.entity;

import com.prireren.ztgyclients.entity.base.BaseEntity;

/**
 * 我的预约(-1 为没有)
 */
public class ApplyReserveStateBean extends BaseEntity {
    private int result;

    public int getResult() {
        return result;
    }
}
