/*
 * Loads native-lib when the class initializes and exposes a native public-key getter.
 */
package com.dordeno.base_library.jni;

import android.content.Context;

public class KeyJni {

    static {
        System.loadLibrary("native-lib");

    }
    /**
     * 获取publick key
     */
    public native String getPublicKey(Context context);

}
