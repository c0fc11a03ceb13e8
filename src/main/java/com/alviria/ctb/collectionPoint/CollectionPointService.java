/*
 * Records a walked field boundary from location fixes inside a background work service. Each start
 * creates a farmland record and starts a location operation shared by all instances. When mIsFirst
 * is 0 the farmland goes into a newly created group; otherwise it goes into the current group.
 * Each fix updates area and perimeter over the whole track and posts a WALK_POINT_EVENT for the
 * screen. Every fifth pending fix, the batch is packed into a point entity and the farmland is
 * inserted locally. A STOP_WALK_EVENT while count is non-zero saves the rest, adds the farmland to
 * its group, stops location, and resets the track and count so the next start can run.
 */
package com.alviria.ctb.collectionPoint;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.mapbox.geojson.Point;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.shouhu.AbsWorkService;
import com.alviria.common.source.local.box.RxBaseDao;
import com.alviria.common.source.local.box.callback.BaseLocalCallBack;
import com.alviria.common.source.local.box.callback.BaseLocalSubscriber;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.measure.draw.DrawLandDataSourceContract;
import com.alviria.ctb.business.measure.draw.DrawLandLocalDataSource;
import com.alviria.ctb.business.measure.draw.DrawLandRemoteDataSource;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandPointEntity;
import com.alviria.ctb.business.measure.walk.bean.StopWalkEvent;
import com.alviria.ctb.collectionPoint.event.WalkPointEvent;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.ctb.util.NotificationUtil;
import com.alviria.ctb.util.TypeConversionUtil;
import com.alviria.helper.EventConstant;
import com.alviria.helper.location.ILocation;
import com.alviria.helper.location.IMapLocationChangedListener;
import com.alviria.helper.location.MapLocationOperation;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.map.farmland.util.DistanceUtil;
import com.alviria.map.farmland.util.PolygonAreaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionPointService extends AbsWorkService {

    private static final String TAG = "UpPointService";

    /**
     * Static, so it outlives a single service instance. Non-zero means a walk is running:
     * startWork then returns early, and only then does the stop event act. resetData sets it back
     * to 0.
     */
    private static int count = 0;

    /**
     * Both data sources are created only in the new-group branch of startWork; later walks on the
     * same instance reuse them.
     */
    private DrawLandLocalDataSource mDrawLocalDataSource;
    private DrawLandRemoteDataSource mDrawRemoteDataSource;
    //是否停止服务
    public static boolean sShouldStopService;
    //手绘点数据
    private List<Point> mPoints = new ArrayList<>();
    //计算面积的点集（去除重复点）
    private List<Point> mAreaPoints = new ArrayList<>();
    //完整点的集合
    private List<List<Point>> mCompleteLatLng = new ArrayList<>();
    /**
     * Set asynchronously by the group-creation callback and null until then; a start without it
     * returns before doing anything.
     */
    private FarmlandGroupEntity mCurrentFarmlandGroup;
    /**
     * The current walk's farmland, null until createFarmland completes; the listener skips its
     * updates and saves while it is null. Each successful insert replaces it with the returned
     * entity.
     */
    private FarmlandEntity mFarmlandEntity;
    private String mFarmlandGroupId;
    //保存上一次获取的点
    private Point mPreviousLatLng = Point.fromLngLat(0, 0);
    private static MapLocationOperation sOperation;
    private String mVillageName = "未知村";
    /**
     * Not assigned in this class; 0 makes startWork open a new group, and any other value adds a
     * farmland to mCurrentFarmlandGroup.
     */
    public static int mIsFirst = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onReceiveEvent get the stop event; onDestroy unregisters.
        EventBusUtil.register(this);
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        // A repeated start during a walk would otherwise replace the farmland and restart location
        // mid-track.
        if (count != 0) {
            return;
        }
        if (mIsFirst == 0) {
            mFarmlandGroupId = UUID.randomUUID().toString();
            mDrawLocalDataSource = new DrawLandLocalDataSource();
            mDrawRemoteDataSource = new DrawLandRemoteDataSource();
            // The calls are chained because the farmland needs the group's id, so it is created
            // only inside the group callback.
            mDrawLocalDataSource.createFarmlandGroup(mFarmlandGroupId, new DrawLandDataSourceContract.Local.CreateFarmlandGroupCallBack() {
                @Override
                public void onComplete(FarmlandGroupEntity farmlandGroupEntity) {
                    mCurrentFarmlandGroup = farmlandGroupEntity;
                    mDrawLocalDataSource.createFarmland(mCurrentFarmlandGroup.getId(), new BaseCallBack<FarmlandEntity>() {
                        @Override
                        public void onDataComplete(FarmlandEntity model) {
                            mFarmlandEntity = model;
                            mFarmlandEntity.setCoordinateSystem(fixCoordinateSystem());
                        }

                        @Override
                        public void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity) {

                        }
                    });
                }

                @Override
                public void onFailed(Throwable e, FailedLocalEntity entity) {

                }
            });
        } else {
            // With no group there is nothing to attach the farmland to, so the start is dropped
            // and count stays 0.
            if (mCurrentFarmlandGroup == null) {
                return;
            }
            mDrawLocalDataSource.createFarmland(mCurrentFarmlandGroup.getId(), new BaseCallBack<FarmlandEntity>() {
                @Override
                public void onDataComplete(FarmlandEntity model) {
                    mFarmlandEntity = model;
                    mFarmlandEntity.setCoordinateSystem(fixCoordinateSystem());
                }

                @Override
                public void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity) {

                }
            });
        }
        // Location starts before the asynchronous farmland exists; early fixes are still drawn and
        // kept in mPoints, and are saved once mFarmlandEntity is set.
        initLocation();

        NotificationUtil.notify(3, this);
        // Incremented last, so each early return above leaves the service able to start again.
        count++;
        LogUtil.info("tester", "调用次数：" + count);
    }

    private void initLocation() {
        // The static operation is reused across service instances; each start attaches this
        // instance's mListener.
        if (sOperation != null) {
            sOperation.setMapLocationChangedListener(mListener);
            sOperation.start();
        } else {
            sOperation = new MapLocationOperation(this);
            sOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.FOLLOW);
            sOperation.setInterval(1000L);
            sOperation.setMapLocationChangedListener(mListener);
            sOperation.start();
        }
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // Only stops location; count and the track stay as they are, so startWork keeps returning
        // early until a stop event calls resetData.
        stopService();
    }


    @Override
    public void onServiceKilled(Intent intent) {
        // Stopped but not destroyed, so initLocation can start the same operation again.
        if (sOperation != null) {
            sOperation.stop();
        }
    }

    /**
     * Called for each update from sOperation, which requests an interval of 1000 ms.
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation iLocation) {
            Point point = Point.fromLngLat(iLocation.getLongitude(), iLocation.getLatitude());
            // An exact repeat of the last fix adds nothing, so standing still does not pile
            // duplicates into the track.
            if (mPreviousLatLng.latitude() == point.latitude() && mPreviousLatLng.longitude() == point.longitude()) {
                return;
            }
            mPreviousLatLng = point;
            // mPoints is the unsaved batch and is cleared when it goes to the store; mAreaPoints
            // keeps the whole track for area and perimeter.
            mPoints.add(point);
            mAreaPoints.add(point);
            // PolygonAreaUtil drops index 0, so the first fix is repeated in front.
            List<Point> areaRing = new ArrayList<>(mAreaPoints);
            areaRing.add(0, mAreaPoints.get(0));
            // With fixes A, B, C the ring passed is [A, A, B, C].
            double area = PolygonAreaUtil.calculateAreaMeter(areaRing);
            double perimeter = DistanceUtil.getPerimeter(mAreaPoints);

            if (mFarmlandEntity != null) {
                mFarmlandEntity.setArea(area);
                mFarmlandEntity.setCollectionType("2");
                mFarmlandEntity.setPerimeter(perimeter);
            }
            WalkPointEvent walkPointEvent = new WalkPointEvent();
            // The live list goes out, not a copy; WalkPointEvent copies it when read.
            walkPointEvent.setLatLngs(mAreaPoints);
            walkPointEvent.area = area;
            walkPointEvent.satelliteNum = iLocation.getSatellites();
            EventBusUtil.sendEvent(new Event<>(EventConstant.WALK_POINT_EVENT, walkPointEvent));
            //获取村的名字
            if (mAreaPoints.size() == 1) {
                // On the track's first fix mPoints holds only that same fix, because resetData
                // clears both lists together.
                mDrawRemoteDataSource.getVillageName(mPoints.get(0), new BaseCallBack<String>() {
                    @Override
                    public void onDataComplete(final String villageName) {
                        mVillageName = villageName;
                        updateVillageName();
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity) {
                        // On failure the group and farmland still get the current mVillageName,
                        // which resetData does not clear.
                        updateVillageName();
                    }
                });
            }
            //每五个点存入数据库
            // Once the farmland exists. The batch is handed over at once, so fixes that come while
            // the write is pending start the next one, and a failed write goes with the next save.
            if (mPoints.size() >= 5 && mFarmlandEntity != null) {
                // For example, five fixes become one entity holding 80 bytes.
                FarmlandPointEntity farmlandPointEntity = createEntity(mPoints, mFarmlandEntity.getId());
                // Batches accumulate on the farmland, and the insert writes the whole farmland
                // with every batch so far.
                mFarmlandEntity.getPointEntities().add(farmlandPointEntity);
                mPoints.clear();
                //存入本地
                new RxBaseDao<>(FarmlandEntity.class).insert(mFarmlandEntity).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<FarmlandEntity>() {
                            @Override
                            public void onSuccess(FarmlandEntity data) {
                                // Later batches are added to the returned entity, not the one that
                                // was inserted.
                                mFarmlandEntity = data;
                            }

                            @Override
                            public void onFailure(Throwable error, FailedLocalEntity failedEntity) {
                                super.onFailure(error, failedEntity);
                            }
                        }));
            }
        }

    };

    /**
     * The system the fixes are in: GCJ-02 on the GCJ02 layer, otherwise WGS84 (stored as CGCS2000).
     */
    private String fixCoordinateSystem() {
        if (CoordinateSystem.GCJ02.name().equals(SharePreferenceUtils.getInstance().getString("current_coordinate_system"))) {
            return CoordinateSystem.GCJ02.name();
        }
        return CoordinateSystem.CGCS2000.name();
    }

    private void updateVillageName() {
        // The group and the farmland are created alongside the lookup, and may not exist yet.
        if (mCurrentFarmlandGroup == null || mFarmlandEntity == null) {
            return;
        }
        mCurrentFarmlandGroup.setVillageName(mVillageName);
        mFarmlandEntity.setVillageName(mVillageName);
        // Null callbacks: the results of both updates are not observed.
        mDrawLocalDataSource.updateFarmlandGroup(mCurrentFarmlandGroup, null);
        mDrawLocalDataSource.updateFarmland(mFarmlandEntity, null);
    }

    public static void stopService() {
        // Touches only static state and the base class's cancelJobAlarmSub, so it can be called
        // without an instance.
        cancelJobAlarmSub();
        if (sOperation != null) {
            sOperation.stop();
            sOperation.destroy();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so the last stop event posted is also delivered when the service registers; the
     * count check below keeps it from acting unless a walk is running.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event<StopWalkEvent> event) {
        if (event == null) return;
        // Adds the current farmland before resetData, so updateArea includes it in the group
        // totals.
        // Only while a walk runs: the screen also sends STOP_WALK_EVENT on every exit.
        if (event.getEventType() == EventConstant.STOP_WALK_EVENT && count != 0) {
            // Without a farmland (its creation failed or is pending) there is nothing to keep.
            if (mFarmlandEntity != null) {
                // The group is non-null here, because a farmland is only ever created after its
                // group.
                mCurrentFarmlandGroup.getFarmlands().add(mFarmlandEntity);
                // Saves the fixes not yet saved (fewer than five) and the final area and perimeter.
                if (!mPoints.isEmpty()) {
                    mFarmlandEntity.getPointEntities().add(createEntity(mPoints, mFarmlandEntity.getId()));
                    // Earlier batches were inserted already; this writes the remaining fixes with
                    // the farmland.
                    mDrawLocalDataSource.updateFarmland(mFarmlandEntity, null);
                }
            }
            stopService();
            // Runs after stopService, so no further fix arrives while the track is cleared.
            resetData();
        }
    }

    private void resetData() {
        updateArea();
        count = 0;
        mPoints.clear();
        mAreaPoints.clear();
    }

    private void updateArea() {
        if (mCurrentFarmlandGroup == null) {
            return;
        }
        // Two farmlands of 1200 and 800 square metres give a group area of 2000.
        double allArea = 0;
        double allPerimeter = 0;
        for (FarmlandEntity model : mCurrentFarmlandGroup.getFarmlands()) {
            allArea += model.getArea();
            allPerimeter += model.getPerimeter();
        }
        mCurrentFarmlandGroup.setArea(allArea);
        mCurrentFarmlandGroup.setPerimeter(allPerimeter);
        // The totals are set in memory anyway; the group is written only when both sums are
        // non-zero.
        if (allArea == 0 || allPerimeter == 0) return;
        mDrawLocalDataSource.updateFarmlandGroup(mCurrentFarmlandGroup, null);
    }

    private FarmlandPointEntity createEntity(List<Point> points, long farmId) {
        FarmlandPointEntity entity = new FarmlandPointEntity();
        // Uses 16 bytes per point: latitude at offset i*16 and longitude at i*16+8. It expects
        // double2Bytes to return 8 bytes each. For 5 points that is 80 bytes, with the third
        // point's latitude in bytes 32 to 39 and its longitude in bytes 40 to 47.
        byte[] pointArrays = new byte[points.size() * 16];
        int index = 0;
        for (int i = 0; i < points.size(); i++) {
            byte[] latitudeBytes = TypeConversionUtil.double2Bytes(points.get(i).latitude());
            byte[] longitudeBytes = TypeConversionUtil.double2Bytes(points.get(i).longitude());
            for (int k = 0; k < latitudeBytes.length; k++) {
                pointArrays[index + k] = latitudeBytes[k];
                pointArrays[index + 8 + k] = longitudeBytes[k];
            }
            index += 16;
        }
        entity.setPoints(pointArrays);
        // The count lets a reader split the array back into 16-byte pairs.
        entity.setPointCount(points.size());
        entity.setFarmlandId(farmId);
        return entity;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Returns no binder, so clients cannot bind to this service.
        return null;
    }
}
