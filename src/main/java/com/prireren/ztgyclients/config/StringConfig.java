/*
 * Gathers shared constants: keys for values passed between screens, keys for locally stored
 * values, file and provider names, numeric limits for form input, and label arrays for choices.
 * Nothing here is computed, and callers look values up by name. Editing a key string therefore
 * means data already saved under the old string is no longer found by it.
 */
package com.prireren.ztgyclients.config;

/**
 * @ class    com.prireren.ztgyclients.config.StringConfig
 * @ describe 页面传值的键、本地存储的键、常量
 */
public class StringConfig {

    /*************************** 页面传值 ***************************/
    public static final String ValNameKey = "ValNameKey";
    /**
     * In this section and the storage section each value repeats its own field name, which keeps
     * every key distinct.
     */
    public static final String TypeKey = "TypeKey";
    public static final String TitleKey = "TitleKey";
    public static final String ContentKey = "ContentKey";
    public static final String UrlKey = "UrlKey";
    public static final String ImgBytesKey = "ImgBytesKey";
    public static final String ActivityNameKey = "ActivityNameKey";
    public static final String WebUrlKey = "WebUrlKey";
    public static final String WebDescKey = "WebDescKey";
    public static final String ForgetPasswordKey = "ForgetPasswordKey";
    public static final String IsRescueKey = "IsRescueKey";
    public static final String IsRescueStateKey = "IsRescueStateKey";
    public static final String IsSelectKey = "IsSelectKey";
    public static final String ChooseImgTypeKey = "ChooseImgTypeKey";
    public static final String ChooseImgListKey = "ChooseImgListKey";
    public static final String IndexKey = "IndexKey";
    public static final String MaxLengthKey = "MaxLengthKey";

    /*************************** 本地存储 ***************************/
    public static final String UTokenKey = "UTokenKey";
    public static final String IsFirstLoginKey = "IsFirstLoginKey";
    public static final String CityJsonKey = "CityJsonKey";
    public static final String InputHistoryKey = "InputHistoryKey";
    public static final String SearchHistoryName = "SearchHistoryName";
    /** 搜索历史分隔符(一个字符) */
    public static final String SpCodeVal = ";";

    /*************************** 文件 ***************************/
    public static final String MainPath = "/ztgyclients";
    public static final String UpdateApkFieleName = "ztgyclients.apk";
    public static final String HeadTempName = "head_temp.jpg";
    public static final String FileProviderName = "com.prireren.ztgyclients.fileprovider";

    /*************************** 输入限制 ***************************/
    public static final int NickNameMinLen = 2;
    /**
     * Each Max pairs with the Min above it: nickname 2 to 10, password 6 to 16, age 1 to 120.
     * AddressDescMinLen and FeedBackMinLen set only a lower bound.
     */
    public static final int NickNameMaxLen = 10;
    public static final int PassWordMinLen = 6;
    public static final int PassWordMaxLen = 16;
    public static final int AgeMinVal = 1;
    public static final int AgeMaxVal = 120;
    public static final int AddressDescMinLen = 5;
    public static final int FeedBackMinLen = 10;

    /*************************** 选项(下标传给服务器) ***************************/
    public static final String[] sexArrays = {"男", "女"};
    /**
     * The index is what gets sent, so inserting or reordering labels changes meaning. In
     * countArrays, index 0 is 初诊 and 1 is 复诊, and inserting a label at the front would shift 复诊 to
     * index 2.
     */
    public static final String[] jzrArrays = {"本人", "父母", "子女", "配偶", "其他"};
    public static final String[] countArrays = {"初诊", "复诊"};
    public static final String[] diseaseArrays = {"脑出血", "脑梗塞", "高血压", "糖尿病", "其他"};
}
