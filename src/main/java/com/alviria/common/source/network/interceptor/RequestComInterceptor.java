/*
 * An OkHttp interceptor that forwards each request untouched and returns the next link's response;
 * create returns a fresh instance on every call.
 */
package com.alviria.common.source.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 公共请求拦截: the hook for what every request shares. No call of this app needs a common
 * header or parameter, so the request goes on unchanged.
 */
public class RequestComInterceptor implements Interceptor {

    public static RequestComInterceptor create() {
        return new RequestComInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
