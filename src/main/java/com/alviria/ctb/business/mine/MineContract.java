/*
 * Pairs the mine screen's view and presenter: the presenter fetches the app config and hands the
 * result to getConfigSuccess.
 */
package com.alviria.ctb.business.mine;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;

public interface MineContract {
    interface View extends BaseView<Presenter> {
        void getConfigSuccess(ConfigEntity entity);
    }

    interface Presenter extends BasePresenter {
        void getConfig();
    }
}
