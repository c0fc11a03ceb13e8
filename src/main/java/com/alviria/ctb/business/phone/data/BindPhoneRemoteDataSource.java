/*
 * Sends the phone-binding request over the network and relays the outcome to the caller's
 * callback.
 */
package com.alviria.ctb.business.phone.data;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.phone.data.entiy.BindPhoneNetEntity;
import com.alviria.ctb.net.AppNetWork;
import com.alviria.ctb.net.AppUrlUtil;
import com.alviria.ctb.net.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneRemoteDataSource implements BindPhoneDataSource {
    @Override
    public void bindPhone(String userId, String phone, final BaseCallBack<BindPhoneNetEntity> callBack) {
        // The request body keys are userId and phone. Both are put in as given, so a null argument
        // goes into the map unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("phone", phone);
        AppNetWork.post(AppUrlUtil.getBindPhone(), map, new BaseNetWorkCallBack<BindPhoneNetEntity>() {
            @Override
            public void onSuccess(BindPhoneNetEntity model) {
                // The response model is passed to the caller as is.
                callBack.onDataComplete(model);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base failure handling runs first, then the caller's callback receives the
                // same throwable and failure entity.
                super.onFailure(t, failedNetEntity);
                callBack.onDataNotAvailable(t, failedNetEntity);
            }
        });
    }
}
