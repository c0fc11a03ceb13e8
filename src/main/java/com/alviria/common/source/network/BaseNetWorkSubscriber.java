/*
 * Adapts an RxJava Observer to an HttpRespondResultCallBack for network requests. The Disposable
 * received in onSubscribe is stored and handed to the callback, attached to each success entity
 * and to the FailedNetEntity, so callback code can dispose the request. Errors are mapped by
 * ExceptionHandle to a code and message before onFailure runs.
 */
package com.alviria.common.source.network;

import com.alviria.common.source.network.callback.HttpRespondResultCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.helper.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseNetWorkSubscriber<T extends BaseNetEntity<T>> implements Observer<T> {

  private HttpRespondResultCallBack mCallback;

  private static final String TAG = "BaseNetWorkSubscriber";

  private Disposable mDisposable;

  public BaseNetWorkSubscriber(HttpRespondResultCallBack callback) {
    mCallback = callback;
  }

  @Override public void onSubscribe(Disposable d) {
    mDisposable = d;
  }

  @Override public void onNext(T value) {
    // A null value is dropped without any callback.
    if (value != null) {
      value.setDisposable(mDisposable);
      mCallback.onSuccess(value);
    }
  }

  @Override public void onError(Throwable e) {
    ExceptionHandle.ResponseThrowable responseThrowable = ExceptionHandle.handleException(e);
      FailedNetEntity failedNetEntity = new FailedNetEntity(responseThrowable.code,responseThrowable.message,mDisposable);
      mCallback.onFailure(e, failedNetEntity);
      LogUtil.error("BaseNetWorkSubscriberError",
              "Code: " + responseThrowable.code + " Message: " + LogUtil.getStackTrace(e));
  }

  @Override public void onComplete() {

  }
}
