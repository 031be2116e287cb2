/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager. Hiding
 * works from a window token, taken from a given view, from the activity's focused view, or from
 * each view in a list. Showing first makes the target focusable and focused, because the input
 * method attaches to the focused view.
 */
package com.dordeno.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 软键盘输入方式的调度工具
 */

public class KeyboardUtil {
    /**
     * 动态隐藏软键盘
     *
     * @param view    视图
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制隐藏键盘
        if (imm != null) {
            // Flag 0 hides the keyboard no matter how it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //隐藏软键盘
    public static void hideSoftKeyboard(Activity paramActivity) {
        InputMethodManager imm = (InputMethodManager) paramActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View localView = paramActivity.getCurrentFocus();
            // With no focused view, or one not attached to a window, there is no token to hide
            // from.
            if ((localView == null) || (localView.getWindowToken() == null))
                return;
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showSoftKeyboard(final View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        Context context = view.getContext();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    //输入法跟随窗口打开
    public static void showSoftInputFromWindow(Activity paramActivity, EditText paramEditText) {
        paramEditText.setFocusable(true);
        paramEditText.setFocusableInTouchMode(true);
        paramEditText.requestFocus();
        paramActivity.getWindow().setSoftInputMode(5);
    }

    //隐藏多个输入法
    public static void hideSoftKeyboard(Context context, List<View> inputViews) {
        if (inputViews == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : inputViews
                ) {
            // Unlike the flag-0 calls above, HIDE_NOT_ALWAYS leaves a keyboard open if it was
            // shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
