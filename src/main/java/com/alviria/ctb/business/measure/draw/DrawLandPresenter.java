/*
 * Drives a screen for drawing farmland outlines that are stored together as one group. A group is
 * created or loaded first, then each drawn polygon is stored as a farmland in it. The polygon is
 * reverse-geocoded to a village name, which is written to both the farmland and the group. All
 * storage and lookups finish in asynchronous callbacks that update shared fields: the current
 * group, the farmland last created, loaded or edited, and the map bounds of the polygons drawn
 * here. createFarmlandGroup or getFarmlandByGroupId must complete before createFarmland, which
 * otherwise only shows an error message.
 */
package com.alviria.ctb.business.measure.draw;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.detail.data.LandDetailLocalDataSource;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.event.EditFarmlandEvent;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.helper.EventConstant;
import com.alviria.helper.TimerHelper;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.string.StringUtil;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;
import com.alviria.map.farmland.util.GeometryTransformUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawLandPresenter implements DrawLandContract.Presenter {

    private static final String TAG = "DrawLandPresenter";

    /**
     * Group the drawn farmlands belong to; null until createFarmlandGroup or getFarmlandByGroupId
     * completes, and replaced whenever the group is reloaded from storage.
     */
    private FarmlandGroupEntity mCreatedFarmlandGroup;

    private DrawLandContract.View mView;

    private DrawLandDataSourceContract.Local mLocalDataSource;

    private DrawLandDataSourceContract.Remote mRemoteDataSource;

    /**
     * Farmland last created, loaded by id or edited; updateEditingFarmland and
     * deleteEditingFarmland act on it, and it is cleared after a delete reloads the group.
     */
    private FarmlandEntity mDrawingFarmland;

    private LandDetailLocalDataSource mLandDetailLocal;

    /**
     * Random UUID made once per presenter and passed to storage when the group is created.
     */
    private String mFarmlandGroupId;

    /**
     * Union of the bounding boxes of every polygon passed to createFarmland on this presenter; its
     * center becomes the group's latitude and longitude. Null until the first createFarmland.
     */
    private LatLngBounds mLatLngBounds;

    DrawLandPresenter(DrawLandContract.View view,
                      DrawLandDataSourceContract.Local localDataSource,
                      DrawLandDataSourceContract.Remote remoteDataSource) {
        // The remote source is not checked here; only getVillageName uses it.
        if (view == null || localDataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mFarmlandGroupId = UUID.randomUUID().toString();
        mView = view;
        mLocalDataSource = localDataSource;
        mLandDetailLocal = new LandDetailLocalDataSource();
        mRemoteDataSource = remoteDataSource;
        hideTib();
        mView.setPresenter(this);
    }

    /**
     * After 5000 ms hides the view's tib area, then cancels the timer.
     */
    private void hideTib() {
        TimerHelper.timer(5 * 1000, new TimerHelper.OnNext() {
            @Override
            public void doNext(long aLong) {
                mView.hideTibArea();
                TimerHelper.cancel();
            }
        });
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void createFarmlandGroup() {
        // The group is created at most once per presenter: later calls return without touching
        // storage, also when the group was loaded by getFarmlandByGroupId.
        if (mCreatedFarmlandGroup != null) {
            return;
        }
        mLocalDataSource.createFarmlandGroup(mFarmlandGroupId, new DrawLandDataSourceContract.Local.CreateFarmlandGroupCallBack() {
            @Override
            public void onComplete(FarmlandGroupEntity entity) {
                mCreatedFarmlandGroup = entity;
            }

            // On failure the group stays null, so createFarmland will refuse to run.
            @Override
            public void onFailed(Throwable throwable, FailedLocalEntity failedLocalEntity) {

            }
        });
    }

    @Override
    public void deleteFarmlandGroup(Long farmlandGroupId) {
        mLocalDataSource.deleteFarmlandGroup(farmlandGroupId, new BaseCallBack<Long>() {
            @Override
            public void onDataComplete(Long aLong) {

            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

            }
        });
    }

    @Override
    public void updateFarmlandGroup(FarmlandGroupEntity farmlandGroupEntity) {

    }

    /**
     * Success and failure both end in updateFarmlandName; on failure a fixed fallback name is
     * stored instead of the looked-up one.
     */
    @Override
    public void getVillageName(final FarmlandEntity farmlandEntity, Point point) {
        mRemoteDataSource.getVillageName(point, new BaseCallBack<String>() {
            @Override
            public void onDataComplete(String villageName) {
                updateFarmlandName(farmlandEntity, villageName);
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {
                updateFarmlandName(farmlandEntity, "未知村");
            }
        });
    }

    /**
     * Stores the name on the farmland and the group, persists the farmland, then folds it into the
     * in-memory group totals before saving the group, so the saved group includes it. Needs
     * mCreatedFarmlandGroup to be set.
     */
    private void updateFarmlandName(FarmlandEntity farmland, String villageName) {
        farmland.setVillageName(villageName);
        mCreatedFarmlandGroup.setVillageName(villageName);
        mLocalDataSource.updateFarmland(farmland, new BaseCallBack<FarmlandEntity>() {
            @Override
            public void onDataComplete(final FarmlandEntity farmlandEntity) {
                // Resolves to the private FarmlandEntity overload, not the empty public
                // updateFarmlandGroup(FarmlandGroupEntity).
                updateFarmlandGroup(farmlandEntity);

                mLocalDataSource.updateFarmlandGroup(mCreatedFarmlandGroup, new BaseCallBack<FarmlandGroupEntity>() {
                    @Override
                    public void onDataComplete(FarmlandGroupEntity farmlandGroupEntity) {

                    }

                    @Override
                    public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

                    }
                });
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {
                LogUtil.debug(TAG, "set Village Name fail" + e.toString());
            }
        });
    }

    /**
     * Adds the farmland to the group list and recomputes the group's center, name, area and
     * perimeter; needs mLatLngBounds set, which createFarmland does before storing the farmland.
     */
    private void updateFarmlandGroup(FarmlandEntity farmlandEntity) {
        String villageName = farmlandEntity.getVillageName();
        double area = farmlandEntity.getArea();
        double perimeter = farmlandEntity.getPerimeter();
        // Area and perimeter are the new farmland's plus those of the farmlands already listed, and
        // the name comes from the last one listed (the new one's when none is).
        for (FarmlandEntity farmland : mCreatedFarmlandGroup.getFarmlands()) {
            villageName = farmland.getVillageName();
            area = area + farmland.getArea();
            perimeter = perimeter + farmland.getPerimeter();
            // A farmland already in the list leaves the group untouched, so a repeat call neither
            // double-counts nor duplicates it. Example: new area 2 with listed areas 3 and 5 under
            // other ids gives a group area of 10.
            if (farmland.getId() == farmlandEntity.getId()) {
                return;
            }
        }
        mCreatedFarmlandGroup.setLatitude(mLatLngBounds.getCenter().getLatitude());
        mCreatedFarmlandGroup.setLongitude(mLatLngBounds.getCenter().getLongitude());
        mCreatedFarmlandGroup.setName(villageName);
        mCreatedFarmlandGroup.setArea(area);
        mCreatedFarmlandGroup.setPerimeter(perimeter);
        mCreatedFarmlandGroup.getFarmlands().add(farmlandEntity);
    }

    @Override
    public void createFarmland(final FarmlandBorderEntity inputEntity) {
        if (mCreatedFarmlandGroup == null) {
            mView.showMessage("创建地块失败，联系客服解决");
            return;
        }
        // Bounds grow with every polygon: e.g. a box spanning latitudes 30 to 31 and one spanning
        // 31 to 32 union to 30 to 32, so the group center lands at latitude 31.
        if (mLatLngBounds == null) {
            mLatLngBounds = new LatLngBounds.Builder().includes(GeometryTransformUtil.toLatLngs(inputEntity.getLandPolygon())).build();
        } else {
            LatLngBounds latLngBounds = new LatLngBounds.Builder().includes(GeometryTransformUtil.toLatLngs(inputEntity.getLandPolygon())).build();
            mLatLngBounds = mLatLngBounds.union(latLngBounds);
        }

        mLocalDataSource.createFarmland(mCreatedFarmlandGroup.getId(),
                inputEntity, new BaseCallBack<FarmlandEntity>() {
                    @Override
                    public void onDataComplete(FarmlandEntity farmlandEntity) {
                        // The polygon's first vertex is the point sent to the geocoder.
                        Point location = inputEntity.getLandPolygon().get(0);
                        // the geocoder expects GCJ-02 coordinates
                        if (inputEntity.getCoordinateSystem().name().equals(CoordinateSystem.CGCS2000.name())) {
                            location = CoordinateTransform.transformLocationFromWgs84ToGcj02(location);
                        }
                        getVillageName(farmlandEntity, location);
                        mDrawingFarmland = farmlandEntity;
                        // Copies the stored id back into the caller's border entity so that entity
                        // carries the id storage assigned.
                        inputEntity.setId(mDrawingFarmland.getId());
                    }

                    @Override
                    public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {
                        mView.showMessage("创建地块失败，联系客服解决");
                    }
                });
    }

    @Override
    public void deleteFarmlandById(final long id) {
        // On a successful delete the group is reloaded from storage rather than edited in memory;
        // failures are ignored.
        mLocalDataSource.deleteFarmlandById(id, new BaseCallBack<Long>() {
            @Override
            public void onDataComplete(Long aLong) {
                removeFarmlandById(id);
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

            }
        });
    }

    @Override
    public void deleteEditingFarmland() {
        // No-op when nothing has been created, loaded or edited yet.
        if (mDrawingFarmland == null) {
            return;
        }
        deleteFarmlandById(mDrawingFarmland.getId());
    }

    @Override
    public void getFarmlandByGroupId(Long farmlandGroupId) {
        // Only the first returned group is used, and a null or empty result leaves the current
        // state and the view unchanged.
        mLandDetailLocal.getFarmlandByGroupId(farmlandGroupId, new BaseCallBack<List<FarmlandGroupEntity>>() {
            @Override
            public void onDataComplete(List<FarmlandGroupEntity> list) {
                if (list != null && list.size() > 0) {
                    mCreatedFarmlandGroup = list.get(0);
                    boolean canEdit = true;
                    List<FarmlandBorderEntity> borderEntities = new ArrayList<>();
                    for (FarmlandEntity entity : mCreatedFarmlandGroup.getFarmlands()) {
                        CoordinateSystem coordinateSystem = CoordinateSystem.GCJ02;
                        // A stored system equal to GCJ02's name maps to GCJ02; anything else,
                        // including null, maps to CGCS2000.
                        if (!CoordinateSystem.GCJ02.name().equals(entity.getCoordinateSystem())) {
                            coordinateSystem = CoordinateSystem.CGCS2000;
                        }
                        FarmlandBorderEntity borderEntity = new FarmlandBorderEntity();
                        borderEntity.setId(entity.getId());
                        borderEntity.setLandPolygon(entity.getLatLngs());
                        borderEntity.setCoordinateSystem(coordinateSystem);
                        // Editing is disabled for the whole group if any farmland's collection
                        // type is empty or "2"; e.g. types 1, 1, 2 give canEdit false.
                        if (StringUtil.isEmpty(entity.getCollectionType()) || entity.getCollectionType().equals("2")) {
                            canEdit = false;
                        }
                        borderEntities.add(borderEntity);
                    }
                    mView.showData(borderEntities);
                    mView.canEdit(canEdit);
                }
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

            }
        });
    }

    @Override
    public FarmlandEntity getPreviousFarmland() {
        // May be null before any farmland is created or loaded, and after a delete reloads the
        // group.
        return mDrawingFarmland;
    }

    @Override
    public void getFarmlandById(Long farmlandId) {
        mLocalDataSource.getFarmlandById(farmlandId, new BaseCallBack<FarmlandEntity>() {
            @Override
            public void onDataComplete(FarmlandEntity farmlandEntity) {
                // Only sets the current farmland; nothing is shown or sent to the view.
                mDrawingFarmland = farmlandEntity;
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

            }
        });
    }

    @Override
    public void updateEditingFarmland(FarmlandBorderEntity farmlandBorderEntity) {
        // Needs a current farmland. On success an EDIT_FARMLAND_COMPLETE event carrying the
        // updated farmland is posted, and that farmland becomes the current one; failures are
        // ignored.
        mLocalDataSource.updateFarmland(mDrawingFarmland, farmlandBorderEntity, new BaseCallBack<FarmlandEntity>() {
            @Override
            public void onDataComplete(FarmlandEntity farmland) {
                EventBusUtil.sendEvent(new Event<EditFarmlandEvent>(EventConstant.EDIT_FARMLAND_COMPLETE, new EditFarmlandEvent(farmland)));
                mDrawingFarmland = farmland;
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

            }
        });
    }

    /**
     * Refreshes the group from storage so its farmland list and totals reflect the delete, and
     * clears the current farmland once a group comes back; nothing happens if no group is loaded.
     */
    private void removeFarmlandById(final long farmlandId) {
        if (mCreatedFarmlandGroup == null) {
            return;
        }
        mLandDetailLocal.getFarmlandByGroupId(mCreatedFarmlandGroup.getId(), new BaseCallBack<List<FarmlandGroupEntity>>() {
            @Override
            public void onDataComplete(List<FarmlandGroupEntity> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                mCreatedFarmlandGroup = list.get(0);
                mDrawingFarmland = null;
            }

            @Override
            public void onDataNotAvailable(Throwable e, FailedNetEntity failedNetEntity) {

            }
        });
    }
}
