// Stand-in for the Umeng push SDK (com.umeng.message): the served AAR holds only device native libraries; no push service here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
