/*
 * Handles login for the main contract through MainDataSource. On success it stores the returned
 * token in shared preferences under "login_token", and on failure it passes the server's message
 * to the view; create and destroy do nothing.
 */
package com.alviria.ctb.business.main;

import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.main.data.MainDataSource;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.helper.preference.SharePreferenceUtils;

public class MainPresenter implements MainContract.Presenter {
    private MainContract.MainView mView;
    private MainDataSource mDataSource;

    public MainPresenter(MainContract.MainView mView, MainDataSource dataSource) {
        this.mView = mView;
        this.mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void login(String phone, String validationCode) {
        // The callback runs once the data source finishes the request, on either its success or
        // its failure path.
        mDataSource.login(phone, validationCode, new BaseCallBack<LoginNetEntity>() {
            @Override
            public void onDataComplete(LoginNetEntity netEntity) {
                // Reads the token through getData() without a null check, so the response must
                // carry data.
                SharePreferenceUtils.getInstance().put("login_token", netEntity.getData().getToken());

            }

            @Override
            public void onDataNotAvailable(Throwable error, FailedNetEntity failedNetEntity) {
                // The view shows the message from the failure entity; the Throwable is not used.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
