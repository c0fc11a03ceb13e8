/*
 * Sends log-off requests by posting the user id as the single "userId" parameter to the URL from
 * AppUrlUtil.getLogOff through AppNetWork.post. The network callback's outcome is relayed to the
 * caller's BaseCallBack, with success going to onDataComplete and failure to onDataNotAvailable.
 */
package com.alviria.ctb.business.setting.data;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.net.AppNetWork;
import com.alviria.ctb.net.AppUrlUtil;
import com.alviria.ctb.net.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class SettingRemoteDataSource implements SettingDataSource {

    @Override
    public void logOff(String userId, final BaseCallBack<BaseNetEntity> callBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        AppNetWork.post(AppUrlUtil.getLogOff(), params, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity baseNetEntity) {
                // The response entity is passed on unchanged.
                callBack.onDataComplete(baseNetEntity);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // The base class's failure handling runs first, and only then is the caller told,
                // with the same throwable and entity.
                super.onFailure(throwable, entity);
                callBack.onDataNotAvailable(throwable, entity);
            }
        });
    }
}
