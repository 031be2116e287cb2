// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by the Maven registry: no push service here.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void unbindAccount(CommonCallback callback);
}
