/*
 * Keeps the farmland groups shown by the land list view, loads them page by page from the local
 * source and pushes the whole list to the view after each change. refreshList clears the list and
 * starts again from offset zero, while loadMoreList appends the next page. Groups that come back
 * without farmlands are deleted from storage and left out. Name edits and deletes go through the
 * local source, and a sticky event-bus subscription swaps in farmlands edited elsewhere. The
 * constructor registers on the event bus, so destroy is needed to unregister.
 */
package com.alviria.ctb.business.list;

import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.local.box.callback.BaseLocalCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.list.data.LandListDataSource;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.event.EditFarmlandEvent;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.helper.EventConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandListPresenter implements LandListContract.Presenter {


    private LandListContract.View mView;

    private LandListDataSource.Local mDataSource;

    private LandListDataSource.Remote mRemoteDataSource;

    /**
     * Only tells the first page (0) from later ones; the query offset comes from the list size
     * instead.
     */
    private int mPageNumber = 0;

    private double mArea;

    /**
     * Every group this class adds here has passed the empty-farmland filter, so its farmland list
     * is non-null; the rename and edit handlers rely on this when they iterate.
     */
    private List<FarmlandGroupEntity> mData = new ArrayList<>();

    /**
     * The view and local source are required, while the remote source is not checked.
     * view.setPresenter runs last, after every field is set.
     */
    public LandListPresenter(LandListContract.View view, LandListDataSource.Local dataSource,
            LandListDataSource.Remote remoteDataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        EventBusUtil.register(this);
        mView = view;
        mDataSource = dataSource;
        mRemoteDataSource = remoteDataSource;
        view.setPresenter(this);

    }

    @Override
    public void create() {

    }

    @Override
    public void queryListViewFarmlandsByPage() {

        // Offset paging with a page size of 5, from the number of groups already listed, so the
        // empty groups deleted below do not make the next page skip groups.
        mDataSource.queryListViewFarmlandsByPage(mData.size(), 5,
                new BaseCallBack<List<FarmlandGroupEntity>>() {
                    @Override
                    public void onDataComplete(List<FarmlandGroupEntity> data) {

                        // A null result is ignored and the list stays as it was; a failed query in
                        // onDataNotAvailable is ignored too.
                        if (data == null) return;
                        // The first page replaces whatever is listed; later pages append.
                        if (mPageNumber == 0) {
                            mData.clear();
                        }

                        // An empty first page still calls showData so the view is told the list is
                        // now empty. An empty later page falls through, appends nothing and
                        // reshows the same list.
                        if (data.size() == 0 && mPageNumber == 0) {
                            mView.showData(mData);
                            return;
                        }

                        // Groups without farmlands are deleted and left out of the list
                        for (Iterator<FarmlandGroupEntity> iterator = data.iterator(); iterator.hasNext(); ) {
                            FarmlandGroupEntity next = iterator.next();
                            if (next.getFarmlands() == null || next.getFarmlands().size() == 0) {
                                // The deletion gets no callback, so its outcome is not observed.
                                // Removal goes through the iterator, because removing from data
                                // directly inside this loop would throw
                                // ConcurrentModificationException.
                                mDataSource.deleteFarmlandGroupById(next.getId(), null);
                                iterator.remove();
                            }
                        }

                        mData.addAll(data);
                        mView.showData(mData);
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error, FailedNetEntity entity) {

                    }
                }
        );

    }

    private void replaceFarmland(FarmlandGroupEntity groupEntity) {
        for (int i = 0; i < mData.size(); i++) {
            FarmlandGroupEntity listedGroupEntity = mData.get(i);
            if (groupEntity.getId() == listedGroupEntity.getId()) {
                mData.set(i, groupEntity);
                return;
            }
        }
    }

    @Override
    public void deleteFarmlands(List<Long> ids, List<Long> groupIds) {
        // The cached groups are left unchanged here; only the view is told of success or failure.
        mDataSource.deleteFarmlandByIds(ids, groupIds, new BaseCallBack<Boolean>() {
            @Override
            public void onDataComplete(Boolean data) {
                mView.deleteSuccess();
                mView.showMessage("删除成功");
            }

            @Override
            public void onDataNotAvailable(Throwable error, FailedNetEntity entity) {
                mView.showMessage("删除失败");
            }
        });
    }

    @Override
    public void refreshList() {
        // Clearing first makes the next offset zero, and the page reset makes the callback treat
        // the result as the first page.
        mData.clear();
        mPageNumber = 0;
        queryListViewFarmlandsByPage();
    }

    @Override
    public void loadMoreList() {
        // The increment only makes the page non-zero so the callback appends; the offset itself
        // comes from the list size.
        mPageNumber++;
        queryListViewFarmlandsByPage();
    }

    @Override
    public void updateFarmlandName(FarmlandEntity farmlandEntity, final String name) {
        mDataSource.updateFarmlandName(farmlandEntity, name,
                new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity data) {
                        // Walks all groups, and break leaves only the inner loop. A farmland with
                        // the same id in another group is renamed too, and showData and
                        // editNameSuccess run once per match. The passed name is used, not the
                        // returned entity's name.
                        if (data == null) return;
                        for (FarmlandGroupEntity farmlandGroupEntity : mData) {
                            for (FarmlandEntity farmlandEntity : farmlandGroupEntity.getFarmlands()) {
                                if (farmlandEntity.getId() == data.getId()) {
                                    farmlandEntity.setName(name);
                                    mView.showData(mData);
                                    mView.editNameSuccess();
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void updateFarmlandGroupName(FarmlandGroupEntity groupEntity, final String name) {

        mDataSource.updateFarmlandGroupName(groupEntity, name,
                new BaseLocalCallBack<FarmlandGroupEntity>() {
                    @Override
                    public void onSuccess(FarmlandGroupEntity data) {
                        // Stops at the first group with the returned id, renames it in place and
                        // reshows the list; if none matches, the view is not told of success.
                        if (data == null) return;
                        for (FarmlandGroupEntity farmlandGroupEntity : mData) {
                            if (farmlandGroupEntity.getId() == data.getId()) {
                                farmlandGroupEntity.setName(name);
                                mView.showData(mData);
                                mView.editNameSuccess();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Because the subscription is sticky, an edit posted before this presenter registered is still
     * delivered, on the main thread, once registration happens.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null) {
            return;
        }

        int eventType = event.getEventType();
        if (eventType == EventConstant.EDIT_FARMLAND_COMPLETE
                && event.getData() != null) {

            // EDIT_FARMLAND_COMPLETE is assumed to carry an EditFarmlandEvent.
            FarmlandEntity newEntity = ((EditFarmlandEvent) event.getData()).farmlandEntity;

            // The first farmland with the same id is replaced by the new object and the list
            // reshown. The method returns there, so an unmatched edit changes nothing.
            for (FarmlandGroupEntity farmlandGroupEntity : mData) {
                for (int i = 0; i < farmlandGroupEntity.getFarmlands().size(); i++) {
                    if (farmlandGroupEntity.getFarmlands().get(i).getId()
                            == newEntity.getId()) {
                        farmlandGroupEntity.getFarmlands().set(i, newEntity);
                        mView.showData(mData);
                        return;
                    }
                }
            }

        }
    }

    @Override
    public List<FarmlandGroupEntity> getData() {
        return mData;
    }

    @Override
    public void destroy() {
        EventBusUtil.unregister(this);
    }

}
