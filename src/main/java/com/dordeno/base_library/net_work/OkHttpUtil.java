/*
 * Static facade over one shared OkHttpClient for asynchronous GET, form POST, multipart upload
 * with optional progress, and file download. Each public method gets the lazily created singleton
 * and builds a request; OkHttp's callback then routes every result through three deliver methods.
 * These post to a main-looper Handler, so DataCallBack methods run on the UI thread, and the
 * success and failure paths also check a JSON code of -3 and call kickLogin. A 2xx response
 * becomes requestSuccess with the body text, other statuses become requestError, and transport
 * errors become requestFailure.
 */
package com.dordeno.base_library.net_work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * OKhttp网络请求（单例）
 * <p>
 * 请求方式：
 * 1.get
 * 2.post表单
 * 3.post上传文件
 * 4.下载文件……
 */
public class OkHttpUtil extends BaseNet {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OkHttpUtil instance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper; every DataCallBack invocation is posted through it.
     */
    private Handler mHandler;
    private static final String TAG = "OkHttpUtil";

    private OkHttpUtil() {
        // The client comes from the inherited getMOkHttpClient and is shared by every request.
        mOkHttpClient = getMOkHttpClient();
        //使用Handler使回调到主线程
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public static void getFormRequest(Context context, String url, DataCallBack callBack) {
        getInstance().inner_getFormAsync(url, callBack, context);
    }

    public static void postFormRequest(String url, final Map<String, String> params, final DataCallBack callBack, Context context) {
        getInstance().inner_postFormAsync(url, params, callBack, context);
    }

    public static void postByteRequest(String url, final Map<String, String> params, final DataCallBack callBack, Context context) {
        getInstance().inner_postByteRequest(url, params, callBack, context);
    }

    public static void postUploadRequest(String uploadUrl, final Map<String, String> paramsMap, String fileKey, List<String> filePaths,
                                         final DataCallBack callBack, Context context) {
        getInstance().inner_uploadAsync(uploadUrl, paramsMap, fileKey, filePaths, callBack, context);
    }
    public static void postUploadProgressRequest(String uploadUrl, final Map<String, String> paramsMap, String fileKey, List<String> filePaths,
                                                 final DataCallBack callBack, Context context) {
        getInstance().inner_uploadAsyncProgress(uploadUrl, paramsMap, fileKey, filePaths, callBack, context);
    }

    /**
     * saveDir is used as the full target file path, not a directory; the file at that path is
     * created or overwritten.
     */
    public static void downloadRequest(Context context, String url, String saveDir, final DataCallBack callBack) {
        getInstance().inner_downloadAsync(url, saveDir, callBack, context);
    }


    private void inner_getFormAsync(String url, final DataCallBack callBack, Context context) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        if (call.isExecuted()) return;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverDataFailure(request, e, callBack, context);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only 2xx bodies are read, and string() also closes the body.
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    deliverDataSuccess(string, callBack, context);
                } else {
                    // Non-2xx bodies are closed here without being read, so the caller gets no
                    // status or text.
                    response.close();
                    deliverServiceError(callBack);
                }
            }
        });
    }


    private void inner_postFormAsync(String url, final Map<String, String> params, final DataCallBack callBack, Context context) {
        // A null map posts an empty form, and null values are sent as empty strings.
        Map<String, String> paramsMap = params == null ? new HashMap<>() : params;
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        RequestBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        if (call.isExecuted()) return;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverDataFailure(request, e, callBack, context);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    deliverDataSuccess(string, callBack, context);
                } else {
                    response.close();
                    deliverServiceError(callBack);
                }
            }
        });
    }


    /**
     * Unlike inner_postFormAsync, this method needs a non-null params map; it also tags the
     * request with its URL.
     */
    private void inner_postByteRequest(String url, final Map<String, String> params, final DataCallBack callBack, Context context) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        RequestBody formBody = builder.build();

        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .tag(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        if (call.isExecuted()) return;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverDataFailure(request, e, callBack, context);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    deliverDataSuccess(string, callBack, context);
                } else {
                    response.close();
                    deliverServiceError(callBack);
                }
            }
        });
    }


    /**
     * 上传文件，多文件参数名为fileKey + 序号（从0开始）
     *
     * @param url       上传地址
     * @param paramsMap 参数集合
     * @param fileKey   文件Key
     * @param fileList  文件List
     */
    private void inner_uploadAsync(String url, Map<String, String> paramsMap, String fileKey, List<String> fileList, final DataCallBack callBack, Context context) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Text fields come first in the multipart body, followed by the file parts.
        Set<String> keySet = paramsMap.keySet();
        for (String key : keySet) {
            builder.addFormDataPart(key, paramsMap.get(key));
        }
        // Part names depend on the count: a single file uses fileKey as is, otherwise each part
        // gets an index, e.g. key img with two files gives img0 and img1. An empty list adds no
        // file parts.
        if (fileList.size() != 1) {
            for (int i = 0; i < fileList.size(); i++) {
                builder.addFormDataPart(fileKey + i, new File(fileList.get(i)).getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(fileList.get(i))));
            }
        } else {
            builder.addFormDataPart(fileKey, new File(fileList.get(0)).getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), new File(fileList.get(0))));
        }
        MultipartBody build = builder.build();
        final Request request = new Request.Builder().url(url).post(build).build();//异步
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverDataFailure(request, e, callBack, context);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    deliverDataSuccess(string, callBack, context);
                } else {
                    response.close();
                    deliverServiceError(callBack);
                }
            }
        });
    }

    private void inner_uploadAsyncProgress(String url, Map<String, String> paramsMap, String fileKey, List<String> fileList, final DataCallBack callBack, Context context) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Set<String> keySet = paramsMap.keySet();
        for (String key : keySet) {
            builder.addFormDataPart(key, paramsMap.get(key));
        }
        if (fileList.size() != 1) {
            for (int i = 0; i < fileList.size(); i++) {
                // Each file part is an InnRequestBody, so bytes are reported to callBack as they
                // are written.
                builder.addFormDataPart(fileKey + i, new File(fileList.get(i)).getName(),
                        new InnRequestBody(new File(fileList.get(i)), callBack, context));
            }
        } else {
            builder.addFormDataPart(fileKey, new File(fileList.get(0)).getName(),
                    new InnRequestBody(new File(fileList.get(0)), callBack, context));
        }
        MultipartBody build = builder.build();
        // The callback receives chunk-size strings while the body is written and then the server's
        // response text, all through requestSuccess, so it has to tell them apart.
        final Request request = new Request.Builder().url(url).post(build).tag(url).build();//异步
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.log(TAG, "上传失败" + e.toString());
                deliverDataFailure(request, e, callBack, context);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    LogUtil.log(TAG, "success");
                    deliverDataSuccess(response.body().string(), callBack, context);
                    call.cancel();
                } else {
                    response.close();
                    deliverServiceError(callBack);
                    call.cancel();
                }
            }
        });
    }

    /**
     * 根据URL下载文件，保存到指定路径
     *
     * @param url          下载地址
     * @param saveFileName 保存路径
     */
    private void inner_downloadAsync(final String url, final String saveFileName, final DataCallBack dataCallBack, Context context) {
        final Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.log("111", "下载请求失败" + e.getMessage());
                deliverDataFailure(request, e, dataCallBack, context);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    LogUtil.log("111", "下载请求成功" + response.body().byteStream());
                    // Copies the stream to the target file in 2048-byte chunks, then reports the
                    // absolute path as the success result.
                    byte[] bytes = new byte[2048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        File file = new File(saveFileName);
                        fos = new FileOutputStream(file);
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            fos.write(bytes, 0, len);
                        }
                        fos.flush();
                        //下载完成
                        deliverDataSuccess(file.getAbsolutePath(), dataCallBack, context);
                    } catch (IOException e) {
                        // A read or write error during the copy is reported as a failure with the
                        // original request, and the partly written file is left in place.
                        deliverDataFailure(response.request(), e, dataCallBack, context);
                    } finally {
                        // Both streams are closed even when copying fails; an error from close
                        // propagates out of onResponse.
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                } else {
                    response.close();
                    deliverServiceError(dataCallBack);
                }
            }
        });
    }

    /**
     * Streams a file into the multipart body and reports each written chunk through
     * deliverDataSuccess, acting as the upload progress source.
     */
    private class InnRequestBody extends RequestBody {
        private File file;
        private DataCallBack callBack;
        private Context context;

        public InnRequestBody(File file, DataCallBack callBack, Context context) {
            this.file = file;
            this.callBack = callBack;
            this.context = context;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = Okio.source(file);
            Buffer buf = new Buffer();
            // Counts down from the file length so the loop can stop and close the source once
            // every byte is sent.
            long remaining = contentLength();
            long readCount;
            // Example: a 5000-byte file is written as chunks of 2048, 2048 and 904 bytes, giving
            // three progress callbacks before remaining reaches 0.
            while ((readCount = source.read(buf, 2048)) != -1) {
                sink.write(buf, readCount);
                buf.flush();
                remaining -= readCount;
                //每次写入后回调已写入字节数
                deliverDataSuccess(readCount + "", callBack, context);
                if (remaining == 0) {
                    source.close();
                    buf.close();
                    break;
                }
            }
        }

        @Override
        public long contentLength() throws IOException {
            return file.length();
        }
    }


    /**
     * 统一处理失败信息
     *
     * @param request
     * @param e
     * @param callBack
     */
    private void deliverDataFailure(final Request request, final IOException e, final DataCallBack callBack, Context context) {
        // Tries to read a code from the request's text. A code of -3 triggers kickLogin, and any
        // parse error is only printed, so the callback still runs.
        try {
            JSONObject jsonObject = new JSONObject(request.toString());
            if (jsonObject.has("code")) {
                if (jsonObject.getInt("code") == -3) {
                    BaseApplication.Companion.getInstance().kickLogin(context);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Posted to the main thread so that callers can update the UI directly.
        mHandler.post(() -> {
            if (callBack != null) {
                callBack.requestFailure(request, e);
            }
        });
    }

    /**
     * 统一处理成功信息
     *
     * @param result
     * @param callBack
     */
    private void deliverDataSuccess(final String result, final DataCallBack callBack, Context context) {
        try {
            Log.e("tttt", "okhttp=" + result);
            // The -3 check runs on the OkHttp thread before the callback is posted, and non-JSON
            // results only print a stack trace.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                if (jsonObject.getInt("code") == -3) {
                    BaseApplication.Companion.getInstance().kickLogin(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions thrown by requestSuccess are caught and printed, so they never escape into
        // the main looper.
        mHandler.post(() -> {
            if (callBack != null) {
                try {
                    callBack.requestSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used for non-2xx responses; the callback gets no status code or body.
     */
    private void deliverServiceError(final DataCallBack callBack) {
        mHandler.post(() -> {
            if (callBack != null) {
                callBack.requestError();
            }
        });
    }

    /**
     * All three methods are called on the main thread; progress uploads also send chunk byte
     * counts through requestSuccess.
     */
    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestError();

        void requestFailure(Request request, IOException e);
    }
}
