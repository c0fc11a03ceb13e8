/*
 * Pairs the settings view and presenter: the presenter's logOff(userId) starts the request, and
 * the view's LogOffSuccess receives success.
 */
package com.alviria.ctb.business.setting;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;

public interface SettingContract {

    interface View extends BaseView<Presenter> {

        void LogOffSuccess();
    }

    interface Presenter extends BasePresenter{

        void logOff(String userId);
    }
}
