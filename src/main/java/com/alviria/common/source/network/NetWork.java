/*
 * Runs HTTP requests from settings collected in a Builder. The caller fills the Builder, may call
 * build() to check that base URL, URL and callback are set, and then passes the same Builder to
 * one of the request methods. Each request method makes a fresh NetWorkClient through
 * getDefaultBuilder, which applies the base URL, optional headers and the optional cache
 * interceptor, and forwards URL, parameters and callback. NetWork itself holds no state, so one
 * instance can serve many builders.
 */
package com.alviria.common.source.network;

import com.alviria.common.source.network.callback.HttpRespondResultCallBack;
import com.alviria.common.source.network.callback.MultiUploadFileProgressListener;
import com.alviria.common.source.network.interceptor.CacheInterceptor;
import com.alviria.common.source.network.interceptor.DownloadFileInterceptor;
import com.alviria.helper.string.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetWork {
    public NetWork() {
    }

    /**
     * Returns a new, empty Builder that is not tied to this instance.
     */
    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * post and put forward mParam as is, which stays null when param() was never called.
     */
    public void post(Builder builder) {
        //发起post请求
        getDefaultBuilder(builder).build().post(builder.mUrl, builder.mParam, builder.mCallBack);
    }


    public void get(Builder builder) {
        NetWorkClient networkClient = getDefaultBuilder(builder).build();
        // The parameter overload is chosen whenever param() was called, because param() always
        // stores a map, possibly an empty one.
        if (builder.mParam != null) {
            networkClient.get(builder.mUrl, builder.mParam, builder.mRunSubThread, builder.mCallBack);
        } else {
            networkClient.get(builder.mUrl, builder.mRunSubThread, builder.mCallBack);
        }
    }

    public void put(Builder builder) {
        //发起put请求
        getDefaultBuilder(builder).build().put(builder.mUrl, builder.mParam, builder.mCallBack);
    }

    public void delete(Builder builder) {
        //发起delete请求
        NetWorkClient networkClient = getDefaultBuilder(builder).build();
        if (builder.mParam != null) {
            networkClient.delete(builder.mUrl, builder.mParam, builder.mCallBack);
        } else {
            networkClient.delete(builder.mUrl, builder.mCallBack);
        }
    }

    public void upload(Builder builder) {
        NetWorkClient networkClient = getDefaultBuilder(builder).build();
        //发起上传请求
        if (builder.mFiles == null) {
            // Only a null map is rejected; an empty one is passed through to the client.
            throw new IllegalArgumentException("upload method file cannot be null");
        }
        if (builder.mParam != null) {
            networkClient.upload(builder.mUrl, builder.mFiles, builder.mParam, builder.mCallBack, builder.mMultiUploadFileProgressListener);
        } else {
            networkClient.upload(builder.mUrl, builder.mFiles, builder.mCallBack, builder.mMultiUploadFileProgressListener);
        }

    }

    public void download(Builder builder) {
        //发起下载请求
        NetWorkClient.Builder clientBuilder = getDefaultBuilder(builder);
        // Only downloads add the download-file interceptor, on top of the defaults from
        // getDefaultBuilder.
        clientBuilder.addDownloadFileFactory(DownloadFileInterceptor.create());
        clientBuilder.build().download(builder.mUrl, builder.mCallBack);
    }

    /**
     * Builds a fresh client builder per call; headers are added only when set, and the cache
     * interceptor only when cache(true) was called.
     */
    public NetWorkClient.Builder getDefaultBuilder(Builder mBuilder) {
        if (mBuilder == null) {
            throw new IllegalArgumentException("builder is null");
        }
        NetWorkClient.Builder builder = new NetWorkClient.Builder(mBuilder.mBaseUrl);
        if (mBuilder.mHeader != null) {
            builder = builder.addHeader(mBuilder.mHeader);
        }
        if (mBuilder.mCache) {
            builder.addCacheFactory(CacheInterceptor.create());
        }
        return builder;
    }

    public static class Builder {

        String mBaseUrl;
        String mUrl;
        boolean mCache = false;
        /**
         * Read only by get, which passes it to the client; the other verbs ignore it.
         */
        boolean mRunSubThread = false;
        Map<String, Object> mParam;
        Map<String, String> mHeader;
        Map<String, File> mFiles;
        HttpRespondResultCallBack mCallBack;
        MultiUploadFileProgressListener mMultiUploadFileProgressListener;

        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }


        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        /**
         * Copies the map, dropping null and empty-string values; for example {a="1", b="", c=null}
         * becomes {a="1"}. A null map gives an empty map, never null, and the caller's map is not
         * kept.
         */
        public Builder param(Map<String, Object> param) {
            Map<String, Object> newParam = new HashMap<>();
            if (param == null)
                newParam.clear();
            else {
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    if (entry.getValue() != null) {
                        if (!"".equals(entry.getValue()))
                            newParam.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            mParam = newParam;
            return this;
        }


        public Builder header(Map<String, String> header) {
            mHeader = header;
            return this;
        }


        public Builder files(Map<String, File> files) {
            mFiles = files;
            return this;
        }

        public Builder cache(boolean cache) {
            mCache = cache;
            return this;
        }

        public Builder runSubThread(boolean runOnSubThread) {
            mRunSubThread = runOnSubThread;
            return this;
        }

        public Builder callBack(HttpRespondResultCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        public Builder addMultiUploadFileProgressListener(MultiUploadFileProgressListener multiUploadFileProgressListener) {
            mMultiUploadFileProgressListener = multiUploadFileProgressListener;
            return this;
        }

        /**
         * Checks only that base URL, URL and callback are present; the returned NetWork does not
         * keep this builder, so the same builder must still be passed to the request method.
         */
        public NetWork build() {
            if (StringUtil.isEmpty(mBaseUrl)) {
                throw new IllegalArgumentException("baseUrl is null");
            }
            if (StringUtil.isEmpty(mUrl)) {
                throw new IllegalArgumentException("url is null");
            }
            if (mCallBack == null) {
                throw new IllegalArgumentException("HttpRespondResultCallBack is null");
            }
            return new NetWork();
        }
    }


}
