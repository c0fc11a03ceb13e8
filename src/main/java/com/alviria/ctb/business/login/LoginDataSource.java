/*
 * Data source contract: sends the user's profile and returns the login response through the
 * callback.
 */
package com.alviria.ctb.business.login;

import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.net.BaseCallBack;

public interface LoginDataSource {
    void login(UserEntity userEntity, BaseCallBack<LoginNetEntity> callBack);
}
