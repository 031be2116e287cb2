/*
 * Logging entry point whose log method ignores both arguments and writes nothing.
 */
package com.dordeno.base_library.utils;

public class LogUtil {

    public static void log(String TAG,String logStr) {
    }
}
