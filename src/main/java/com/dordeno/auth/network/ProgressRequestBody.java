/*
 * Streams a file into an OkHttp request body in 2048-byte chunks and, after each chunk, tells a
 * ProgressListener what percentage of the file's length has been written. The declared content
 * type is the multipart form type, and the reported length is the file's size on disk.
 */
package com.dordeno.auth.network;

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
        return MultipartBody.FORM;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            Buffer buf = new Buffer();
            long read;
            double totalRead = 0;
            // Each read moves up to 2048 bytes into buf, and sink.write drains exactly that count
            // back out, so the buffer is reused until -1 signals end of file.
            while ((read = source.read(buf, 2048)) != -1) {
                sink.write(buf, read);
                totalRead += read;
                // totalRead is a double so the division is not integer division; 4096 bytes of a
                // 10000-byte file gives 0.4096 * 100, truncated to 40.
                listener.progress((int) ((totalRead / contentLength()) * 100));
            }
            buf.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    public interface ProgressListener {
        void progress(int progress);
    }
}
