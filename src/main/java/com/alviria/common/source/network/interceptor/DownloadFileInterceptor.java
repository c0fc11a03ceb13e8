/*
 * An OkHttp interceptor that hands the request on unchanged and returns the response as received;
 * create only wraps the constructor.
 */
package com.alviria.common.source.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载拦截: the download goes through unchanged.
 */
public class DownloadFileInterceptor implements Interceptor {

    public static DownloadFileInterceptor create() {
        return new DownloadFileInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
