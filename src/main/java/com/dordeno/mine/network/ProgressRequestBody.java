/*
 * Streams a file as an OkHttp request body in chunks of up to 2048 bytes and reports a
 * whole-number upload percentage to a listener after each chunk. The percentage is bytes written
 * so far divided by contentLength, which is the file's length. The listener runs on whichever
 * thread calls writeTo.
 */
package com.dordeno.mine.network;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {


    private File file;
    private ProgressListener listener;


    public ProgressRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // MultipartBody.FORM is the multipart/form-data media type.
        return MultipartBody.FORM;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            Buffer buf = new Buffer();
            //根据源文件变成 输入流 读取
            source = Okio.source(file);
            //每次读取的个数
            long len;
            //已读取的大小
            long total = 0;
            // read moves up to 2048 bytes into buf and returns -1 at end of file. sink.write then
            // takes exactly len bytes from buf, so buf is empty again before the next read.
            while ((len = source.read(buf, 2048)) != -1) {
                //写进去
                sink.write(buf, len);
                //计算
                total += len;
                // For a 10000-byte file, the first chunk gives 2048 / 10000 * 100 = 20.48, which
                // is cast down to 20. An empty file makes the first read return -1, so this
                // division never runs.
                int num = (int) ((total / (double) contentLength()) * 100);
                //更新进度UI
                listener.progress(num);
            }
            buf.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so the caller of writeTo still sees the
            // failed write.
            throw e;
        } finally {
            // The source is closed in finally on both success and failure. A failure while closing
            // is swallowed so it cannot replace the original exception.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    public interface ProgressListener {
        void progress(int num);
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }


}
