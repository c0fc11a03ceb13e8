/*
 * Adapts an RxJava Observer to a BaseLocalCallBack: each emitted item goes to onSuccess, and an
 * error is turned into a FailedLocalEntity through ExceptionLocalHandle before onFailure is called
 * and the stack trace is logged.
 */
package com.alviria.common.source.local.box.callback;

import com.alviria.common.source.local.box.ExceptionLocalHandle;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.helper.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseLocalSubscriber<T> implements Observer<T> {
  private BaseLocalCallBack<T> mCallback;

  public BaseLocalSubscriber(BaseLocalCallBack<T>
    callback) {
    // Rejected up front because every onNext and onError call dereferences the callback.
    if (callback == null) {
      throw new IllegalArgumentException("callback == null");
    }
    mCallback = callback;
  }

  @Override public void onSubscribe(Disposable d) {

  }

  @Override public void onNext(T t) {
    mCallback.onSuccess(t);
  }

  @Override public void onError(Throwable e) {
    ExceptionLocalHandle.LocalThrowable responseThrowable = ExceptionLocalHandle.handleException(e);
    FailedLocalEntity localEntity  =  new FailedLocalEntity(responseThrowable.code,responseThrowable.message);
    mCallback.onFailure(e, localEntity);
    LogUtil.error("BaseLocalSubscriberError",LogUtil.getStackTrace(e));
  }

  @Override public void onComplete() {


  }
}
