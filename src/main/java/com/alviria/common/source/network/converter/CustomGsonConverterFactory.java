/*
 * A Retrofit converter factory that forwards both request and response conversion to a
 * GsonConverterFactory built with default Gson settings. Callers get an instance through create,
 * since the constructor is private.
 */
package com.alviria.common.source.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换: hands every type on to Retrofit's Gson converter. The API methods take and return
 * OkHttp bodies, which Retrofit's built-in converters serve before this one.
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory mGsonConverterFactory;

    private CustomGsonConverterFactory(GsonConverterFactory gsonConverterFactory) {
        mGsonConverterFactory = gsonConverterFactory;
    }

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(GsonConverterFactory.create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Gson's factory returns a converter for any type, so this factory claims every type it is
        // asked about. Factories registered after it are never consulted.
        return mGsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are written as JSON by Gson in the same way.
        return mGsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
