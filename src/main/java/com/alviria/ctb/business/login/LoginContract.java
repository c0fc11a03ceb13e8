/*
 * Pairs the login view with its presenter: login handles a visible login, hideLogin a background
 * one, and the view shows loading, messages and success.
 */
package com.alviria.ctb.business.login;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;
import com.alviria.ctb.business.login.data.entity.UserEntity;

/**
 * 登录的View和Presenter
 */
public interface LoginContract {
    interface Presenter extends BasePresenter {
        void login(UserEntity userEntity);
        void hideLogin(UserEntity userEntity);
    }

    interface MainView extends BaseView<Presenter> {
        void loginSuccess();


        @Override
        void showMessage(String message);

        @Override
        void showLoading();

        @Override
        void hideLoading();
    }


}
