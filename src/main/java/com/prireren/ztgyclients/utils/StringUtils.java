package com.prireren.ztgyclients.utils;

/**
 * @ class    com.prireren.ztgyclients.utils.StringUtils
 * @ describe 字符校验
 */
public class StringUtils {

    /** 手机号: 1开头的11位数字 */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
