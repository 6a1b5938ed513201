/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package com.ss.mybeans.lib3.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */
public class Md5Util {
    /**
     * 32位小写MD5加密函数
     * @param value 需要加密的字符串
     * @return 32位小写MD5加密字符串
     */
    public static String md5(String value) {
        // Null or empty input returns an empty string, as does a missing MD5 provider below.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset.
            byte[] bytes = messageDigest.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                // toHexString drops leading zeros, e.g. byte 0x0A gives "a", so a zero is
                // prepended to keep two digits per byte.
                if (hex.length() == 1) {
                    sb.append("0").append(hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
