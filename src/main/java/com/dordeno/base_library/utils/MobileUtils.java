/*
 * Derives a 16-character string from a phone number. The last four digits are appended to the full
 * number, the result is MD5-hashed by encode into lowercase hex, and the first 16 hex characters
 * are kept.
 */
package com.dordeno.base_library.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobileUtils {
    /**
     * 通过手机号后4位+手机号加密再取16位的方式获取手机的随机加密串
     */
    public static String getMobileRandStr(String mobileNumber) {
        String backFourNumer = TextUtils.substring(mobileNumber, mobileNumber.length() - 4, mobileNumber.length());
        String fullNumberStr = mobileNumber + backFourNumer;
        String encodeStr = encode(fullNumberStr);
        // The MD5 hex string has 32 characters, so this keeps the first half.
        String mobileRandStr = TextUtils.substring(encodeStr, 0, 16);
        return mobileRandStr;
    }

    /**
     * md5值加密
     */
    public static String encode(String value) {
        try {
            // 参数表示算法名称
            MessageDigest getDigest = MessageDigest.getInstance("md5");
            // 返回算法相关数据的摘要信息，此处是一个16位的字节数
            byte[] byteArr = getDigest.digest(value.getBytes());
            StringBuilder hexValue = new StringBuilder();
            for (byte b : byteArr) {
                // 与运算，使16位的字节数转换为十进制的数
                int val = b & 0xff;
                // Padding keeps every byte at exactly two hex digits, for example 10 becomes "0a".
                if (val < 16) {
                    hexValue.append("0" + Integer.toHexString(val));
                } else {
                    hexValue.append(Integer.toHexString(val));
                }
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }
}
