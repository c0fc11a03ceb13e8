/*
 * Pairs the walk screen's view and presenter types, both adding nothing to their base interfaces.
 */
package com.alviria.ctb.business.measure.walk;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;

public interface WalkLandContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
