/*
 * Describes a failed request for callers: a code, a message that setMessage may later replace, and
 * an optional subscription. The two-argument constructor leaves the subscription null, so
 * getDisposable must be checked before disposing.
 */
package com.alviria.common.source.network.entity;

import io.reactivex.disposables.Disposable;

/**
 * 请求失败的信息: code, message and, for a failed request, its subscription (null otherwise).
 */
public class FailedNetEntity {

    private int code;

    private String message;

    private Disposable disposable;

    public FailedNetEntity(int code, String message) {
        this(code, message, null);
    }

    public FailedNetEntity(int code, String message, Disposable disposable) {
        this.code = code;
        this.message = message;
        this.disposable = disposable;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Disposable getDisposable() {
        return disposable;
    }
}
