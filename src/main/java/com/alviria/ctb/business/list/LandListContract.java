/*
 * Contract for the land list screen. The view shows pages of farmland groups and is told when a
 * rename or delete succeeds. The presenter handles refreshing, paging, renaming groups or single
 * farmlands, and deleting by farmland and group ids.
 */
package com.alviria.ctb.business.list;

import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;

import java.util.List;

public interface LandListContract {

    interface View extends BaseView<Presenter> {

        void showData(List<FarmlandGroupEntity> farmlandGroups);

        void editNameSuccess();

        void deleteSuccess();
    }

    interface Presenter extends BasePresenter {

        void refreshList();

        void loadMoreList();

        void queryListViewFarmlandsByPage();

        List<FarmlandGroupEntity> getData();

        void updateFarmlandGroupName(FarmlandGroupEntity farmlandGroupEntity, String name);

        void updateFarmlandName(FarmlandEntity farmlandEntity, String name);

        void deleteFarmlands(List<Long> farmlandIds, List<Long> farmlandGroupIds);

    }
}
