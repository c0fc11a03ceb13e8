/*
 * Result contract for local database operations: subclasses handle a value, a failure with its
 * code-and-message entity, and cancellation.
 */
package com.alviria.common.source.local.box.callback;

import com.alviria.common.source.local.box.entity.FailedLocalEntity;

public abstract class BoxResultCallBack<T> {

    public abstract void onSuccess(T t);

    /**
     * 异常回调方法，code是异常状态码，message是错误信息
     */
    public abstract void onFailure(Throwable e, FailedLocalEntity localEntity);

    /**
     * 取消当前执行
     */
    public abstract void cancel();
}
