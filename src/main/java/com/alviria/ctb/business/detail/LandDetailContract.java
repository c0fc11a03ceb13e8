/*
 * Pairs the detail view, which receives one farmland group to display, with the presenter that
 * looks a group up by its id.
 */
package com.alviria.ctb.business.detail;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;

public interface LandDetailContract {

    interface View extends BaseView<Presenter> {
        void showData(FarmlandGroupEntity farmlandGroup);
    }

    interface Presenter extends BasePresenter {
        void getFarmlandByGroupId(Long farmlandGroupId);
    }
}
