package com.alviria.ctb.business.phone;

import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.phone.data.BindPhoneDataSource;
import com.alviria.ctb.business.phone.data.entiy.BindPhoneNetEntity;
import com.alviria.ctb.net.BaseCallBack;

/**
 * Sends the bind request for the stored user and reports the result to the view.
 */
public class BindPhonePresenter implements BindPhoneContract.Presenter {

    /**
     * The View interface the presenter updates when a request completes.
     *
     * @see BindPhoneContract.MainView The View interface
     */
    private BindPhoneContract.MainView mView;

    /**
     * The data source of app.
     *
     * @see BindPhoneDataSource
     */
    private BindPhoneDataSource mDataSource;

    /**
     * The constructor of BindPhonePresenter
     *
     * @param view       The view interface, implemented by the Activity.
     * @param dataSource The data source used for the bind request.
     */
    public BindPhonePresenter(BindPhoneContract.MainView view, BindPhoneDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void bindPhone(final String phone) {
        mView.showLoading();
        // The user id is read from SharePreferenceUser each time bindPhone runs, not cached in the
        // presenter.
        mDataSource.bindPhone(SharePreferenceUser.getUser().getUserId(), phone, new BaseCallBack<BindPhoneNetEntity>() {
            @Override
            public void onDataComplete(BindPhoneNetEntity data) {
                // The local phone is updated before success(), so the screen opened next already
                // sees the new number.
                SharePreferenceUser.updatePhone(phone);
                mView.hideLoading();
                mView.success();
            }

            @Override
            public void onDataNotAvailable(Throwable t, FailedNetEntity failedNetEntity) {
                // The message comes from failedNetEntity, which is dereferenced without a null
                // check.
                mView.showMessage(failedNetEntity.getMessage());
                mView.hideLoading();
            }
        });
    }
}
