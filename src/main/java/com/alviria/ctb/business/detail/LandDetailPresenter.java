/*
 * Presenter for the detail screen. It registers itself with the view on construction and asks the
 * local data source for a group by id. It then hands the first returned group to the view from the
 * callback.
 */
package com.alviria.ctb.business.detail;

import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.detail.data.LandDetailDataSourceContract;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.net.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

public class LandDetailPresenter implements LandDetailContract.Presenter {

    private LandDetailContract.View mView;
    private LandDetailDataSourceContract.Local mDataSource;

    private int mPageNumber = 0;
    private double mArea;
    private List<FarmlandGroupEntity> mData = new ArrayList<>();

    /**
     * Both collaborators are required; a null one throws before the presenter registers itself
     * through setPresenter.
     */
    public LandDetailPresenter(LandDetailContract.View view, LandDetailDataSourceContract.Local dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        mView.setPresenter(this);
    }

    @Override
    public void getFarmlandByGroupId(Long farmlandGroupId) {
        // The result arrives through the callback, which the local source invokes on the main
        // thread.
        mDataSource.getFarmlandByGroupId(farmlandGroupId, new BaseCallBack<List<FarmlandGroupEntity>>() {

            @Override
            public void onDataComplete(List<FarmlandGroupEntity> data) {
                // Only the first group is shown; a null or empty result leaves the view untouched.
                if (data != null && data.size() > 0 ) {
                    mView.showData(data.get(0));
                }
            }

            @Override
            public void onDataNotAvailable(Throwable t, FailedNetEntity failedNetEntity) {

            }
        });
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
