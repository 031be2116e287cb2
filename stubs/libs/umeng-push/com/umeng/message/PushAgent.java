// Stand-in for the Umeng push SDK (com.umeng.message): the served AAR holds only device native libraries; no push service here.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** There is no push service to register with, so registration fails. */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("NO_PUSH_SERVICE", "no push service on this device");
    }

    /** No message arrives without a push service, so the handler is never called. */
    public void setMessageHandler(UmengMessageHandler handler) {
    }
}
