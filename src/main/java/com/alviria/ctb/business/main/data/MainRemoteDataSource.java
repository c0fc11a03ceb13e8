/*
 * Implements login by posting the union id and nickname to the login URL from AppUrlUtil. It then
 * relays the network callback's outcome to the caller's BaseCallBack: a success becomes
 * onDataComplete and a failure becomes onDataNotAvailable.
 */
package com.alviria.ctb.business.main.data;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.net.AppNetWork;
import com.alviria.ctb.net.AppUrlUtil;
import com.alviria.ctb.net.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class MainRemoteDataSource implements MainDataSource {

    @Override
    public void login(String wxUnionId, String nickName, final BaseCallBack<LoginNetEntity> callBack) {

        // The keys are the request field names. HashMap accepts null values, so null arguments are
        // put into the map unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("wxUnionId", wxUnionId);
        params.put("nickName", nickName);

        AppNetWork.post(AppUrlUtil.getLoginUrl(), params, new BaseNetWorkCallBack<LoginNetEntity>() {

            @Override
            public void onSuccess(LoginNetEntity loginNetEntity) {
                callBack.onDataComplete(loginNetEntity);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // The base failure handling runs first. The caller then receives the same
                // throwable and failure entity.
                super.onFailure(throwable, failedNetEntity);
                callBack.onDataNotAvailable(throwable, failedNetEntity);
            }
        });
    }
}
