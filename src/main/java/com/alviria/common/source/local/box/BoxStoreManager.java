/*
 * Holds the single ObjectBox store of the app. getInstance opens it once under a class-wide lock,
 * using the application context and the static builder() of the given model class, found by
 * reflection. Every later call returns the same manager, whatever arguments it gets.
 */
package com.alviria.common.source.local.box;

import android.content.Context;

import com.alviria.common.base.BaseApplication;
import com.alviria.ctb.business.measure.draw.entity.MyObjectBox;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

/**
 * 整个应用唯一的 ObjectBox 数据库。第一次取用时用应用的 Context 打开。
 */
public class BoxStoreManager {
    private static BoxStoreManager sInstance;

    private final BoxStore mBoxStore;

    private BoxStoreManager(BoxStore boxStore) {
        mBoxStore = boxStore;
    }

    /**
     * Opens the store through myObjectBoxClass.builder() the first time; later calls return the
     * same manager.
     */
    public static synchronized BoxStoreManager getInstance(Class<?> myObjectBoxClass, Context context) {
        if (sInstance == null) {
            BoxStoreBuilder builder;
            try {
                // builder() is static, so invoke takes null as its target; a missing method or a
                // failure inside it becomes an IllegalStateException that carries the cause.
                builder = (BoxStoreBuilder) myObjectBoxClass.getMethod("builder").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no builder() in " + myObjectBoxClass, e);
            }
            // The application context keeps the store from holding on to an Activity that passed
            // itself in.
            sInstance = new BoxStoreManager(builder.androidContext(context.getApplicationContext()).build());
        }
        return sInstance;
    }

    /**
     * The store, opened from the application context if nothing has opened it yet.
     */
    public static BoxStoreManager getInstance() {
        return getInstance(MyObjectBox.class, BaseApplication.getAppContext());
    }

    public BoxStore getBoxStore() {
        return mBoxStore;
    }
}
