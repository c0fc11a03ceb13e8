/*
 * Declares the remote call that fetches the app config, reporting the wrapped ConfigEntity or a
 * failure through a BaseNetWorkCallBack.
 */
package com.alviria.ctb.business.mine.data;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;

public interface MineDataSource {
    interface Remote{
        void  getConfig(final BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>> callBack);
    }
}
