/*
 * An OkHttp interceptor that forwards the request as it is. It has no factory method, so it is
 * built with its constructor.
 */
package com.alviria.common.source.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 上传拦截: the progress is counted by UploadFileRequestBody; the upload goes through unchanged.
 */
public class UploadFileInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
