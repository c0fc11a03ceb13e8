package com.alviria.ctb.business.search;

import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.main.data.MainDataSource;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.helper.preference.SharePreferenceUtils;

/**
 * Presenter for {@link SearchActivity}. It uses {@link MainDataSource} to get access to the data.
 *
 * @see MainDataSource
 */
public class SearchPresenter implements SearchContract.Presenter {

    /**
     * The View interface the presenter updates when a request completes.
     *
     * @see SearchContract.MainView The View interface
     */
    private SearchContract.MainView mView;

    /**
     * The data source of app.
     *
     * @see MainDataSource
     */
    private MainDataSource mDataSource;

    /**
     * The constructor of SearchPresenter
     *
     * @param view       The view interface, implemented by the Activity.
     * @param dataSource The data source used for the requests.
     */
    public SearchPresenter(SearchContract.MainView view, MainDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void login(String name, String password) {
        // No loading callbacks are made around this request, on either outcome.
        mDataSource.login(name, password, new BaseCallBack<LoginNetEntity>() {
            @Override
            public void onDataComplete(LoginNetEntity data) {
                // Stores the token under "login_token", so any reader must use the same key.
                // data.getData() is assumed non-null on success.
                SharePreferenceUtils.getInstance().put("login_token", data.getData().getToken());
            }

            @Override
            public void onDataNotAvailable(Throwable t, FailedNetEntity failedNetEntity) {
                // Failure only shows the server message; nothing is stored.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
