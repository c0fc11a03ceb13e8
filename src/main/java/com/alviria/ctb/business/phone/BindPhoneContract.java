package com.alviria.ctb.business.phone;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;

/**
 * Contract between the bind-phone screen and its presenter.
 */
public interface BindPhoneContract {

    /**
     * bindPhone receives the number as typed. The presenter adds the current user's id itself.
     */
    interface Presenter extends BasePresenter {

        /**
         * 绑定手机号
         *
         * @param phone 手机号
         */
        void bindPhone(String phone);
    }

    /**
     * success() is the only outcome-specific callback. Failures arrive through showMessage.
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

        /**
         * 绑定成功
         */
        void success();
    }
}
