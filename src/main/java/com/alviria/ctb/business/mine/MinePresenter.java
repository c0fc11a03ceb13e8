/*
 * Fetches the app config through the data source, stores the group image URL under
 * sp_char_group_url for AboutActivity to read, then passes the config on to the view.
 */
package com.alviria.ctb.business.mine;

import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.ctb.business.mine.data.MineRemoteDataSource;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;
import com.alviria.helper.preference.SharePreferenceUtils;

public class MinePresenter implements MineContract.Presenter{
    private MineContract.View mView;
    private MineRemoteDataSource mDataSource;
    public MinePresenter(MineContract.View view, MineRemoteDataSource dataSource){
        this.mView = view;
        this.mDataSource = dataSource;
    }

    @Override
    public void getConfig() {
        // Only success is overridden; a failure gets the base callback's handling and the view is
        // never told.
        mDataSource.getConfig(new BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>>(){
            @Override
            public void onSuccess(BaseNetEntity<ConfigEntity> entity) {
                //保存群二维码地址
                SharePreferenceUtils.getInstance().put("sp_char_group_url", entity.getData().getAddWechatGroupUrl());
                // The URL is saved before the view is notified, so it is already stored when
                // getConfigSuccess runs.
                mView.getConfigSuccess(entity.getData());
            }
        });
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
