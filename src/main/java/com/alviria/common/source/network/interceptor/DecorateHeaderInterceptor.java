/*
 * An OkHttp interceptor that copies a fixed set of headers onto each outgoing request before
 * passing it on.
 */
package com.alviria.common.source.network.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加请求头: puts each given header on every request.
 */
public class DecorateHeaderInterceptor implements Interceptor {

    /**
     * The map is kept by reference, not copied, so later changes to it show in later requests.
     */
    private Map<String, String> mHeaders;

    public DecorateHeaderInterceptor(Map<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            // header replaces any value of the same name already on the request, where addHeader
            // would add a second one.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
