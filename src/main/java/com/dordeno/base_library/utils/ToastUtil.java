/*
 * Shows centered toast messages through one reused IToast made from the application context. Every
 * public method resolves its text, then calls initToast, which creates the toast on first use,
 * writes the text into its tv_content view and sets duration and gravity before show runs. Later
 * calls reuse and overwrite that same toast.
 */
package com.dordeno.base_library.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.dovar.dtoast.inner.IToast;
import com.dordeno.base_library.R;
import com.dordeno.base_library.base.BaseApplication;

public class ToastUtil {
    /**
     * Created lazily in initToast and reused by every later call.
     */
    private static IToast toast;

    private static IToast initToast(CharSequence text, int duration) {
        if (toast == null) {
            toast = DToast.make(BaseApplication.Companion.getInstance().getContext());
            toast.setDuration(duration);
            TextView textView = toast.getView().findViewById(R.id.tv_content);
            // A toast view without tv_content keeps its old text but is still shown.
            if (textView != null) {
                textView.setText(text);
            }
        } else {
            TextView textView = toast.getView().findViewById(R.id.tv_content);
            if (textView != null) {
                textView.setText(text);
            }
            toast.setDuration(duration);
        }
        toast.setGravity(Gravity.CENTER);
        return toast;
    }

    public static void showShort(CharSequence text) {
        // Short messages pass 2000 to setDuration and long ones pass 3500.
        initToast(text, 2000).show();
    }

    public static void showShort(int stringId) {
        initToast(BaseApplication.Companion.getInstance().getContext().getResources().getText(stringId), 2000).show();
    }

    public static void showLong(CharSequence text) {
        initToast(text, 3500).show();
    }

    public static void showLong(int stringId) {
        initToast(BaseApplication.Companion.getInstance().getContext().getResources().getText(stringId), 3500).show();
    }

    public static void show(CharSequence text, int duration) {
        initToast(text, duration).show();
    }

    /**
     * Only the text lookup uses the given context; the toast itself still comes from the
     * application context.
     */
    public static void show(Context context, int stringId, int duration) {
        initToast(context.getResources().getText(stringId), duration).show();
    }

}
