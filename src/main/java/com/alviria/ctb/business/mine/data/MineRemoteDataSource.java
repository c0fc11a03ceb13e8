/*
 * Issues a GET to the config URL through AppNetWork and relays the outcome to the caller's
 * callback, then disposes the request's subscription on both success and failure.
 */
package com.alviria.ctb.business.mine.data;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;
import com.alviria.ctb.net.AppNetWork;
import com.alviria.ctb.net.AppUrlUtil;

import io.reactivex.disposables.Disposable;

public class MineRemoteDataSource implements MineDataSource.Remote {
    private static final String TAG = "MineRemoteDataSource";
    @Override
    public void getConfig(final BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>> callBack) {
        AppNetWork.get(AppUrlUtil.getConfigUrl(), new BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>>(){
            @Override
            public void onSuccess(BaseNetEntity<ConfigEntity> entity) {
                callBack.onSuccess(entity);
                // The entity carries its own Disposable, released here once the caller has been
                // notified.
                dispose(entity.getDisposable());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // The base failure handling runs first, then the caller's, and only then is the
                // subscription released.
                super.onFailure(throwable, failedNetEntity);
                callBack.onFailure(throwable, failedNetEntity);
                dispose(failedNetEntity.getDisposable());
            }
        });
    }

    /**
     * Skips a null Disposable or one already disposed, so a second call for the same request has
     * no effect.
     */
    private void dispose(Disposable d){
        if(d == null) {
            return;
        }
        if(d.isDisposed()) {
            return;
        }
        d.dispose();
    }
}
