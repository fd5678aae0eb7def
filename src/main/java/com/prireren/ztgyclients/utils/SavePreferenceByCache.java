/*
 * Stores objects as JSON in the private common_cache preferences file and reads them back, with
 * Gson converting in both directions. Both methods pass the caller's key through MD5Utils.makeMD5,
 * so a read finds a saved value only when it is given the same key.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 保存至SharedPreference( 缓存篇 )
 * Gson 轻量数据保存
 */
public class SavePreferenceByCache<T> {
    public static final String NAME = "common_cache";

    /**
     * 保存至Preference
     */
    public static <T> void save(Context ctx, String key, T obj) {
        if (ctx == null) { //非空判断
            return;
        }
        try {
            Gson gson = new Gson(); //使用Gson
            String save_string = gson.toJson(obj); //解析对象
            LogerUtils.debug("存入数据==" + save_string);

            SharedPreferences sp = ctx.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);//定义缓存名称为common_cache
            // commit writes synchronously; any failure while serialising or writing is swallowed,
            // so the caller gets no signal.
            sp.edit().putString(MD5Utils.makeMD5(key), save_string).commit();
        } catch (Exception e) {
        }
    }

    /**
     * 获取传入的T类型的保存对象
     */
    public static <T> T getCache(Context ctx, String key, Class<?> cla) {
        T cache = null;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(NAME,
                    Context.MODE_PRIVATE); //定义缓存名称为common_cache

            // An absent key yields "", which Gson parses to null; the toString call below then
            // throws, and the catch returns null.
            String set_string = sp.getString(MD5Utils.makeMD5(key), ""); //获取key值

            LogerUtils.debug("取出数据==" + set_string);

            Gson gson = new Gson(); //使用Gson
            cache = gson.fromJson(set_string, (Class<T>) cla);
            LogerUtils.debug("解析取出数据==" + cache.toString());
        } catch (Exception e) {
            cache = null;
        }
        return cache; //返回最终结果
    }

}
