package com.melroria.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * Opens the given screen from context.
     */
    public static void intentMethod(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
