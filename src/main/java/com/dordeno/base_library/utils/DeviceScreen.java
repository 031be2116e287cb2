/*
 * Reads the default display's pixel width and height through the WindowManager service obtained
 * from the given Context. Each call fills its own DisplayMetrics, so the current values are read
 * every time.
 */
package com.dordeno.base_library.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceScreen {

    /**
     * 获取屏幕的宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context){
        WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        win.getDefaultDisplay().getMetrics(displayMetrics);
        // The value is in physical pixels, not density-independent units.
        return displayMetrics.widthPixels;

    }

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context){
        WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        win.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
