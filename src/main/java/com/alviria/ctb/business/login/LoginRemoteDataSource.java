/*
 * Network login: copies seven profile fields from UserEntity into a parameter map and posts it to
 * the login URL through AppNetWork. Success is passed to onDataComplete, and failure to
 * onDataNotAvailable along with the FailedNetEntity.
 */
package com.alviria.ctb.business.login;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.net.AppNetWork;
import com.alviria.ctb.net.AppUrlUtil;
import com.alviria.ctb.net.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class LoginRemoteDataSource implements com.alviria.ctb.business.login.data.LoginDataSource {

    @Override
    public void login(UserEntity userEntity, final BaseCallBack<LoginNetEntity> callBack) {
        // Fields that are null on the UserEntity are still put into the HashMap as null values.
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", userEntity.getNickname());
        params.put("gender", userEntity.getGender());
        params.put("headImageUrl", userEntity.getHeadImageUrl());
        params.put("openId", userEntity.getOpenId());
        params.put("unionId", userEntity.getUnionId());
        params.put("city", userEntity.getCity());
        params.put("province", userEntity.getProvince());

        AppNetWork.post(AppUrlUtil.getLoginUrl(),
                params,
                new BaseNetWorkCallBack<LoginNetEntity>() {
                    @Override
                    public void onSuccess(LoginNetEntity loginNetEntity) {
                        callBack.onDataComplete(loginNetEntity);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity failedEntity) {
                        // The base failure handling runs before the caller is told.
                        super.onFailure(throwable, failedEntity);
                        callBack.onDataNotAvailable(throwable,failedEntity);
                    }
                });
    }
}
