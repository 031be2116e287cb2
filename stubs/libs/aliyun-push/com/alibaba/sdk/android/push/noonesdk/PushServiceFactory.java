// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by the Maven registry: no push service here.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void unbindAccount(CommonCallback callback) {
            callback.onFailed("NO_PUSH_SERVICE", "no push service on this device");
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
