/*
 * Bridges an ObjectBox transaction result back to a BoxResultCallBack on the Android main thread.
 * txFinished, which ObjectBox calls when an asynchronous transaction ends, subscribes a one-item
 * Observable on the main thread and from there reports either the error or the result.
 */
package com.alviria.common.source.local.box.callback;

import com.alviria.common.source.local.box.entity.FailedLocalEntity;

import io.objectbox.TxCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.annotation.Nullable;

public class BaseTransactionCallback<T> implements TxCallback<T> {

    private BoxResultCallBack mCallback;

    public BaseTransactionCallback(BoxResultCallBack<T> mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void txFinished(@Nullable final T result, @Nullable final Throwable error) {
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (mCallback == null)
                    return;
                if (error != null) {
                    // Local transaction errors carry code 0 and the throwable's own message, which
                    // may be null.
                    mCallback.onFailure(error, new FailedLocalEntity(0, error.getMessage()));
                } else {
                    mCallback.onSuccess(result);
                }

            }
        });

    }

    protected BoxResultCallBack getCallback() {
        return mCallback;
    }
}
