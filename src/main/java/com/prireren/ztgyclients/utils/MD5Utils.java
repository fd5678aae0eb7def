/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the lowercase hex digest, or null when
 * anything throws, including a null input.
 */
package com.prireren.ztgyclients.utils;

import java.security.MessageDigest;

/**
 * @ class    com.prireren.ztgyclients.utils.MD5Utils
 * @ describe MD5摘要(小写十六进制), 失败返回 null
 */
public class MD5Utils {

    public static String makeMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into an int from 0 to 255, which %02x pads to two
                // digits; for example, 10 gives 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
