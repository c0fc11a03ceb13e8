/*
 * Presenter that links itself to the view when constructed and holds the local data source; its
 * create and destroy hooks do nothing.
 */
package com.alviria.ctb.business.measure.walk;

/**
 * 启动绕地采集界面的Presenter类，实现ContractView的代码逻辑
 */

public class WalkLandPresenter implements WalkLandContract.Presenter {

    private WalkLandContract.View mView;
    private WalkLandDataSource.Local mDataSource;

    /**
     * A null view or data source throws IllegalArgumentException. setPresenter is called last,
     * after both fields are set.
     */
    WalkLandPresenter(WalkLandContract.View view, WalkLandDataSource.Local dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mDataSource = dataSource;
        this.mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

}
