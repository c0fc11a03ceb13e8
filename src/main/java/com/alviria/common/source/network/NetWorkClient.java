/*
 * Wraps a Retrofit service generated from BaseServerApi in callback-style HTTP calls for JSON post
 * and put, get, delete, multipart upload and download. Each public method takes the service's
 * Observable and maps it through a BaseFunction. It then applies a scheduler transformer and
 * subscribes a BaseNetWorkSubscriber, and both the function and the subscriber get the same
 * HttpRespondResultCallBack. The constructor is private, so the nested Builder is the only way to
 * get an instance: it gathers the base URL, converter, call adapter, interceptors and timeouts,
 * and build() assembles the OkHttp client and Retrofit from them.
 */
package com.alviria.common.source.network;

import com.alviria.common.source.network.callback.HttpRespondResultCallBack;
import com.alviria.common.source.network.callback.MultiUploadFileProgressListener;
import com.alviria.common.source.network.converter.CustomGsonConverterFactory;
import com.alviria.common.source.network.interceptor.CacheInterceptor;
import com.alviria.common.source.network.interceptor.DecorateHeaderInterceptor;
import com.alviria.common.source.network.interceptor.DownloadFileInterceptor;
import com.alviria.common.source.network.interceptor.NotNetWorkInterceptor;
import com.alviria.common.source.network.interceptor.RequestComInterceptor;
import com.alviria.common.source.network.interceptor.UploadFileInterceptor;
import com.alviria.common.source.network.request.UploadFileProcessManager;
import com.alviria.common.source.network.request.UploadFileRequestBody;
import com.alviria.helper.JsonParseUtil;
import com.alviria.helper.file.StorageUtils;
import com.alviria.helper.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetWorkClient {

    private static final String TAG = NetWorkClient.class.getCanonicalName();

    /**
     * Content type for the JSON text bodies built in post and put.
     */
    private MediaType mJsonMediaType;
    /**
     * Content type used both for each file body and for each plain text part in uploads.
     */
    private MediaType mDataMediaType;
    /**
     * Generated service implementation that every request method delegates to; it is set once, in
     * the constructor.
     */
    private BaseServerApi mServerApi;

    private NetWorkClient(BaseServerApi serverApi) {
        this.mJsonMediaType = MediaType.parse("application/json; charset=utf-8");
        this.mDataMediaType = MediaType.parse("multipart/form-data");
        mServerApi = serverApi;
    }

    /**
     * Serializes params to JSON with JsonParseUtil and sends that text as the body; the callback
     * is reached on the main thread through the no-argument transformer.
     */
    public void post(String urlPath, Map params,
                     HttpRespondResultCallBack resultCallBack) {

        String json = JsonParseUtil.modeToJson(params);

        RequestBody jsonRequestBody = RequestBody.create(mJsonMediaType, json);

        mServerApi.post(urlPath, jsonRequestBody).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * With isSubMainThread true the subscriber runs off the main thread, and with false it runs on
     * the main thread; see observableTransformer(boolean).
     */
    public void get(String urlPath, boolean isSubMainThread,
                    HttpRespondResultCallBack resultCallBack) {
        mServerApi.get(urlPath).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer(isSubMainThread))
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * Same as the path-only get, but also hands params to the service's get method.
     */
    public void get(String urlPath, Map<String, Object> params, boolean isSubMainThread,
                    HttpRespondResultCallBack resultCallBack) {
        mServerApi.get(urlPath, params).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer(isSubMainThread))
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * Files become progress-reporting parts through displayFile, and paramsBody becomes text parts
     * through generateRequestBody; an empty file map gives a null part map.
     */
    public void upload(String urlPath, Map<String, File> params,
                       Map<String, Object> paramsBody, HttpRespondResultCallBack resultCallBack,
                       MultiUploadFileProgressListener uploadFileProgressListener) {
        mServerApi.upload(urlPath, displayFile(params, uploadFileProgressListener),
                generateRequestBody(paramsBody)).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * Takes a full URL rather than a path relative to the builder's base URL.
     */
    public void download(String fullUrl, HttpRespondResultCallBack resultCallBack) {
        mServerApi.download(fullUrl).map(new BaseFunction(resultCallBack)).compose(
                observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * File-only variant of upload, with no extra text parts.
     */
    public void upload(String uploadUrl, Map<String, File> params,
                       HttpRespondResultCallBack resultCallBack,
                       MultiUploadFileProgressListener uploadFileProgressListener) {
        mServerApi.upload(uploadUrl, displayFile(params, uploadFileProgressListener))
                .map(new BaseFunction(resultCallBack)).compose(
                observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * Same body handling as post: params go to JSON with the UTF-8 JSON media type.
     */
    public void put(String urlPath, Map params,
                    HttpRespondResultCallBack resultCallBack) {
        String json = JsonParseUtil.modeToJson(params);

        RequestBody jsonRequestBody = RequestBody.create(mJsonMediaType, json);

        mServerApi.put(urlPath, jsonRequestBody).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    public void delete(String path, HttpRespondResultCallBack resultCallBack) {
        mServerApi.delete(path).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }

    /**
     * Same as the path-only delete, but also passes params to the service's delete method.
     */
    public void delete(String path,Map<String, Object> params, HttpRespondResultCallBack resultCallBack) {
        mServerApi.delete(path,params).map(new BaseFunction(resultCallBack))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber(resultCallBack));
    }
    
    /**
     * Always subscribes on the io scheduler. With isSubMainThread true there is no observeOn, so
     * the map step and the subscriber run on whatever background thread emits instead of the
     * Android main thread.
     */
    private <T> ObservableTransformer<T, T> observableTransformer(
            final boolean isSubMainThread) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                if (isSubMainThread) {
                    return observable.subscribeOn(Schedulers.io());
                } else {
                    return observable.subscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread());
                }
            }
        };
    }

    /**
     * Main-thread variant used by every call except the two get methods.
     */
    private <T> ObservableTransformer<T, T> observableTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns null for an empty map. The first pass builds one raw body per key so that
     * UploadFileProcessManager sees every file before any wrapping. Progress is reported by key.
     */
    private HashMap<String, RequestBody> displayFile(Map<String, File> params,
                                                     MultiUploadFileProgressListener uploadFileProgressListener) {
        if (params.size() <= 0) {
            LogUtil.debug(TAG, "[displayFile] upload no found file!");
            return null;
        }
        HashMap<String, RequestBody> mapRequestBody = new HashMap<>();

        HashMap<String, RequestBody> originalRequestBody = new HashMap<>();

        // First pass: one raw multipart/form-data body per key, all collected before any wrapping.
        for (Map.Entry<String, File> entry : params.entrySet()) {
            File file = entry.getValue();

            RequestBody requestBody = RequestBody.create(mDataMediaType, file);

            originalRequestBody.put(entry.getKey(), requestBody);
        }

        // One manager is built from all raw bodies and shared by every wrapper created below.
        UploadFileProcessManager processManager = new UploadFileProcessManager(originalRequestBody, uploadFileProgressListener);

        for (Map.Entry<String, File> entry : params.entrySet()) {

            String key = entry.getKey();

            String fileName = entry.getValue().getName();

            // 转换为流requestBody
            RequestBody requestBody = originalRequestBody.get(key);

            // 将requestBody封装成原来包含有进度反馈功能的requestBody
            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(
                    key, requestBody, processManager);

            // The map key carries the file name inside the part name: for key "avatar" and file
            // "a.png" it becomes avatar"; filename="a.png, which inside a quoted name reads
            // name="avatar"; filename="a.png".
            mapRequestBody.put(key + "\"; filename=\"" + fileName, fileRequestBody);

        }

        return mapRequestBody;
    }
    
    private Map<String, RequestBody> generateRequestBody(Map<String, Object> params) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : params.keySet()) {
            // A null value is sent as an empty string and anything else as String.valueOf: {age=3,
            // note=null} gives parts "3" and "".
            String value = params.get(key) == null ? "" : String.valueOf(params.get(key));
            requestBodyMap.put(key, RequestBody.create(mDataMediaType, value));
        }
        return requestBodyMap;
    }

    public static class Builder {

        private String mBaseUrl = "";

        /**
         * Connect timeout in seconds; timeOut() is the only timeout with a setter.
         */
        private int mTimeOut = 30;

        /**
         * Write timeout in seconds (600 s, ten minutes), kept long for uploads, and fixed.
         */
        private int mWriteTimeout = 600;

        /**
         * Read timeout: 30 * 10 = 300 seconds, fixed like the write timeout.
         */
        private int mReadTimeout = 30 * 10;

        private Retrofit.Builder mRetrofitBuilder = new Retrofit.Builder();

        /**
         * Collects interceptors and settings until build(); client() swaps it for a builder
         * derived from the supplied client.
         */
        private OkHttpClient.Builder mOkHttpClientBuilder = new OkHttpClient.Builder();

        private CustomGsonConverterFactory mCustomGsonConverterFactory;

        private RxJava2CallAdapterFactory mJavaCallAdapterFactory;

        private UploadFileInterceptor mUploadFileFactory;

        private DownloadFileInterceptor mDownloadFileFactory;

        /**
         * Only checked for presence: build() then installs a disk cache and adds
         * CacheInterceptor.create() rather than this instance.
         */
        private CacheInterceptor mCacheFactory;

        private BaseServerApi mServerApi;

        /**
         * Holds the client passed to client() until build() overwrites it with the client it
         * creates.
         */
        private OkHttpClient mOkHttpClient;

        private Retrofit mRetrofit;

        /**
         * Starts with the given base URL, the custom Gson converter and an async RxJava2 call
         * adapter; the add methods replace these defaults.
         */
        public Builder(String baseUrl) {
            initDefaultConfig(baseUrl);
        }

        private void initDefaultConfig(String baseUrl) {
            baseUrl(baseUrl);
            addCustomGsonConverterFactory(CustomGsonConverterFactory
                    .create());
            addRxJavaCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        }

        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public Builder timeOut(int timeOut) {
            mTimeOut = timeOut;
            return this;
        }

        public Builder addCustomGsonConverterFactory(CustomGsonConverterFactory factory) {
            mCustomGsonConverterFactory = factory;
            return this;
        }

        public Builder addRxJavaCallAdapterFactory(RxJava2CallAdapterFactory factory) {
            mJavaCallAdapterFactory = factory;
            return this;
        }

        public Builder addUploadFileFactory(UploadFileInterceptor uploadFileFactory) {
            mUploadFileFactory = uploadFileFactory;
            return this;
        }

        public Builder addDownloadFileFactory(DownloadFileInterceptor downloadFileFactory) {
            mDownloadFileFactory = downloadFileFactory;
            return this;
        }

        public Builder addCacheFactory(CacheInterceptor cacheFactory) {
            mCacheFactory = cacheFactory;
            return this;
        }

        /**
         * build() adds its interceptors and timeouts to the supplied client's own setup. Header
         * interceptors added before this call are kept.
         */
        public Builder client(OkHttpClient client) {
            mOkHttpClient = client;
            OkHttpClient.Builder builder = client.newBuilder();
            // The carried-over interceptors are appended after the supplied client's own
            // interceptors, so the client's own ones run first.
            builder.interceptors().addAll(mOkHttpClientBuilder.interceptors());
            mOkHttpClientBuilder = builder;
            return this;
        }

        public Builder addHeader(Map<String, String> headerMaps) {
            // Each call adds another header interceptor instead of replacing earlier ones.
            mOkHttpClientBuilder.addInterceptor(new DecorateHeaderInterceptor(headerMaps));
            return this;
        }

        private Cache provideCache() {
            String cachePath = StorageUtils.getStorage().getPath() + "/gago/cache/net";
            // Maximum cache size is 10 * 1024 * 1024 = 10,485,760 bytes.
            return new Cache(new File(cachePath), 10 * 1024 * 1024);
        }

        public NetWorkClient build() {

            // Interceptors run in the order they are added: header interceptors first, then these
            // two, then the optional upload, cache and download ones.
            mOkHttpClientBuilder.addInterceptor(RequestComInterceptor.create());
            mOkHttpClientBuilder.addInterceptor(NotNetWorkInterceptor.create());

            if (mCustomGsonConverterFactory != null) {
                mRetrofitBuilder.addConverterFactory(mCustomGsonConverterFactory);
            }

            if (mUploadFileFactory != null) {
                mOkHttpClientBuilder.addInterceptor(mUploadFileFactory);
            }

            if (mCacheFactory != null) {
                mOkHttpClientBuilder.cache(provideCache());
                mOkHttpClientBuilder.addInterceptor(CacheInterceptor.create());
            }

            if (mDownloadFileFactory != null) {
                mOkHttpClientBuilder.addInterceptor(mDownloadFileFactory);
            }
            // All three timeouts are in seconds: connect 30 by default, read 300, write 600.
            mOkHttpClientBuilder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
            mOkHttpClientBuilder.readTimeout(mReadTimeout, TimeUnit.SECONDS);
            mOkHttpClientBuilder.writeTimeout(mWriteTimeout, TimeUnit.SECONDS);
            mOkHttpClient = mOkHttpClientBuilder.build();

            if (mJavaCallAdapterFactory != null) {
                mRetrofitBuilder.addCallAdapterFactory(mJavaCallAdapterFactory);
            }

            // The default is an empty string, not null, so this check passes unless null was set
            // explicitly; Retrofit itself validates the URL.
            if (mBaseUrl != null) {
                mRetrofitBuilder.baseUrl(mBaseUrl);
            }

            mRetrofitBuilder.client(mOkHttpClient);

            mRetrofit = mRetrofitBuilder.build();

            // The service is generated from BaseServerApi with the converter and call adapter
            // configured above.
            mServerApi = mRetrofit.create(BaseServerApi.class);

            return new NetWorkClient(mServerApi);
        }

    }
}
