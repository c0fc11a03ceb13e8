/*
 * Forwards a log-off request for a user id to SettingRemoteDataSource and turns a successful reply
 * into the view's LogOffSuccess. A failure reaches onDataNotAvailable, whose body is empty, so in
 * that case the view is not called.
 */
package com.alviria.ctb.business.setting;

import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.setting.data.SettingRemoteDataSource;
import com.alviria.ctb.net.BaseCallBack;

public class SettingPresenter  implements SettingContract.Presenter {

    private SettingContract.View mView;
    private SettingRemoteDataSource mDataSource;

    public SettingPresenter(SettingContract.View view, SettingRemoteDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }


    @Override
    public void logOff(String userId) {
        // The reply body is not inspected: any completion reported through onDataComplete counts
        // as success.
        mDataSource.logOff(userId, new BaseCallBack<BaseNetEntity>() {

            @Override
            public void onDataComplete(BaseNetEntity netEntity) {
                mView.LogOffSuccess();
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity entity) {

            }
        });
    }

    /**
     * create and destroy have empty bodies; the presenter keeps no resources to set up or release.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

}
