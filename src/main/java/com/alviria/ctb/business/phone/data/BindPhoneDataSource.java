/*
 * Abstracts the phone-binding request: the outcome reaches the caller through a callback, not a
 * return value.
 */
package com.alviria.ctb.business.phone.data;

import com.alviria.ctb.business.phone.data.entiy.BindPhoneNetEntity;
import com.alviria.ctb.net.BaseCallBack;

public interface BindPhoneDataSource {
    // 绑定手机号
    void bindPhone(String userId, String phone, BaseCallBack<BindPhoneNetEntity> callBack);
}
