/*
 * Result callback base with a no-op cancel; subclasses supply onSuccess and onFailure.
 */
package com.alviria.common.source.local.box.callback;

/**
 * 旧的结果返回接口
 */

public abstract class BaseLocalCallBackOld<T> extends BoxResultCallBack<T> {

    @Override
    public void cancel() {

    }
}
