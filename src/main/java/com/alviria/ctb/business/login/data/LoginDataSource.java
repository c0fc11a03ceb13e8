/*
 * Contract for logging in a UserEntity; the LoginNetEntity result is delivered through the given
 * callback rather than returned.
 */
package com.alviria.ctb.business.login.data;

import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.net.BaseCallBack;

public interface LoginDataSource {
    void login(UserEntity userEntity,BaseCallBack<LoginNetEntity> callBack);
}
