/*
 * Whitespace-only text such as " " still counts as not empty, because TextUtils.isEmpty does not
 * trim.
 */
package com.dordeno.base_library.utils;

import android.text.TextUtils;

public class NullUtil {

    /**
     * null、空串与 "null" 都算空
     */
    public static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }
}
