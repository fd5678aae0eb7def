package com.prireren.ztgyclients.entity.base;

/**
 * @ class    com.prireren.ztgyclients.entity.base.BaseEntity
 * @ describe 接口返回的公共部分 {"code":..,"msg":..}
 */
public class BaseEntity {
    /**
     * A new instance holds code 0 and msg null until the setters run.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
