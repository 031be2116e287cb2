/*
 * Downloads a URL into a directory through a Retrofit service and streams the body to disk while
 * reporting through DownloadCallBack. downloadFile builds the target path from the directory and
 * the URL's last path segment, deletes any existing file, creates an empty one and enqueues the
 * call. On a response, a new thread runs writeFile2Disk, which copies in 1 KB chunks and reports
 * progress and completion from that thread. appPath, mFile, mCall and mThread keep only the latest
 * download.
 */
package com.dordeno.base_library.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.dordeno.base_library.net_work.ApiHelper;
import com.dordeno.base_library.net_work.RetrofitService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description :  下载功能
 */
public class DownloadModel {

    private static final String TAG = "down";
    protected RetrofitService mApi;
    private String appPath;
    private File mFile;
    private Thread mThread;
    private Call<ResponseBody> mCall;

    public DownloadModel(String baseUrl) {
        if (null == mApi){
            // A slash is appended to the base URL before the service is created.
            mApi = ApiHelper.Companion.getInstance().createService(baseUrl + "/", RetrofitService.class);
        }
    }


    /**
     * 下载文件
     * @param url
     */
    public void downloadFile(String url, final String savePath, final DownloadCallBack downloadCallBack) {
        if (FileUtils.createOrExistsDir(savePath)) {
            // substring keeps the slash, so savePath "/dl" and a URL ending "/app.apk" give
            // "/dl/app.apk"; a savePath ending in a slash yields a doubled one.
            int i = url.lastIndexOf('/'); //一定是找最后一个'/'出现的位置
            if (i != -1) {
                // If the directory cannot be made or the URL has no slash, appPath keeps any
                // earlier value, which is null on the first call, so the empty check below stops
                // the download.
                appPath = savePath + url.substring(i);
            }
        }
        if (TextUtils.isEmpty(appPath)){
            Log.e(TAG, "download: 存储路径为空了");
            return;
        }
        //确保每次下载都是最新的文件，所以每次检测是否存在该文件，存在则删除
        mFile = new File(appPath);
        if (mFile.exists()) {
            mFile.delete();
        }
        // The else branch, which reports onFinish with the path, runs only when the old file still
        // exists or the new empty one cannot be created.
        if (!FileUtils.isFileExists(mFile) && FileUtils.createOrExistsFile(mFile)) {
            if (mApi == null){
                Log.e(TAG, "download: 下载接口为空了");
                return;
            }
            mCall = mApi.downloadFile(url);
            // This final local lets the anonymous callback capture the file of this call even if
            // mFile is replaced by a later downloadFile.
            final File file = mFile;
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // The body is read on a separate thread because copying it to disk blocks.
                    mThread = new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            writeFile2Disk(response, file, downloadCallBack);
                        }
                    };
                    mThread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // toString carries the exception class name and message.
                    downloadCallBack.onFailure(t.toString());
                }
            });
        } else {
            downloadCallBack.onFinish(appPath);
        }

    }

    /**
     * 将响应内容写入文件
     * @param response
     */
    private void writeFile2Disk(Response<ResponseBody> response, File file, DownloadCallBack downloadCallBack) {
        // Fires only once a response has arrived, before the body is checked.
        downloadCallBack.onDownStart();
        if (response.body() == null) {
            downloadCallBack.onFailure("资源错误！");
            return;
        }
        long currentLength = 0;

        InputStream is = response.body().byteStream();
        // contentLength is -1 when the server gives no length, which selects the branch after the
        // loop.
        long totalLength = response.body().contentLength();

        OutputStream os = null;

        try {
            os = new FileOutputStream(file);

            byte[] data = new byte[1024];
            int len;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
                currentLength += len;
                // Percentage of the total bytes, for example 512 of 2048 gives 25; onFinish fires
                // when it reaches 100, or after the last chunk when the length is unknown.
                if (totalLength > 0) {
                    downloadCallBack.onProgress((int) (100 * currentLength / totalLength));
                    if ((int) (100 * currentLength / totalLength) == 100){
                        downloadCallBack.onFinish(file.getPath());
                    }
                }
            }
            // With no known length, progress is never reported and completion is signalled once
            // the stream ends.
            if (totalLength <= 0) {
                downloadCallBack.onFinish(file.getPath());
            }
        } catch (FileNotFoundException e) {
            downloadCallBack.onFailure("未找到文件！");
            e.printStackTrace();
        } catch (IOException e1) {
            downloadCallBack.onFailure("IO错误！");
            e1.printStackTrace();
        } finally {
            // Both streams are closed in finally, so they are released after a failure as well as
            // on success.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
