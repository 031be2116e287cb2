package com.dordeno.base_library.utils;

import android.os.Build;

/**
 * 系统信息: the phone's brand and model, sent with every request.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
