/*
 * Reports a data source's outcome: onDataComplete with the data, or onDataNotAvailable with the
 * error and any server failure details.
 */
package com.alviria.ctb.net;

import com.alviria.common.source.network.entity.FailedNetEntity;

/**
 * 数据回调: the result of a data source, remote or local. Local sources may pass a null
 * FailedNetEntity.
 */
public interface BaseCallBack<T> {

    void onDataComplete(T data);

    void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity);
}
