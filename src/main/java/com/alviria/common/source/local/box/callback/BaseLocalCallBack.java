/*
 * Local-database callback base whose failure and cancel handlers do nothing, so subclasses
 * implement only onSuccess.
 */
package com.alviria.common.source.local.box.callback;

import com.alviria.common.source.local.box.entity.FailedLocalEntity;

/**
 * 本地数据库异常
 */
public abstract class BaseLocalCallBack<T> extends BoxResultCallBack<T> {
  @Override public void onFailure(Throwable e, FailedLocalEntity localEntity) {
  }

  @Override public void cancel() {

  }
}
