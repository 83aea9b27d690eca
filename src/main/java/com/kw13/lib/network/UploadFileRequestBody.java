/*
 * Wraps another RequestBody so its bytes pass through a counting sink on the way out. It reports
 * progress to a ProgressListener after each chunk, while content type and length come straight
 * from the wrapped body.
 */
package com.kw13.lib.network;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 可以监听进度的上传Body
 */
public class UploadFileRequestBody extends RequestBody {
    private RequestBody body;
    private ProgressListener listener;

    /**
     * The wrapped sink of the latest writeTo call. Each call wraps its own sink, so a retry or a
     * second write counts its bytes from 0 again.
     */
    private BufferedSink sink;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.listener = listener;
    }

    public UploadFileRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        this.sink = Okio.buffer(wrapSink(sink));//包装完成的BufferedSink
        body.writeTo(this.sink);
        // Flushing pushes the bytes still buffered through the counting sink, so the last chunk is
        // counted and the final done report fires before writeTo returns.
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (totalBytes == 0) {//避免重复调用contentLength()
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                // The listener must be non-null here. Example: a 2048-byte body written as 1024,
                // 512 and 512 bytes reports 1024, 1536 and 2048 of 2048, with done true only on
                // the last write.
                listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
        return forwardingSink;
    }
}
