/*
 * Callbacks reporting a download's start, percent progress, final path or error text.
 */
package com.dordeno.base_library.utils;

public interface DownloadCallBack {
    //下载开始
    void onDownStart();

    //文件路径
    void onFinish(String path);

    //下载进度
    void onProgress(int prosress);

    //下载失败
    void onFailure(String errorInfo);
}
