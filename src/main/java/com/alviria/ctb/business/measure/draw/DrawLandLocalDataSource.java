/*
 * Stores farmland groups, farmlands and their boundary points in a local object database through
 * RxBaseDao, each method building a fresh DAO, running the work on the RxJava io scheduler and
 * delivering the result on the Android main thread. Results and errors reach the caller only
 * through the callback passed in, and almost every handler returns quietly when that callback is
 * null. Saving a farmland with a boundary takes two inserts in sequence: the farmland row first,
 * then, from its success handler, insertPoint attaches a packed point record carrying that row's
 * id and inserts the farmland again. BaseCallBack errors are forwarded with a null failure entity,
 * so those callers see only the throwable.
 */
package com.alviria.ctb.business.measure.draw;

import com.mapbox.geojson.Point;
import com.alviria.common.source.local.box.RxBaseDao;
import com.alviria.common.source.local.box.callback.BaseLocalCallBack;
import com.alviria.common.source.local.box.callback.BaseLocalSubscriber;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity_;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandPointEntity;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.ctb.util.DistanceUtil;
import com.alviria.ctb.util.TypeConversionUtil;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;
import com.alviria.map.farmland.util.PolygonAreaUtil;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so calls are independent of each other; because the work is asynchronous, each
 * method returns before anything has been written.
 */
public class DrawLandLocalDataSource implements DrawLandDataSourceContract.Local {


    /**
     * Builds a new group stamped with the client id and the current time, sets its upload state to
     * -1 and inserts it; the entity emitted by the insert, not the local one, goes to onComplete,
     * and failures pass the FailedLocalEntity through unchanged.
     */
    @Override
    public void createFarmlandGroup(String farmlandClientId, final CreateFarmlandGroupCallBack callBack) {
        FarmlandGroupEntity groupEntity = new FarmlandGroupEntity();
        groupEntity.setClientId(farmlandClientId);
        groupEntity.setCreateTime(System.currentTimeMillis());
        groupEntity.setUploadState(-1);
        RxBaseDao<FarmlandGroupEntity> groupRxBaseDao = new RxBaseDao<>(FarmlandGroupEntity.class);
        groupRxBaseDao.insert(groupEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandGroupEntity>(new BaseLocalCallBack<FarmlandGroupEntity>() {
                    @Override
                    public void onSuccess(FarmlandGroupEntity farmlandGroupEntity) {
                        if (callBack == null) return;
                        callBack.onComplete(farmlandGroupEntity);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        // super.onFailure runs before the null check, so the base failure handling
                        // happens even when no callback was given.
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onFailed(e, failedEntity);
                    }
                }));
    }

    /**
     * Deletes the group row by id and reports the Long emitted by the delete.
     */
    @Override
    public void deleteFarmlandGroup(long id, final BaseCallBack<Long> callBack) {
        RxBaseDao<FarmlandGroupEntity> groupRxBaseDao = new RxBaseDao<>(FarmlandGroupEntity.class);

        groupRxBaseDao.delete(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<Long>(new BaseLocalCallBack<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (callBack == null) return;
                        callBack.onDataComplete(aLong);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        // This failure path skips super.onFailure, which the other handlers in
                        // this class call first.
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));

    }

