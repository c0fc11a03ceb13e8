package com.alviria.ctb.business.search;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface SearchContract {
    /**
     * The presenter's only operation is login.
     */
    interface Presenter extends BasePresenter {

        void login(String name, String password);
    }

    /**
     * The view side needs only loading and message callbacks. Search results reach the activity
     * through IOnSearchAddressCallBack instead.
     */
    interface MainView extends BaseView<Presenter> {
        /**
         * When data loading, this method will be called.
         * Normally to show the loading view.
         */
        @Override
        void showLoading();

        /**
         * When data loading completion, this method will be called.
         * Normally to hide the loading view.
         */
        @Override
        void hideLoading();

        /**
         * When there is some message should be shown,
         * this method will be called.
         *
         * @param message The content of message.
         */
        @Override
        void showMessage(String message);
    }
}
