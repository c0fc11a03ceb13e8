/*
 * An OkHttp interceptor that passes each request to the next link unchanged and returns its
 * response; create only wraps the constructor.
 */
package com.alviria.common.source.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 缓存拦截: added together with the client's disk cache, which keeps replies as the server's
 * cache headers allow; the request goes on unchanged.
 */
public class CacheInterceptor implements Interceptor {

    public static CacheInterceptor create() {
        return new CacheInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // An interceptor must call proceed once for the chain to continue.
        return chain.proceed(chain.request());
    }
}