    /**
     * Derives area and perimeter from the border's WGS84 polygon and records the enum name of its
     * coordinate system, but the point blob saved afterwards is built from getOriginalPoints, a
     * separate list. Trace: first insert, then onSuccess calls insertPoint with the returned
     * entity, whose id the point record needs, then a second insert, then callBack.onDataComplete.
     */
    @Override
    public void createFarmland(long groupId, final FarmlandBorderEntity entity, final BaseCallBack<FarmlandEntity> callBack) {
        FarmlandEntity farmlandEntity = new FarmlandEntity();
        farmlandEntity.setCollectionType("1");
        farmlandEntity.setArea(calculateAreaMeter(entity.getWgs84LandPolygon()));
        farmlandEntity.setPerimeter(calculatePerimeter(entity.getWgs84LandPolygon()));
        farmlandEntity.setCreateTime(System.currentTimeMillis());
        farmlandEntity.setFarmlandGroupId(groupId);
        // getCoordinateSystem() must return non-null here, or name() throws before anything is
        // inserted.
        farmlandEntity.setCoordinateSystem(entity.getCoordinateSystem().name());
        RxBaseDao<FarmlandEntity> farmlandRxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        farmlandRxBaseDao.insert(farmlandEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandEntity>(new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity farmlandEntity) {
                        // insertPoint saves the points with a null callBack too.
                        insertPoint(farmlandEntity, entity.getOriginalPoints(), callBack);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Writes the entity through the same insert call used for creation, leaving area, perimeter,
     * create time and points exactly as the caller set them.
     */
    @Override
    public void updateFarmland(final FarmlandEntity farmlandEntity, final BaseCallBack<FarmlandEntity> callBack) {
        RxBaseDao<FarmlandEntity> rxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        rxBaseDao.insert(farmlandEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandEntity>(new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity farmlandEntity) {
                        if (callBack == null) return;
                        callBack.onDataComplete(farmlandEntity);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Shared by both border-saving paths so that area is always computed the same way from the
     * WGS84 polygon.
     */
    private double calculateAreaMeter(List<Point> points) {
        return PolygonAreaUtil.calculateAreaMeter(points);
    }

    /**
     * 计算周长
     */
    private double calculatePerimeter(List<Point> latLngList) {
        // Works over the same WGS84 list used for the area.
        return DistanceUtil.getDistancesByLatLng(latLngList);
    }

    /**
     * Mutates the caller's entity in place before saving, recomputing area and perimeter from the
     * new polygon; the stored outline is then replaced through insertPoint, the same two-insert
     * sequence as createFarmland.
     */
    @Override
    public void updateFarmland(final FarmlandEntity farmlandEntity, final FarmlandBorderEntity polygon, final BaseCallBack<FarmlandEntity> callBack) {
        farmlandEntity.setArea(calculateAreaMeter(polygon.getWgs84LandPolygon()));
        farmlandEntity.setPerimeter(calculatePerimeter(polygon.getWgs84LandPolygon()));
        // createTime is overwritten with the current time, so after an edit it holds the time of
        // this save, not of the first creation.
        farmlandEntity.setCreateTime(System.currentTimeMillis());

        RxBaseDao<FarmlandEntity> farmlandRxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        farmlandRxBaseDao.insert(farmlandEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandEntity>(new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity farmlandEntity) {
                        insertPoint(farmlandEntity, polygon.getOriginalPoints(), callBack);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Queries by id and hands back the first match; when the query yields null or an empty list
     * the handler returns without calling either callback method, so a caller asking for an
     * unknown id gets no reply at all.
     */
    @Override
    public void getFarmlandById(long farmlandId, final BaseCallBack<FarmlandEntity> callBack) {
        RxBaseDao<FarmlandEntity> farmlandRxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        QueryBuilder<FarmlandEntity> builder = farmlandRxBaseDao.createQueryBuilder()
                .equal(FarmlandEntity_.id, farmlandId);
        farmlandRxBaseDao.query(builder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<FarmlandEntity>>(new BaseLocalCallBack<List<FarmlandEntity>>() {
                    @Override
                    public void onSuccess(List<FarmlandEntity> farmlandEntities) {
                        if (farmlandEntities == null || farmlandEntities.size() == 0) {
                            return;
                        }
                        if (callBack != null) {
                            callBack.onDataComplete(farmlandEntities.get(0));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack != null) {
                            callBack.onDataNotAvailable(e, null);
                        }
                    }
                }));
    }

    /**
     * Saves the given group through insert and returns the entity emitted by the DAO rather than
     * the one passed in.
     */
    @Override
    public void updateFarmlandGroup(FarmlandGroupEntity entity, final BaseCallBack<FarmlandGroupEntity> callBack) {
        RxBaseDao<FarmlandGroupEntity> groupRxBaseDao = new RxBaseDao<>(FarmlandGroupEntity.class);
        groupRxBaseDao.insert(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandGroupEntity>(new BaseLocalCallBack<FarmlandGroupEntity>() {
                    @Override
                    public void onSuccess(FarmlandGroupEntity entity) {
                        if (callBack == null) return;
                        callBack.onDataComplete(entity);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Removes only the farmland row with this id; the callback receives the Long emitted by the
     * delete.
     */
    @Override
    public void deleteFarmlandById(long farmlandId, final BaseCallBack<Long> callBack) {
        RxBaseDao<FarmlandEntity> farmlandEntityRxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        farmlandEntityRxBaseDao.delete(farmlandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<Long>(new BaseLocalCallBack<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (callBack == null) return;
                        callBack.onDataComplete(aLong);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Inserts a placeholder farmland tied to the group with only collection type and create time
     * set: no area, perimeter, coordinate system or points, and insertPoint is not called, so it
     * completes after a single insert.
     */
    @Override
    public void createFarmland(long groupId, final BaseCallBack<FarmlandEntity> callBack) {
        FarmlandEntity farmlandEntity = new FarmlandEntity();
        farmlandEntity.setCollectionType("1");
        farmlandEntity.setCreateTime(System.currentTimeMillis());
        farmlandEntity.setFarmlandGroupId(groupId);
        RxBaseDao<FarmlandEntity> farmlandRxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        farmlandRxBaseDao.insert(farmlandEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandEntity>(new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity entity) {
                        if (callBack == null) return;
                        callBack.onDataComplete(entity);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Packs the boundary into one FarmlandPointEntity linked by the farmland's id and inserts the
     * farmland again so the point relation is written with it; polygons must be non-null, and an
     * empty list yields a zero-length blob with a point count of 0.
     */
    private void insertPoint(FarmlandEntity farmlandEntity, List<Point> polygons, final BaseCallBack<FarmlandEntity> callBack) {

        // Rebuilds each point from its longitude and latitude alone, so anything else on the
        // incoming points, such as altitude, is not stored.
        List<Point> copiedPoints = new ArrayList<>();
        for (int i = 0; i < polygons.size(); i++) {
            copiedPoints.add(Point.fromLngLat(polygons.get(i).longitude(), polygons.get(i).latitude()));
        }

        FarmlandPointEntity pointEntity = createEntity(copiedPoints, farmlandEntity.getId());

        // Clearing before adding leaves exactly one point record in the farmland's list, so a
        // re-save replaces the earlier boundary there instead of appending a second one.
        farmlandEntity.getPointEntities().clear();
        farmlandEntity.getPointEntities().add(pointEntity);

        RxBaseDao<FarmlandEntity> farmlandRxBaseDao = new RxBaseDao<>(FarmlandEntity.class);
        farmlandRxBaseDao.insert(farmlandEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<FarmlandEntity>(new BaseLocalCallBack<FarmlandEntity>() {
                    @Override
                    public void onSuccess(FarmlandEntity farmlandEntity) {
                        if (callBack == null) return;
                        // The caller gets back the original polygons list, not the copies,
                        // attached as latLngs; this step runs only when a callback exists, since
                        // the null check returns first.
                        farmlandEntity.setLatLngs(polygons);
                        callBack.onDataComplete(farmlandEntity);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        if (callBack == null) return;
                        callBack.onDataNotAvailable(e, null);
                    }
                }));
    }

    /**
     * Lays out 16 bytes per point in input order, latitude in the first 8 and longitude in the
     * next 8; for example three points give a 48-byte array in which the second point's latitude
     * fills bytes 16-23 and its longitude bytes 24-31, and pointCount is stored alongside as 3.
     */
    private FarmlandPointEntity createEntity(List<Point> points, long id) {
        FarmlandPointEntity entity = new FarmlandPointEntity();
        byte[] bytes = new byte[points.size() * 16];
        int start = 0;
        for (int i = 0; i < points.size(); i++) {
            byte[] lat = TypeConversionUtil.double2Bytes(points.get(i).latitude());
            byte[] lng = TypeConversionUtil.double2Bytes(points.get(i).longitude());
            // Both halves are written in one loop bounded by lat.length, which matches the 16-byte
            // stride only when double2Bytes returns 8 bytes for each value.
            for (int j = 0; j < lat.length; j++) {
                bytes[start + j] = lat[j];
                bytes[start + 8 + j] = lng[j];
            }
            start += 16;
        }
        entity.setPoints(bytes);
        entity.setPointCount(points.size());
        entity.setFarmlandId(id);
        return entity;
    }
}
