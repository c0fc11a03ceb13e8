/*
 * Sends requests to the app's server through NetWork. Each call builds a fresh builder from the
 * base address in AppUrlUtil, the relative path and the callback, then hands that builder to the
 * instance it built.
 */
package com.alviria.ctb.net;

import com.alviria.common.source.network.NetWork;
import com.alviria.common.source.network.callback.HttpRespondResultCallBack;

import java.util.Map;

/**
 * 应用的网络请求入口: calls the app's server. The caller's callback is passed on as it is, because
 * the reply type is read from its type argument.
 */
public class AppNetWork {

    public static void post(String url, Map<String, Object> params, HttpRespondResultCallBack callBack) {
        NetWork.Builder builder = new NetWork().newBuilder()
                .baseUrl(AppUrlUtil.getBaseUrl())
                .url(url)
                .param(params)
                .callBack(callBack);
        // POST carries the params map; get below builds the same request without params.
        builder.build().post(builder);
    }

    public static void get(String url, HttpRespondResultCallBack callBack) {
        NetWork.Builder builder = new NetWork().newBuilder()
                .baseUrl(AppUrlUtil.getBaseUrl())
                .url(url)
                .callBack(callBack);
        builder.build().get(builder);
    }
}
