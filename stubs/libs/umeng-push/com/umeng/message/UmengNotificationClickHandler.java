// Stand-in for the Umeng push SDK (com.umeng.message): the served AAR holds only device native libraries; no push service here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
