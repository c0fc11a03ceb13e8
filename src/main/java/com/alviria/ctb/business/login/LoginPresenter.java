/*
 * Runs login requests and turns their results into view updates and stored user data. login shows
 * loading and calls the data source. On a reply it either warns that the account has been logged
 * out or saves the returned user and calls loginSuccess. hideLogin sends the same request but only
 * saves the user, with no view calls. Disposables from the replies are collected and released in
 * destroy.
 */
package com.alviria.ctb.business.login;

import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.net.BaseCallBack;

import io.reactivex.disposables.CompositeDisposable;

public class LoginPresenter implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";
    private LoginContract.MainView mView;
    private com.alviria.ctb.business.login.data.LoginDataSource mDataSource;
    private CompositeDisposable mCompositeDisposable;

    public LoginPresenter(LoginContract.MainView view, com.alviria.ctb.business.login.data.LoginDataSource dataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
        mCompositeDisposable = new CompositeDisposable();
    }
    /**
     * Leaves mView null, so only hideLogin is usable with this constructor. login calls the view.
     */
    public LoginPresenter(com.alviria.ctb.business.login.data.LoginDataSource dataSource) {
        this.mDataSource = dataSource;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void login(final UserEntity userEntity) {
        mView.showLoading();
        mDataSource.login(userEntity, new BaseCallBack<LoginNetEntity>() {
            @Override
            public void onDataComplete(LoginNetEntity loginNetEntity) {

                mView.hideLoading();
                // A null response ends the call after loading has already been hidden, without any
                // message.
                if (loginNetEntity == null) {
                    return;
                }
                // An account flagged as logged out gets a message; its data is not saved and
                // loginSuccess is not called.
                if (loginNetEntity.getData().isLogOut()) {
                    mView.showMessage("该账号已经注销，请用其他账号登录");
                }else {
                    SharePreferenceUser.updateUser(loginNetEntity.getData());
                    mView.loginSuccess();
                }
                // Keeps the response's disposable so destroy can release it, whichever branch ran
                // above.
                mCompositeDisposable.add(loginNetEntity.getDisposable());
            }

            @Override
            public void onDataNotAvailable(Throwable throwable, FailedNetEntity failedEntity) {
                // Shows the failure message before hiding loading; failedEntity must be non-null
                // here.
                mView.showMessage(failedEntity.getMessage());
                mView.hideLoading();
                mCompositeDisposable.add(failedEntity.getDisposable());

            }
        });
    }

    @Override
    public void hideLogin(UserEntity userEntity) {
        mDataSource.login(userEntity, new BaseCallBack<LoginNetEntity>() {
            @Override
            public void onDataComplete(LoginNetEntity loginNetEntity) {

                if (loginNetEntity == null) {
                    return;
                }
                if (!loginNetEntity.getData().isLogOut()) {
                    SharePreferenceUser.updateUser(loginNetEntity.getData());
                }
            }

            @Override
            public void onDataNotAvailable(Throwable throwable, FailedNetEntity failedEntity) {
            }
        });
    }

    @Override
    public void create() {
    }


    @Override
    public void destroy() {
        // Disposing the CompositeDisposable also makes it dispose anything added to it afterwards.
        mCompositeDisposable.dispose();
    }
}
