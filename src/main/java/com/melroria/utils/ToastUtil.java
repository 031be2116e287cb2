/*
 * Shows the given message as a short toast in the given context.
 */
package com.melroria.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast封装，用于统一管理Toast
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
