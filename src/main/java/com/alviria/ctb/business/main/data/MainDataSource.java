/*
 * Declares one login operation that delivers a LoginNetEntity, or a failure, through a
 * BaseCallBack.
 */
package com.alviria.ctb.business.main.data;

import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.net.BaseCallBack;

public interface MainDataSource {

    void login(String wxUnionId, String nickName, BaseCallBack<LoginNetEntity> callBack);

}
