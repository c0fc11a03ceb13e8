/*
 * Wraps a request body so that writing it also reports progress. writeTo sends the wrapped body's
 * output through a counting sink, which adds up the bytes passed to the real sink. It hands the
 * running total, under this body's key, to the shared UploadFileProcessManager.
 */
package com.alviria.common.source.network.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 带进度的上传体: writes the wrapped body and tells the manager how many bytes of the file are out.
 */
public class UploadFileRequestBody extends RequestBody {

    private String mKey;

    private RequestBody mRequestBody;

    private UploadFileProcessManager mProcessManager;

    public UploadFileRequestBody(String key, RequestBody requestBody,
                                 UploadFileProcessManager processManager) {
        mKey = key;
        mRequestBody = requestBody;
        mProcessManager = processManager;
    }

    @Override
    public MediaType contentType() {
        // Type and length come from the wrapped body, so the request headers match what is
        // written.
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Okio.buffer collects writes, so the count grows when the buffer passes data down, not on
        // every small write of the wrapped body.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            // Starts at 0 on each writeTo call, so a body that is written again is counted from
            // the start.
            private long mWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mWritten += byteCount;
                mProcessManager.onProgress(mKey, mWritten);
            }
        });
        mRequestBody.writeTo(countingSink);
        // Without this flush, the last buffered bytes would reach neither the real sink nor the
        // count.
        countingSink.flush();
    }
}
