/*
 * An OkHttp interceptor that forwards each request unchanged; create returns a fresh instance on
 * every call.
 */
package com.alviria.common.source.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 无网络拦截: the app holds no ACCESS_NETWORK_STATE permission, so it cannot ask whether the device
 * is offline; the request goes on and an unreachable server fails in OkHttp as an IOException,
 * which reaches the callback's onFailure.
 */
public class NotNetWorkInterceptor implements Interceptor {

    public static NotNetWorkInterceptor create() {
        return new NotNetWorkInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Any IOException thrown further down the chain passes straight through to the caller.
        return chain.proceed(chain.request());
    }
}
