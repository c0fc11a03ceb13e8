/*
 * Sends the user's profile fields as one POST to the login URL and relays the outcome. The parsed
 * LoginNetEntity goes to the caller's onDataComplete, and a failure goes to onDataNotAvailable.
 */
package com.alviria.ctb.business.login.data;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.net.AppNetWork;
import com.alviria.ctb.net.AppUrlUtil;
import com.alviria.ctb.net.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class LoginRemoteDataSource implements LoginDataSource {

    @Override
    public void login(UserEntity userEntity,BaseCallBack<LoginNetEntity> callBack) {
        // Every getter is called without a check, so userEntity must not be null. Null or empty
        // field values go to AppNetWork.post unchanged.
        Map<String ,Object> params = new HashMap<>();
        params.put("nickname",userEntity.getNickname());
        params.put("gender",userEntity.getGender());
        params.put("headImageUrl",userEntity.getHeadImageUrl());
        params.put("openId",userEntity.getOpenId());
        params.put("unionId",userEntity.getUnionId());
        params.put("city",userEntity.getCity());
        params.put("province",userEntity.getProvince());
        AppNetWork.post(AppUrlUtil.getLoginUrl(), params, new BaseNetWorkCallBack<LoginNetEntity>() {
            @Override
            public void onSuccess(LoginNetEntity data) {
                callBack.onDataComplete(data);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                // The base failure handling of BaseNetWorkCallBack runs first; then the caller
                // receives both the throwable and the failed entity.
                super.onFailure(t, error);
                callBack.onDataNotAvailable(t,error);
            }
        });
    }
}
