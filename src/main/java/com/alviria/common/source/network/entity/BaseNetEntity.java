/*
 * Generic wrapper for a server reply: Gson fills data, and the caller may attach the RxJava
 * subscription afterwards. Keys with no matching field here are ignored.
 */
package com.alviria.common.source.network.entity;

import io.reactivex.disposables.Disposable;

/**
 * 网络返回数据的基类: the reply body {"code":…,"msg":…,"data":{…}}, of which only data is read.
 * The subscription is attached after parsing so the receiver can dispose it.
 */
public class BaseNetEntity<T> {

    private T data;

    /**
     * transient makes Gson skip this field both when parsing and when serialising.
     */
    private transient Disposable disposable;

    public T getData() {
        return data;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }
}
