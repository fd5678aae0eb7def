/*
 * Holds one selectable list item: a display key, a value, and flags for whether it is selected and
 * whether selection is allowed.
 */
package com.prireren.ztgyclients.entity;

/**
 * @ class    com.prireren.ztgyclients.entity.KeyVal
 * @ describe 显示名(key)与值(val)，列表选择用
 */
public class KeyVal {
    private int id;
    /**
     * Both strings start empty rather than null, so they can be read without a null check unless
     * they are set to null.
     */
    private String keyName = "";
    private String valName = "";
    private boolean select;
    /**
     * Starts true, so an item stays selectable until setCanSelect(false) is called.
     */
    private boolean canSelect = true;

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValName() {
        return valName;
    }

    public void setValName(String valName) {
        this.valName = valName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
