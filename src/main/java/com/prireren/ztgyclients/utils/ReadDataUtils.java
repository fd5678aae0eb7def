/*
 * Builds the home menu entries as KeyVal items, pairing an icon resource, an identifier and a
 * title taken by index from three parallel arrays.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.entity.KeyVal;

import java.util.ArrayList;
import java.util.List;

public class ReadDataUtils {

    private Context context;

    public ReadDataUtils(Context context) {
        this.context = context;
    }


    public List<KeyVal> getHomeFeaturesList() {
        int[] h_f_icon;//菜单图标
        h_f_icon = new int[]{R.mipmap.icon_gyjz, R.mipmap.icon_jijin};

        String[] h_f_title;//菜单标题
        h_f_title = new String[1];

        String[] val_name;//菜单对应标识符
        val_name = new String[]{"Rescue", "fund"};

        List<KeyVal> k_v_arr = new ArrayList<>();//转化为动态列表
        // The title array sets the item count, so its single slot builds one item from the first
        // icon and "Rescue"; the length checks keep shorter arrays from being overrun.
        for (int i = 0; i < h_f_title.length; i++) {
            KeyVal k_v = new KeyVal();
            if (i < h_f_icon.length) {
                k_v.setId(h_f_icon[i]);
            }
            if (i < val_name.length && val_name[i] != null) {
                k_v.setValName(val_name[i]);
            }
            k_v.setKeyName(h_f_title[i]);
            k_v_arr.add(k_v);
        }
        return k_v_arr;
    }
}
