/*
 * Pairs the main screen with its presenter: the presenter offers a username and password login,
 * and the view re-declares BaseView's loading and message calls.
 */
package com.alviria.ctb.business.main;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;

public interface MainContract {
    interface Presenter extends BasePresenter {
        void login(String username, String password);
    }

    interface MainView extends BaseView<Presenter> {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void showMessage(String msg);
    }
}
