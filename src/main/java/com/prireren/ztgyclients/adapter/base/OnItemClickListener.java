package com.prireren.ztgyclients.adapter.base;

/**
 * @ class    com.prireren.ztgyclients.adapter.base.OnItemClickListener
 * @ describe 列表项点击: 位置、标识(各列表自定)、值
 */
public interface OnItemClickListener {
    void onClick(int position, int id, String val);
}
