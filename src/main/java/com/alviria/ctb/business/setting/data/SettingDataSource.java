/*
 * Settings data access: logOff reports its outcome through a BaseCallBack.
 */
package com.alviria.ctb.business.setting.data;

import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.ctb.net.BaseCallBack;

public interface SettingDataSource {

    public void logOff(final String userId, final BaseCallBack<BaseNetEntity> callBack);

}
