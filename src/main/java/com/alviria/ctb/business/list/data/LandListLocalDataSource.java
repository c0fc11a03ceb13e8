/*
 * Local storage operations for the farmland list: paging groups, renaming groups and farmlands,
 * and deleting them. Each method makes a fresh RxBaseDao for its entity type, runs the DAO call on
 * the RxJava io scheduler and delivers the result on the Android main thread. It then turns the
 * BaseLocalCallBack result into the caller's callback. Most methods return quietly when the
 * caller's callback is null. The paging query also turns each farmland's stored bytes into
 * coordinates before handing the groups back.
 */
package com.alviria.ctb.business.list.data;

import com.alviria.common.source.local.box.RxBaseDao;
import com.alviria.common.source.local.box.callback.BaseLocalCallBack;
import com.alviria.common.source.local.box.callback.BaseLocalSubscriber;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity_;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.ctb.util.FarmlandHelper;
import com.alviria.helper.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LandListLocalDataSource implements LandListDataSource.Local {
    private static final String TAG = LandListLocalDataSource.class.getSimpleName();

    @Override
    public void deleteFarmlandGroupById(long id, BaseCallBack<Long> callBack) {
        final RxBaseDao<FarmlandGroupEntity> box = new RxBaseDao<>(FarmlandGroupEntity.class);
        box.delete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<Long>() {
                    @Override
                    public void onSuccess(Long parent) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onDataComplete(parent);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                        // The super call keeps the base callback's failure handling; the caller is
                        // notified after it.
                        super.onFailure(throwable, entity);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onDataNotAvailable(throwable, null);
                    }
                }));
    }

    @Override
    public void deleteFarmlandByIds(final List<Long> farmlandIds, final List<Long> deleteGroupIds,
                                    final BaseCallBack<Boolean> back) {
        // Both deletions are started one after the other, and neither waits for the other. Each is
        // its own asynchronous subscription.
        deleteFarmlandGroups(deleteGroupIds);
        // Only the farmland deletion reports to the caller. A failed group deletion never reaches
        // back.
        deleteFarmlands(farmlandIds, back);
    }

    /**
     * Fire-and-forget group deletion: success is ignored and failure only goes through the base
     * class handling. The caller learns nothing about it.
     */
    private void deleteFarmlandGroups(List<Long> deleteGroupIds) {
        RxBaseDao<FarmlandGroupEntity> dao = new RxBaseDao<>(FarmlandGroupEntity.class);
        dao.deleteByKeys(deleteGroupIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {

                    }
                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                        super.onFailure(throwable, entity);
                    }
                }));
    }

    private void deleteFarmlands(List<Long> farmlandIds, final BaseCallBack<Boolean> callBack) {
        RxBaseDao<FarmlandEntity> dao = new RxBaseDao<>(FarmlandEntity.class);
        dao.deleteByKeys(farmlandIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (callBack == null) {
                            return;
                        }
                        // Reports true instead of the DAO's own Boolean, so any successful
                        // completion counts as success.
                        callBack.onDataComplete(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                        super.onFailure(throwable, entity);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onDataNotAvailable(throwable, null);
                    }
                }));
    }

    @Override
    public void queryListViewFarmlandsByPage(int offset, int limit, final BaseCallBack<List<FarmlandGroupEntity>> callBack) {
        // Interface contract: offset counts groups skipped and limit counts groups per page. For
        // example, page 3 with 10 groups per page means offset 20 and limit 10.
        LogUtil.debug(TAG, "queryListViewFarmlandsByPage");
        RxBaseDao<FarmlandGroupEntity> box = new RxBaseDao<>(FarmlandGroupEntity.class);

        // offset and limit are passed straight to RxBaseDao.query. Groups come back with the
        // highest id first.
        box.query(offset, limit,
                box.createQueryBuilder()
                        .orderDesc(FarmlandGroupEntity_.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<FarmlandGroupEntity>>() {
                    @Override
                    public void onSuccess(List<FarmlandGroupEntity> farmlandGroupEntities) {
                        // This method has no null check, so callBack is required. The list goes
                        // through process first, which fills in each farmland's coordinates.
                        callBack.onDataComplete(process(farmlandGroupEntities));
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                        super.onFailure(throwable, entity);
                        // Wraps the local failure's code and message in a FailedNetEntity, so
                        // callers get the same error type the network layer uses.
                        callBack.onDataNotAvailable(throwable, new FailedNetEntity(entity.getCode(), entity.getMessage()));
                    }
                }));
    }

    @Override
    public void updateFarmlandGroupName(FarmlandGroupEntity groupEntity, String name,
                                        final BaseLocalCallBack<FarmlandGroupEntity> callBack) {
        final RxBaseDao<FarmlandGroupEntity> dao = new RxBaseDao<>(FarmlandGroupEntity.class);
        dao.createQueryBuilder().orderDesc(FarmlandGroupEntity_.id);
        // The name is set on the caller's own object before the write. The object keeps the new
        // name even if insert fails.
        groupEntity.setName(name);
        // The renamed entity is saved with insert. On success the DAO's returned entity is passed
        // on.
        dao.insert(groupEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<FarmlandGroupEntity>() {
                    @Override
                    public void onSuccess(FarmlandGroupEntity defaultEntity) {
                        if (callBack == null) {
                            return;
                        }

                        callBack.onSuccess(defaultEntity);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                        super.onFailure(throwable, entity);

                        if (callBack == null) {
                            return;
                        }

                        // Failure passes a null entity, so the caller gets only the Throwable.
                        callBack.onFailure(throwable, null);
                    }
                }));
    }

    @Override
    public void updateFarmlandName(FarmlandEntity entity, String name, BaseLocalCallBack<FarmlandEntity> callBack) {
        final RxBaseDao<FarmlandEntity> dao = new RxBaseDao<>(FarmlandEntity.class);

        // As with groups, the passed entity is changed in place before it is saved.
        entity.setName(name);
        dao.insert(entity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity defaultEntity) {
                        if (callBack == null) {
                            return;
                        }

                        callBack.onSuccess(defaultEntity);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                        super.onFailure(throwable, entity);

                        if (callBack == null) {
                            return;
                        }

                        callBack.onFailure(throwable, null);
                    }
                }));
    }

    /**
     * Changes the groups in place and returns the same list. For every farmland in every group, it
     * decodes the stored bytes with FarmlandHelper.byteToLocal and sets the result as its
     * coordinates.
     */
    private List<FarmlandGroupEntity> process(List<FarmlandGroupEntity> farmlandGroupEntities) {
        for (FarmlandGroupEntity groupEntity : farmlandGroupEntities) {
            for (FarmlandEntity farmland : groupEntity.getFarmlands()) {
                farmland.setLatLngs(FarmlandHelper.byteToLocal(farmland));
            }
        }
        return farmlandGroupEntities;
    }
}
