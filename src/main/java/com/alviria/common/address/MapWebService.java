/*
 * Sends a GET request to the map web service and delivers the parsed reply to a Listener. get
 * builds the URL from the configured base and a relative path, then enqueues it on one shared
 * OkHttp client. The body is parsed on OkHttp's worker thread, and either onReply or onFailure is
 * posted to the main thread through a Handler. Every failure, whether from the network, the HTTP
 * status or parsing, goes through ExceptionHandle, so listeners see only a code and a message.
 */
package com.alviria.common.address;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alviria.cmy.R;
import com.alviria.common.source.network.ExceptionHandle;
import com.alviria.helper.JsonParseUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;

/**
 * 地图 Web 服务请求: a GET to the map web service (string resource map_service_url). The reply is
 * parsed with Gson and handed on on the main thread; failures get the codes and messages of
 * ExceptionHandle.
 */
class MapWebService {

    /**
     * One client serves all calls, so its connection pool and threads are shared rather than
     * rebuilt per request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    interface Listener<T> {
        void onReply(T reply);

        void onFailure(int code, String message);
    }

    /**
     * Null query values are left out.
     */
    static <T> void get(Context context, String path, Map<String, String> query, final Type type,
                        final Listener<T> listener) {
        // resolve follows URL rules: a base ending in "/" keeps its path and appends the relative
        // one, while without the trailing slash the last segment of the base is replaced.
        HttpUrl.Builder url = HttpUrl.get(context.getString(R.string.map_service_url)).resolve(path).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Bound to the main looper rather than the caller's, so get may be called from any thread
        // and the listener still runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply is wrapped as Retrofit's HttpException so
                        // ExceptionHandle can treat it like a failed Retrofit call.
                        postFailure(new HttpException(retrofit2.Response.error(response.body(), response)));
                        return;
                    }
                    // Parsing runs here on the worker thread; a malformed body throws a
                    // RuntimeException, which is caught below and reported as a failure.
                    final T reply = JsonParseUtil.jsonToMode(response.body().string(), type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReply(reply);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    postFailure(e);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return and the error paths.
                    response.close();
                }
            }

            private void postFailure(Throwable e) {
                final ExceptionHandle.ResponseThrowable failure = ExceptionHandle.handleException(e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(failure.code, failure.message);
                    }
                });
            }
        });
    }
}
