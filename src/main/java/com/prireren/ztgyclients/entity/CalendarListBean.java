/*
 * Mutable holder for one calendar cell: a day number plus three flags, read and written through
 * plain accessors with no checks.
 */
package com.prireren.ztgyclients.entity;

/**
 * title：回访时日历
 */
public class CalendarListBean {

    private int dateDay;
    private boolean isSelect;
    /**
     * Starts true, so a new cell counts as selectable until setCanSelect(false); the other flags
     * start false and dateDay starts at 0.
     */
    private boolean canSelect = true;
    private boolean isRecord;

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public int getDateDay() {
        return dateDay;
    }

    public void setDateDay(int dateDay) {
        this.dateDay = dateDay;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }
}
