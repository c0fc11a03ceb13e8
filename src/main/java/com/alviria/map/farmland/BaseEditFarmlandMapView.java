/*
 * Lets the user draw and edit one farmland boundary on a Mapbox map while finished parcels stay
 * drawn beside it. addPoint places vertices at the map center, which the camera listener keeps in
 * mTarget; from the third vertex on, placing one on the first vertex closes the ring by repeating
 * it at the end. A long press near a vertex hands touches to startEditTouch, which moves that
 * vertex on release, and tapping a finished parcel brings it back for editing. Each change ends in
 * drawLand, which rebuilds every layer from mFarmlandBorderEntity, isClose and clickPosition, but
 * only after onMapLoadSuccess has stored map and style.
 */
package com.alviria.map.farmland;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.alviria.helper.DensityUtil;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.map.BaseMapView;
import com.alviria.map.R;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;
import com.alviria.map.farmland.util.DistanceUtil;
import com.alviria.map.farmland.util.GeometryTransformUtil;
import com.alviria.map.farmland.util.LineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Also its own map-load listener: construction registers this object, and drawing starts only from
 * onMapLoadSuccess.
 */
public class BaseEditFarmlandMapView extends BaseMapView implements BaseMapView.OnMapLoadSuccessListener {

    /**
     * Label colour shared by the segment-length labels and the area label.
     */
    private final int TEXT_COLOR = 0xffffd24c;
    /**
     * Layer id used as the stacking anchor: points, lines, fill and length labels go below it,
     * while the area label and the near-first-point icon go above it.
     */
    public static final String BACKGROUND_LAYER = "background_layer";

    /**
     * Image names registered by addBitmap; the symbol layers in drawPoint and drawNearFirstPoint
     * refer to the images by these names, so they must be registered before those layers are
     * added.
     */
    private final String LAND_NORMAL_POINT_IMAGE_SOURCE = "land_normal_point";
    private final String LAND_CLOSE_POINT_IMAGE_SOURCE = "land_close_point";
    public final String LAND_ERROR_POINT_IMAGE_SOURCE = "land_error_point";
    public final String NEAR_FIRST_LAND_POINT_IMAGE_SOURCE = "near_first_land_point";
    /**
     * Each source id is paired with a layer id; removeSourceAndLayer removes the five editing
     * pairs, while the near-first pair is handled only by removeNearImageLayer.
     */
    private final String POINTS_SOURCE = "points_source";
    private final String POINTS_LAYER = "points_layer";
    private final String NEAR_FIRST_POINTS_SOURCE = "near_first_points_source";
    private final String NEAR_FIRST_POINTS_LAYER = "near_first_points_layer";
    private final String TEXT_SOURCE = "text_source";
    private final String TEXT_LAYER = "text_layer";
    private final String FILL_SOURCE = "fill_source";
    private final String FILL_LAYER = "fill_layer";
    private final String LINE_SOURCE = "line_source";
    private final String LINE_LAYER = "line_layer";
    private static final String LAND_AREA_SOURCE_ID = "land_area_source";
    private static final String LAND_AREA_LAYER_ID = "land_area_layer";

    /**
     * Line width used for every outline style in drawLine.
     */
    private final float LINE_WIDTH = 3f;
    /**
     * Icon size factor applied to point icons in most drawPoint branches and to the
     * near-first-point icon.
     */
    private final float IMAGE_ENLARGE_SIZE = 1.5f;

    /**
     * Never null after construction; reset replaces it with a fresh entity instead of clearing it.
     */
    private FarmlandBorderEntity mFarmlandBorderEntity;//正在绘制的地块
    /**
     * The entity being edited is not in this list; it is added when it is closed and set aside,
     * and removed when a parcel is picked for editing.
     */
    private List<FarmlandBorderEntity> mCompletedFarmlandPolygon = new ArrayList<>();//完整地块的集合
    
    private MapboxMap mMap;
    private Style mMapStyle;
    /**
     * True once the last vertex repeats the first; with that closing copy, a closed triangle holds
     * 4 entries.
     */
    private boolean isClose = false;
    /**
     * Index of the vertex picked by a long press, or -1 when none; startEditTouch resets it to -1
     * on release.
     */
    private int clickPosition;
    /**
     * Sum of segment lengths rebuilt by drawText on each redraw.
     */
    private double perimeter;
    /**
     * Area of the closed polygon as of the last drawLandAreaLayer call, or 0 after drawing an open
     * one.
     */
    private double mArea = 0D;
    /**
     * Reused buffer for segment lengths from DistanceUtil, refilled by drawText.
     */
    private List<Double> distances;
    /**
     * Screen position of the last ACTION_DOWN, read by the delayed long-press runnable.
     */
    private float lastX, lastY;
    /**
     * isMove marks that the finger passed TOUCH_SLOP, so the long press was cancelled;
     * isStartTouch routes all touches to startEditTouch while a vertex is being dragged.
     */
    private boolean isMove, isStartTouch;
    /**
     * Screen positions of every vertex, rebuilt on each long press and shared with LandView and
     * the magnifier callback.
     */
    private List<PointF> pointFList;
    /**
     * Parallel lists built in longTouch: the screen distance of each nearby vertex, and that
     * vertex's index in the polygon.
     */
    private List<Float> differencePointFList;
    private List<Integer> differenceRangeNumber;
    private Context mContext;

    /**
     * Guards both vertex dragging and parcel picking; the map-click path shows a toast when it is
     * false.
     */
    private boolean mCanEdit = true;
    private MoveLandListener mMoveLandListener;//绘制地块相关
    /**
     * Map center, kept current by the camera listener; addPoint places new vertices here.
     */
    private Point mTarget = Point.fromLngLat(0, 0);//中间十字的点

    /**
     * -1 means no pending zoom; setCenter stores a zoom here when called before the map is ready.
     */
    private double mInitZoom = -1;         //地图默认聚焦点的范围
    /**
     * Zoom from the last camera change, 0 until one arrives; used by the one-argument setCenter
     * and the magnifier camera.
     */
    private double mZoom;                  //地图当前聚焦点的范围
    private LatLng mInitTarget;            //初始化设置中心点坐标
    /**
     * Posted on ACTION_DOWN with the system long-press delay, and removed on ACTION_UP or once the
     * finger moves past TOUCH_SLOP.
     */
    private Runnable runnable;
    /**
     * Movement allowance in raw pixels on either axis before a press stops counting as a long
     * press.
     */
    private static final int TOUCH_SLOP = 20;

    /**
     * Non-null while the near-first-point icon is on the map.
     */
    private Feature mNearPointFeature;
    /**
     * Overlay child view that draws the dragged vertex and its edges while the map layers are
     * removed.
     */
    private LandView drawLandView;

    public BaseEditFarmlandMapView(@NonNull Context context) {
        this(context, null);
    }

    public BaseEditFarmlandMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once for every construction path.
     */
    public BaseEditFarmlandMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The overlay must exist before initData, which hides it.
        drawLandView = new LandView(mContext);
        //放大座位跟随view
        addView(drawLandView);

        // Only registers interest; drawing has to wait because mMap and mMapStyle stay null until
        // onMapLoadSuccess.
        initData();
        //在地图加载完成之后才添加点线面
        addMapLoadSuccessListener(this);

        //长按监听
        runnable = new Runnable() {
            @Override
            public void run() {
                longTouch(new PointF(lastX, lastY));
            }
        };
    }

    /**
     * Appends to the finished parcels and redraws; before the map loads drawLand returns at once,
     * and onMapLoadSuccess draws the list later.
     */
    public void addData(@NonNull List<FarmlandBorderEntity> data) {
        mCompletedFarmlandPolygon.addAll(data);
        drawLand();
    }

    /**
     * Replaces all finished parcels rather than appending.
     */
    public void addAllData(@NonNull List<FarmlandBorderEntity> data) {
        mCompletedFarmlandPolygon.clear();
        addData(data);
    }

    @Override
    public void onMapLoadSuccess(MapboxMap map, Style style) {
        mMap = map;
        mMapStyle = style;
        addBitmap();
        //完整的地块
        drawLand();

        // Applies a center that setCenter stored before the map existed, then clears the stored
        // values so they are not applied again.
        if (mInitTarget != null && mInitZoom != -1) {
            // mTarget is set at once so addPoint uses the new center even before a camera event
            // arrives.
            mTarget = Point.fromLngLat(mInitTarget.getLongitude(), mInitTarget.getLatitude());
            setCenter(mInitTarget, mInitZoom);
            mInitTarget = null;
            mInitZoom = -1;
        }

        setCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                mTarget = getMapCenter();
                mZoom = position.zoom;
                // Runs on every camera move, so the snap icon appears or disappears as the
                // crosshair nears or leaves the first vertex.
                drawNearFirstPoint(mTarget);
            }
        });

        /**
         * 地图点击
         */
        setMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng point) {
                // The tap is converted to a Point before hit-testing the finished parcels.
                clickMap(GeometryTransformUtil.toPoint(point));
            }
        });

        //地图触摸
        mapTouch();

        //开启定位
        startLocationNotCamera();
    }

    /**
     * 地图触摸;
     */
    private void mapTouch() {
        // Two modes share this listener: while isStartTouch is set, every event drives the vertex
        // drag; otherwise it only watches for a long press and lets the map handle the gesture.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isStartTouch) {
                    //开始编辑
                    return startEditTouch(event);
                } else {

                    //地图移动
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            float x = event.getX();
                            float y = event.getY();
                            // A new press starts a new long-press candidate.
                            isMove = false;
                            lastX = x;
                            lastY = y;

                            //长按触发
                            postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
                            break;
                        // Lifting the finger before the delay cancels the long press.
                        case MotionEvent.ACTION_UP:
                            lastX = 0;
                            lastY = 0;
                            removeCallbacks(runnable);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float endx = event.getX();
                            float endy = event.getY();

                            // Example: a press at (100,100) that reaches (125,100) moves 25 px,
                            // more than 20, so the pending long press is cancelled and the stored
                            // position is cleared.
                            if (!isMove && (Math.abs(lastX - endx) > TOUCH_SLOP
                                    || Math.abs(lastY - endy) > TOUCH_SLOP)) {

                                isMove = true;
                                removeCallbacks(runnable);
                                lastX = 0;
                                lastY = 0;
                            }
                            break;
                        default:
                            break;
                    }

                    // Returning false leaves the gesture to the map, so panning and zooming keep
                    // working.
                    return false;
                }

            }
        });
    }

    /**
     * 判断长按的点位置
     */
    private void longTouch(PointF clickPoint) {
        // The edit lock keeps vertices from being dragged, as it keeps parcels from being picked.
        if (!mCanEdit) return;
        // Finds the vertex nearest the press and enters drag mode. Buffers are cleared first
        // because they still hold the previous press's results.
        pointFList.clear();
        differencePointFList.clear();
        differenceRangeNumber.clear();

        //将经纬度转换成坐标点
        List<Point> landPoint = mFarmlandBorderEntity.getLandPolygon();
        // With no vertices there is nothing to drag, and the method leaves drag mode off.
        if (landPoint.size() == 0) return;
        for (int i = 0; i < landPoint.size(); i++) {
            pointFList.add(toScreenLocation(landPoint.get(i)));
        }
        for (int i = 0; i < pointFList.size(); i++) {
            // Candidates must be within 50 px on both axes; they are ranked by the sum of the two
            // offsets. Example: pressing (100,100), a vertex at (120,130) scores 50 and one at
            // (90,95) scores 15, so the second wins.
            if (Math.abs(pointFList.get(i).x - clickPoint.x) < 50 && Math.abs(pointFList.get(i).y - clickPoint.y) < 50) {
                differencePointFList.add(Math.abs(pointFList.get(i).x - clickPoint.x) + Math.abs(pointFList.get(i).y - clickPoint.y));
                differenceRangeNumber.add(i);
            }
        }

        //找出最接近的那个点
        if (differencePointFList.size() <= 0) return;
        // On equal scores the loop below keeps the first candidate, which is the lower vertex
        // index.
        float positionMin = Collections.min(differencePointFList);
        int finalIndex = -1;
        for (int i = 0; i < differencePointFList.size(); i++) {
            if (positionMin == differencePointFList.get(i)) {
                finalIndex = i;
                break;
            }
        }
        if (finalIndex == -1) return;

        //震动
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        //边界点放大
        if (mMoveLandListener != null) {
            mMoveLandListener.startMove();
        }
        //清除图层
        removeSourceAndLayer();
        // Converts the candidate slot back to the vertex's index in the polygon.
        clickPosition = differenceRangeNumber.get(finalIndex);

        //配合点画图层
        if (drawLandView.getVisibility() == GONE) {
            drawLandView.setVisibility(VISIBLE);
        }

        // The map layers were removed just above, so from now on the overlay alone shows the shape
        // during the drag.
        drawLandView.setData(isClose, pointFList, clickPosition);
        // From the next event on, the touch listener sends everything to startEditTouch.
        isStartTouch = true;

    }


    /**
     * 长按后编辑;
     */
    private boolean startEditTouch(MotionEvent event) {
        // ACTION_DOWN and ACTION_MOVE update the overlay and magnifier with the finger position;
        // ACTION_UP commits the vertex to its new map position and leaves drag mode.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                //配合线和点画图层
                drawLandView.setEvent(event);
                //将屏幕坐标点转换成地图经纬度
                PointF pointTouch = new PointF();
                pointTouch.set(event.getX(), event.getY());
                // The camera for the magnifier is centered on the map point under the finger at
                // the current zoom.
                Point touchMapPoint = fromScreenLocation(pointTouch);
                //相机事件经纬度点映射
                CameraPosition position = new CameraPosition.Builder()
                        .target(GeometryTransformUtil.toLatLng(touchMapPoint))
                        .zoom(mZoom).build();

                if (mMoveLandListener != null) {
                    //放大镜
                    mMoveLandListener.showMagnifierLand(position, pointTouch, clickPosition, isClose, pointFList);
                }

                // Returns true only for moves, marking them handled by this listener; DOWN and UP
                // fall through and return false.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMoveLandListener != null) {
                    //关闭放大镜
                    mMoveLandListener.dismissMagnifierLand();
                }

                //将屏幕坐标点转换成地图经纬度
                PointF touchCenter = new PointF();
                drawLandView.setEvent(event);
                touchCenter.set(event.getX(), event.getY());

                // The release point becomes the vertex's new map coordinate.
                Point fromMapPoint = fromScreenLocation(touchCenter);
                //点被移动
                if (isClose) {
                    //已经封闭
                    if (clickPosition != 0 && clickPosition != mFarmlandBorderEntity.getLandPolygon().size() - 1) {
                        //点击的不是第一个和最后的一个点
                        mFarmlandBorderEntity.move(clickPosition, fromMapPoint);
                    } else {
                        //点击了第一个，或最后的一个点
                        mFarmlandBorderEntity.move(0, mFarmlandBorderEntity.getLandPolygon().size() - 1, fromMapPoint);
                    }

                    //创建完成后修改
                    update();
                } else {
                    //未封闭
                    mFarmlandBorderEntity.move(clickPosition, fromMapPoint);
                }
                // Clearing the selection before drawLand makes the redraw show no selected vertex.
                clickPosition = -1;
                // Re-adds the layers that longTouch removed, now with the moved vertex.
                drawLand();
                // Hands touch handling back to long-press detection.
                isStartTouch = false;

                break;
        }

        return false;
    }


    /**
     * 地图点击
     */
    private void clickMap(Point fromMapPoint) {

        //此处判断是否允许被编辑，true 可编辑
        if (!mCanEdit) {
            showMapToast("通过走一圈采集的地块，不可以编辑");
            return;
        }

        //没有已完成的地块则无需查询
        if (mCompletedFarmlandPolygon.size() == 0) return;
        // Only reached when editing is allowed and at least one finished parcel exists.
        queryCompletedFarmlandPolygon(fromMapPoint);
    }

    /**
     * 查询出已经完成的地块
     */
    private void queryCompletedFarmlandPolygon(Point fromMapPoint) {
        // Picks the first finished parcel containing the tap and makes it the one being edited,
        // according to the state of the current drawing.
        if (mMap == null) return;

        FarmlandBorderEntity result = null;
        for (FarmlandBorderEntity border : mCompletedFarmlandPolygon) {
            // Only the first containing parcel is considered; the break below ends the loop after
            // it.
            if (border.contains(fromMapPoint)) {
                // An empty drawing can be dropped, so the tapped parcel replaces it directly.
                if (mFarmlandBorderEntity == null || mFarmlandBorderEntity.isInit()) {
                    //当前没有正在创建中的地块
                    result = border;
                } else {
                    if (mFarmlandBorderEntity.isClose()) {
                        //之前已经封闭的地块
                        mCompletedFarmlandPolygon.add(mFarmlandBorderEntity);
                        reset();
                        result = border;
                    } else {
                        //之前没有闭合的地块不能添加新地块
                        showMapToast("还有地块没有闭合，这个地块不能被选择");
                    }
                }
                // An open drawing leaves result null, so nothing below runs and the open shape
                // stays in place.
                break;
            }
        }
        if (result != null) {
            // Taken out of the finished list so it is not drawn twice, once as finished and once
            // as the edited shape.
            mCompletedFarmlandPolygon.remove(result);

            //更换数据
            setData(result);

            //编辑地块回调
            if (mMoveLandListener != null) {
                mMoveLandListener.click(result);
            }

            drawLand();
        }
    }

    /**
     * 选中地块需要将完成的地块从集合中移走，改成正在编辑模式
     */
    private void setData(FarmlandBorderEntity result) {
        //选中的地块视为已封闭
        isClose = true;
        // A picked parcel is treated as closed, so dragging its first or last vertex moves both
        // copies.
        mFarmlandBorderEntity = result;
    }

    /**
     * 功能描述 刷新地图数据
     */
    public void refreshLand() {
        // Delegates entirely to the base view.
        refreshMapSystem();
    }

    /**
     * 功能描述 设置聚焦点
     */
    public void setCenter(LatLng jzPoint) {
        // Ignored before the map loads, unlike the two-argument form, and uses the zoom from the
        // last camera change.
        if (mMap != null) {
            moveCamera(jzPoint, mZoom);
        }
    }

    /**
     * 功能描述 设置聚焦点
     */
    public void setCenter(LatLng jzPoint, double zoom) {
        // Before the load the values are kept and applied once by onMapLoadSuccess.
        if (mMap != null) {
            moveCamera(jzPoint, zoom);
        } else {
            //地图没有初始化好前将值存起来
            mInitTarget = jzPoint;
            mInitZoom = zoom;
        }
    }

    /**
     * 初始化数据;
     */
    private void initData() {
        //初始化赋值
        drawLandView.setVisibility(GONE);
        // Starts with no selected vertex and an empty drawing.
        clickPosition = -1;
        distances = new ArrayList<>();
        mFarmlandBorderEntity = new FarmlandBorderEntity();
        pointFList = new ArrayList<>();
        differencePointFList = new ArrayList<>();
        differenceRangeNumber = new ArrayList<>();
    }

    /**
     * 删除点
     */
    public void deletePoint() {
        // Removes the vertex chosen by a long press; it does nothing without a loaded map or a
        // selected vertex.
        if (mMap == null) return;

        if (clickPosition == -1) return;
        //点击的点
        if (isClose) {
            //已经被封闭
            if (mFarmlandBorderEntity.getLandPolygon().size() == 4) {
                //正方形
                if (clickPosition != 0 && clickPosition != mFarmlandBorderEntity.getLandPolygon().size() - 1) {
                    //不是选中的第一个和最后的一个点
                    mFarmlandBorderEntity.remove((mFarmlandBorderEntity.getLandPolygon().size() - 1));
                    mFarmlandBorderEntity.remove(clickPosition);//点击列表得点
                    isClose = false;
                } else {
                    //选中的是第一个或最后的一个点
                    mFarmlandBorderEntity.remove((mFarmlandBorderEntity.getLandPolygon().size() - 1));
                    // Choosing the first or last entry removes both copies of the first vertex:
                    // [A,B,C,A] becomes [B,C], and the shape reopens.
                    mFarmlandBorderEntity.remove(0);
                    isClose = false;
                }
            } else {
                //其他形状
                if (clickPosition != 0 && clickPosition != mFarmlandBorderEntity.getLandPolygon().size() - 1) {
                    //不是选中的第一个和最后的一个点
                    mFarmlandBorderEntity.remove(mFarmlandBorderEntity.getLandPolygon().get(clickPosition));
                } else {
                    //选中的是第一个或最后的一个点
                    mFarmlandBorderEntity.remove((mFarmlandBorderEntity.getLandPolygon().size() - 1));
                    // For larger rings the first vertex is dropped and the new first vertex is
                    // copied to the end so the ring stays closed: [A,B,C,D,A] becomes [B,C,D,B].
                    mFarmlandBorderEntity.remove(0);
                    mFarmlandBorderEntity.add(mFarmlandBorderEntity.getLandPolygon().get(0));
                }
            }
        } else {
            //没封闭
            mFarmlandBorderEntity.remove(mFarmlandBorderEntity.getLandPolygon().get(clickPosition));
        }
        // The selection is cleared so a second call does nothing until a new long press.
        clickPosition = -1;
        drawLand();
    }

    /**
     * 取消删点，恢复正常的点击状态;
     */
    public void cancelDeletePoint() {
        // Only clears the selection and redraws; the shape is unchanged.
        clickPosition = -1;
        drawLand();
    }

    /**
     * 回溯点上一步;
     */
    public void backPrevious() {
        if (mMap == null) return;

        // Undoes one step in the entity; isClose is then taken from the entity, because the undo
        // may have reopened the ring.
        mFarmlandBorderEntity.previous();
        isClose = mFarmlandBorderEntity.isClose();
        drawLand();
        // The snap icon is rechecked because the number of vertices and closure may have changed
        // without a camera move.
        drawNearFirstPoint(mTarget);
    }

    /**
     * 地图的图标样式;
     */
    private void addBitmap() {
        // Objects.requireNonNull makes the load fail at once if a drawable cannot be turned into a
        // bitmap, instead of layers later naming an image that is missing.
        mMapStyle.addImage(LAND_NORMAL_POINT_IMAGE_SOURCE, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.map_point_orange))));
        mMapStyle.addImage(LAND_ERROR_POINT_IMAGE_SOURCE, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.map_point_orange))));
        mMapStyle.addImage(LAND_CLOSE_POINT_IMAGE_SOURCE, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.draw_land_normal))));
        mMapStyle.addImage("land_click_point", Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.draw_land_first_big))));
        mMapStyle.addImage(NEAR_FIRST_LAND_POINT_IMAGE_SOURCE, Objects.requireNonNull(BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.mipmap.draw_land_first_big))));
    }

    /**
     * 绘制地块;
     */
    private void drawLand() {
        // Full redraw: every editing layer is removed and rebuilt from the current entity, so
        // callers only change state and then call this.
        if (mMapStyle == null || mMap == null) return;

        //清除图层
        removeSourceAndLayer();
        // Self-intersection is computed once and shared by the line colour and the point icons, so
        // both agree.
        boolean intersect = LineUtil.isLineIntersect(mFarmlandBorderEntity.getLandPolygon(), isClose);

        drawLine(isClose, intersect);
        drawPoint(intersect, isClose);
        drawText();

        // The area label exists only for a closed ring; an open shape reports 0.
        if (isClose) {
            drawLandAreaLayer();
        } else {
            mArea = 0D;
        }

        //绘制已经完成的的地块
        LandMapLayerHelper.drawCompleteMapLand(mMap, mCompletedFarmlandPolygon);
    }

    /**
     * 地块封闭;
     */
    private void closed() {
        // Sent from addPoint when the ring closes.
        if (mMoveLandListener != null) {
            mMoveLandListener.closed(mFarmlandBorderEntity);
        }
    }

    /**
     * 地块打开;
     */
    private void open() {
        if (mMoveLandListener != null) {
            mMoveLandListener.open(mFarmlandBorderEntity);
        }
    }

    /**
     * 地块修改;
     */
    private void update() {
        // Sent after a vertex of a closed ring is dragged.
        if (mMoveLandListener != null) {
            mMoveLandListener.update(mFarmlandBorderEntity);
        }
    }

    /**
     * 地块点击;
     */
    private void click() {
        // Each of these wrappers does nothing when no listener is set.
        if (mMoveLandListener != null) {
            mMoveLandListener.click(mFarmlandBorderEntity);
        }
    }

    /**
     * 显示消息;
     */
    private void showMessage(boolean isIntersect) {
        // Hint text depends on vertex count first, then on intersection and closure. Example: 2
        // vertices always give the prompt to place the next point, whatever the intersection flag
        // says.
        String message;
        if (mFarmlandBorderEntity.getLandPolygon().size() <= 0) {
            message = "移动地图进行打点操作";
        } else {
            if (mFarmlandBorderEntity.getLandPolygon().size() < 3) {
                //还有打点
                message = "移动地图进行下一个打点操作";
            } else {
                if (isClose) {
                    if (isIntersect) {
                        message = "请调整图形避免相交";
                    } else {
                        message = "拖动点位可修改地块形状";
                    }
                } else {
                    if (isIntersect) {
                        message = "请调整图形避免相交";
                    } else {
                        message = "继续打点或移至起始点闭合路径";
                    }
                }
            }
        }
        if (mMoveLandListener != null) {
            mMoveLandListener.showMessage(isClose, isIntersect, message);
        }
    }


    /**
     * 添加点;
     */
    public void addPoint() {
        //已封闭的地块先归入完成集合
        if (isClose && mFarmlandBorderEntity.getLandPolygon() != null && mFarmlandBorderEntity.getLandPolygon().size() > 3) {
            // A closed ring with more than 3 entries, at least a triangle plus its closing copy,
            // is filed as finished before a new drawing begins; this step runs even before the map
            // check below.
            mCompletedFarmlandPolygon.add(mFarmlandBorderEntity);
            LandMapLayerHelper.drawCompleteMapLand(mMap, mCompletedFarmlandPolygon);
            reset();
        }
        // Without a loaded map the crosshair cannot be converted to the screen or hit-tested.
        if (mMap == null) return;

        // Finds rendered vertex icons under the crosshair; a hit means the crosshair sits on an
        // existing vertex.
        List<Feature> features = queryRenderedFeatures(toScreenLocation(mTarget), POINTS_LAYER);

        //是否已经封闭了
        if (isClose) {
            // A closed ring takes no more points here.
            return;
        }

        // With fewer than 3 vertices a ring cannot close, so a hit on an existing vertex is
        // refused as a duplicate.
        if (mFarmlandBorderEntity.getLandPolygon().size() < 3) {
            if (!features.isEmpty()) {
                if (mMoveLandListener != null) {
                    boolean intersect = LineUtil.isLineIntersect(mFarmlandBorderEntity.getLandPolygon(), isClose);
                    mMoveLandListener.showMessage(isClose, intersect, "不可重复打点，请移动地图");
                }
            } else {
                // The entity takes the map's current coordinate system before storing the point,
                // so fromCoordinates later reads every vertex in that system.
                if (mFarmlandBorderEntity.getCoordinateSystem() != getCoordinateSystem()) {
                    mFarmlandBorderEntity.setCoordinateSystem(getCoordinateSystem());
                }
                mFarmlandBorderEntity.add(mTarget);

                isClose = false;
                drawLand();
            }
        } else {
            //是否封闭
            if (!features.isEmpty() && (int) Double.parseDouble(String.valueOf(features.get(0).getNumberProperty("position"))) == 0) {
                //闭合
                mFarmlandBorderEntity.add(mFarmlandBorderEntity.getLandPolygon().get(0));
                isClose = true;
                closed();
            } else {
                //未闭合
                mFarmlandBorderEntity.add(mTarget);
                isClose = false;
            }
            // Both branches redraw, so the closing icon and the new segment appear at once.
            drawLand();
        }
    }

    /**
     * 画点;
     */
    private void drawPoint(boolean isIntersect, boolean isClose) {
        // Each vertex becomes a feature whose position property and id hold its index as a string;
        // the icon expression is then chosen from vertex count, closure, intersection and whether
        // a vertex is selected.
        if (mMapStyle == null) return;

        List<Feature> pointFeatures = new ArrayList<>();

        for (int i = 0; i < mFarmlandBorderEntity.getLandPolygon().size(); i++) {
            Point point = mFarmlandBorderEntity.getLandPolygon().get(i);
            JsonObject properties = new JsonObject();
            properties.addProperty("position", "" + i);
            Point geometry = GeometryTransformUtil.fromCoordinates(point.longitude(),
                                                                   point.latitude(),
                                                                   mFarmlandBorderEntity.getCoordinateSystem());
            Feature pointFeature = Feature.fromGeometry(geometry, properties, "" + i);
            pointFeatures.add(pointFeature);
        }
        addGeoJsonSource(POINTS_SOURCE, FeatureCollection.fromFeatures(pointFeatures));

        SymbolLayer symbolLayer = new SymbolLayer(POINTS_LAYER, POINTS_SOURCE);

        // A closed ring needs no snap hint, so that icon is taken away.
        if (isClose) {
            removeNearImageLayer();
        }

        // Fewer than 3 vertices: only the selection decides the icon, as the shape can neither
        // close nor be judged for intersection.
        if (mFarmlandBorderEntity.getLandPolygon().size() < 3) {
            if (clickPosition != -1) {
                //选中点单独显示
                symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                    Expression.literal(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                                                                    Expression.stop(clickPosition, "land_click_point"))));
            } else {
                //没有选中点则统一展示
                symbolLayer.setProperties(PropertyFactory.iconImage(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                          PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE),
                                          PropertyFactory.iconAllowOverlap(true));
            }
        } else {
            // Closed rings branch on intersection; when the selected vertex is the first or last
            // entry, a second stop names the last index, since both entries are one vertex.
            if (isClose) {
                //封闭形
                if (isIntersect) {
                    //相交
                    if (clickPosition != -1) {
                        //点击的点
                        if (clickPosition != 0 && clickPosition != mFarmlandBorderEntity.getLandPolygon().size() - 1) {
                            //点击的不是起始点
                            symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                                Expression.literal(LAND_ERROR_POINT_IMAGE_SOURCE),
                                                                                                Expression.stop(clickPosition, "land_click_point"))));
                        } else {
                            //选中的是第一个点或最后的一个点
                            symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                                Expression.literal(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                                                                                Expression.stop(clickPosition, "land_click_point"),
                                                                                                Expression.stop(mFarmlandBorderEntity.getLandPolygon().size() - 1, "land_click_point"))));
                        }
                    } else {
                        //所有点统一图片
                        symbolLayer.setProperties(PropertyFactory.iconImage(LAND_ERROR_POINT_IMAGE_SOURCE),
                                                  PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE),
                                                  PropertyFactory.iconAllowOverlap(true));
                    }
                } else {
                    //不相交
                    if (clickPosition != -1) {
                        //点击的点
                        if (clickPosition != 0 && clickPosition != mFarmlandBorderEntity.getLandPolygon().size() - 1) {
                            //点击的不是起始点
                            symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                                Expression.literal(LAND_ERROR_POINT_IMAGE_SOURCE),
                                                                                                Expression.stop(clickPosition, "land_click_point"))));
                        } else {
                            //选中的是第一个点或最后的一个点
                            symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                                Expression.literal(LAND_ERROR_POINT_IMAGE_SOURCE),
                                                                                                Expression.stop(clickPosition, "land_click_point"),
                                                                                                Expression.stop(mFarmlandBorderEntity.getLandPolygon().size() - 1, "land_click_point"))));
                        }
                    } else {
                        //所有点统一图片
                        symbolLayer.setProperties(PropertyFactory.iconImage(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                                  PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE),
                                                  PropertyFactory.iconAllowOverlap(true));
                    }
                }
            } else {
                //开放形
                if (isIntersect) {
                    //相交
                    if (clickPosition != -1) {
                        //点击的点
                        symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                            Expression.literal(LAND_ERROR_POINT_IMAGE_SOURCE),
                                                                                            Expression.stop(clickPosition, "land_click_point"))));
                    } else {
                        //起始点使用单独的图片
                        symbolLayer.setProperties(PropertyFactory.iconImage(Expression.match(Expression.get("position"),
                                                                                             Expression.literal(LAND_ERROR_POINT_IMAGE_SOURCE),
                                                                                             Expression.stop("0", LAND_CLOSE_POINT_IMAGE_SOURCE))),
                                                  PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE),
                                                  PropertyFactory.iconAllowOverlap(true));
                    }
                } else {
                    //不相交
                    if (clickPosition != -1) {
                        // For an open line the first vertex, position "0", gets the closing-point
                        // image in the match expressions, so the user can see where to close the
                        // ring.
                        if (clickPosition == 0) {
                            symbolLayer.setProperties(PropertyFactory.iconImage(Expression.step(clickPosition,
                                                                                                Expression.literal(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                                                                                Expression.stop(clickPosition, "land_click_point"))));
                        } else {
                            //点击的点
                            symbolLayer.setProperties(PropertyFactory.iconImage(Expression.match(Expression.get("position"),
                                                                                                 Expression.literal(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                                                                                 Expression.stop("0", LAND_CLOSE_POINT_IMAGE_SOURCE),
                                                                                                 Expression.stop(clickPosition, PropertyFactory.iconImage("land_click_point")))),
                                                      PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE),
                                                      PropertyFactory.iconAllowOverlap(true));
                        }
                    } else {
                        //起始点使用单独的图片
                        symbolLayer.setProperties(PropertyFactory.iconImage(Expression.match(Expression.get("position"),
                                                                                             Expression.literal(LAND_NORMAL_POINT_IMAGE_SOURCE),
                                                                                             Expression.stop("0", LAND_CLOSE_POINT_IMAGE_SOURCE))),
                                                  PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE),
                                                  PropertyFactory.iconAllowOverlap(true));
                    }
                }
            }
        }

        // Placed under the anchor layer like the fill and line layers.
        mMapStyle.addLayerBelow(symbolLayer, BACKGROUND_LAYER);
    }

    /**
     * 文字;
     */
    private void drawText() {
        // Uses the entity's original points, not the landPolygon list that drawPoint and drawLine
        // use.
        if (mMapStyle == null) return;

        List<Feature> textFeatures = new ArrayList<>();
        //添加文字，单位米
        // perimeter is rebuilt from zero on each redraw, and stays 0 with fewer than 2 points.
        perimeter = 0;
        // With n points there are n-1 segments; each gets a length label and adds to perimeter.
        if (mFarmlandBorderEntity.getOriginalPoints().size() > 1) {
            //至少要两个点  划线才有意义
            distances.clear();
            distances.addAll(DistanceUtil.getDistances(mFarmlandBorderEntity.getOriginalPoints()));
            for (int i = 0; i < mFarmlandBorderEntity.getOriginalPoints().size() - 1; i++) {
                JsonObject properties = new JsonObject();
                properties.addProperty("distance", NumberFormatUtil.pointTwo(distances.get(i)) + "米");

                // Example: segments of 30 and 40 give a perimeter of 70.
                perimeter += distances.get(i);//计算周长

                // The label sits 3/8 of the way along each segment, nearer its start, not at the
                // midpoint.
                Point geometry = GeometryTransformUtil.fromCoordinates(
                        lineSegment3OutOf8(mFarmlandBorderEntity.getOriginalPoints().get(i).longitude(), mFarmlandBorderEntity.getOriginalPoints().get(i + 1).longitude()),
                        lineSegment3OutOf8(mFarmlandBorderEntity.getOriginalPoints().get(i).latitude(), mFarmlandBorderEntity.getOriginalPoints().get(i + 1).latitude()),
                        mFarmlandBorderEntity.getCoordinateSystem());
                Feature textFeature = Feature.fromGeometry(geometry, properties);
                textFeatures.add(textFeature);
            }

            // The text source and layer are only added when there is at least one segment.
            addGeoJsonSource(TEXT_SOURCE, FeatureCollection.fromFeatures(textFeatures));
            SymbolLayer textLayer = new SymbolLayer(TEXT_LAYER, TEXT_SOURCE);
            textLayer.setProperties(PropertyFactory.textField("{distance}"),
                                    PropertyFactory.textSize(10f),
                                    PropertyFactory.textHaloColor(Color.BLACK),
                                    PropertyFactory.textHaloWidth(1f),
                                    PropertyFactory.textColor(TEXT_COLOR));
            mMapStyle.addLayerBelow(textLayer, BACKGROUND_LAYER);
        }
    }

    /**
     * Shows the area at the mean of the vertices and records it in mArea; drawLand calls it only
     * for closed rings.
     */
    public void drawLandAreaLayer() {
        if (mMapStyle == null) return;

        List<Feature> landAreaFeatures = new ArrayList<>();
        List<Point> points = mFarmlandBorderEntity.getLandPolygon();
        mArea = mFarmlandBorderEntity.getArea();

        LatLng latLng = new LatLng();
        double latitudes = 0;
        double longitudes = 0;
        // The closing copy counts too: for [A,B,C,A] with latitudes 0, 0, 3, 0 the label latitude
        // is 3/4 = 0.75, and the first vertex weighs twice.
        for (int i = 0; i < points.size(); i++) {
            latitudes += points.get(i).latitude() / points.size();
            longitudes += points.get(i).longitude() / points.size();
        }
        latLng.setLatitude(latitudes);
        latLng.setLongitude(longitudes);

        JsonObject properties = new JsonObject();
        properties.addProperty("land_area", NumberFormatUtil.pointTwo(mArea) + "亩");

        Point geometry = GeometryTransformUtil.fromCoordinates(latLng.getLongitude(),
                                                               latLng.getLatitude(),
                                                               mFarmlandBorderEntity.getCoordinateSystem());

        Feature textFeature = Feature.fromGeometry(geometry, properties);
        landAreaFeatures.add(textFeature);

        FeatureCollection landAreaCollection = FeatureCollection.fromFeatures(landAreaFeatures);

        // drawLand removes this source beforehand, so from there the add branch below runs; the
        // update branch applies when this public method is called again on its own.
        GeoJsonSource geoJsonSource = (GeoJsonSource) mMapStyle.getSource(LAND_AREA_SOURCE_ID);
        if (geoJsonSource != null) {
            //更新数据
            geoJsonSource.setGeoJson(landAreaCollection);
            Layer landAreaLayer = mMapStyle.getLayer(LAND_AREA_LAYER_ID);
            // Only a layer hidden with visibility none is shown again; a visible one is left
            // alone.
            if (landAreaLayer != null && landAreaLayer.getVisibility().getValue().endsWith(Property.NONE)) {
                //显示
                landAreaLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            }
        } else {
            //新增数据
            mMapStyle.addSource(new GeoJsonSource(LAND_AREA_SOURCE_ID, landAreaCollection));
            //构建文字样式并添加至地图
            SymbolLayer textLayer = new SymbolLayer(LAND_AREA_LAYER_ID, LAND_AREA_SOURCE_ID);
            textLayer.setProperties(PropertyFactory.textField("{land_area}"),
                                    PropertyFactory.textSize(15f),
                                    PropertyFactory.textHaloColor(Color.BLACK),
                                    PropertyFactory.textHaloWidth(2f),
                                    PropertyFactory.textColor(TEXT_COLOR));
            // Unlike the other editing layers, the area label goes above the anchor layer.
            mMapStyle.addLayerAbove(textLayer, BACKGROUND_LAYER);
        }
    }

    public void setCanEdit(boolean canEdit) {
        mCanEdit = canEdit;
    }

    /**
     * 画线;
     */
    private void drawLine(boolean isClose, boolean isIntersect) {
        // Fill and outline are built from the same converted vertices, so they always match.
        if (mMapStyle == null) return;

        List<Point> fillPoints = new ArrayList<>();

        for (int i = 0; i < mFarmlandBorderEntity.getLandPolygon().size(); i++) {
            Point point = mFarmlandBorderEntity.getLandPolygon().get(i);
            Point p = GeometryTransformUtil.fromCoordinates(point.longitude(), point.latitude(), mFarmlandBorderEntity.getCoordinateSystem());
            fillPoints.add(p);
        }

        List<List<Point>> listPoint = new ArrayList<>();
        listPoint.add(fillPoints);

        //画面
        addGeoJsonSource(FILL_SOURCE, FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(Polygon.fromLngLats(listPoint))}));
        //画线
        addGeoJsonSource(LINE_SOURCE, FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(fillPoints))}));

        //设置面的style
        FillLayer fillLayer = new FillLayer(FILL_LAYER, FILL_SOURCE);
        // A closed ring gets a translucent dark fill; an open line gets a transparent fill and
        // draws only its outline.
        if (isClose) {
            fillLayer.setProperties(PropertyFactory.fillColor(Color.parseColor("#212121")),
                                    PropertyFactory.fillOpacity(.3f));
        } else {
            fillLayer.setProperties(PropertyFactory.fillColor(Color.TRANSPARENT));
        }

        mMapStyle.addLayerBelow(fillLayer, BACKGROUND_LAYER);

        //设置线的style
        LineLayer lineLayer = new LineLayer(LINE_LAYER, LINE_SOURCE);
        // Closure decides solid versus dashed; intersection decides the colour from
        // DrawLandGlobal.
        if (isClose) {
            if (isIntersect) {
                lineLayer.setProperties(PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                                        PropertyFactory.lineWidth(LINE_WIDTH),
                                        PropertyFactory.lineColor(Color.parseColor(DrawLandGlobal.INTERSECT_LINE_COLOR)));
            } else {
                lineLayer.setProperties(PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                                        PropertyFactory.lineWidth(LINE_WIDTH),
                                        PropertyFactory.lineColor(Color.parseColor(DrawLandGlobal.USUALLY_LINE_COLOR)));
            }
        } else {
            if (isIntersect) {
                lineLayer.setProperties(PropertyFactory.lineDasharray(new Float[]{1f, 2f}),
                                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                                        PropertyFactory.lineWidth(LINE_WIDTH),
                                        PropertyFactory.lineColor(Color.parseColor(DrawLandGlobal.INTERSECT_LINE_COLOR)));
            } else {
                lineLayer.setProperties(PropertyFactory.lineDasharray(new Float[]{1f, 2f}),
                                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                                        PropertyFactory.lineWidth(LINE_WIDTH),
                                        PropertyFactory.lineColor(Color.parseColor(DrawLandGlobal.USUALLY_LINE_COLOR)));
            }
        }
        // Goes below the anchor layer with the fill and points.
        mMapStyle.addLayerBelow(lineLayer, BACKGROUND_LAYER);
    }

    /**
     * 清除资源和图层;
     */
    private void removeSourceAndLayer() {
        // Each layer is removed before the source it reads from; the near-first snap layer is not
        // touched here.
        if (mMap != null) {
            //面
            removeLayer(FILL_LAYER);
            removeSource(FILL_SOURCE);
            //点
            removeLayer(POINTS_LAYER);
            removeSource(POINTS_SOURCE);
            //文字
            removeLayer(TEXT_LAYER);
            removeSource(TEXT_SOURCE);
            //线
            removeLayer(LINE_LAYER);
            removeSource(LINE_SOURCE);
            //面积文字
            removeLayer(LAND_AREA_LAYER_ID);
            removeSource(LAND_AREA_SOURCE_ID);
        }
    }

    /**
     * 复位;
     */
    public void reset() {
        // Starts an empty drawing; the previous entity object is dropped, not cleared, so a copy
        // already filed among the finished parcels keeps its points.
        isClose = false;
        clickPosition = -1;
        distances.clear();
        mFarmlandBorderEntity = new FarmlandBorderEntity();
        pointFList.clear();
        differencePointFList.clear();
        differenceRangeNumber.clear();
        removeSourceAndLayer();
    }

    /**
     * Value from the last drawText, so it is current only after a redraw.
     */
    public double getPerimeter() {
        return perimeter;
    }

    /**
     * Reads the area from the entity instead of mArea, and gives 0 for an open ring.
     */
    public double getArea() {
        if (mFarmlandBorderEntity != null && mFarmlandBorderEntity.isClose()) {
            return mFarmlandBorderEntity.getArea();
        } else {
            return 0d;
        }
    }

    /**
     * 获取当前所有地块的总面积;
     */
    public double getCompleteArea() {
        // Sums only the finished parcels; the drawing being edited is not included.
        if (mCompletedFarmlandPolygon == null) return 0d;
        double area = 0;
        for (FarmlandBorderEntity border : mCompletedFarmlandPolygon) {
            area += border.getArea();
        }
        return area;
    }

    /**
     * 获取当前正在绘制的地块;
     */
    public FarmlandBorderEntity getDrawingFarmland() {
        // Never returns null; callers get an empty entity at worst.
        if (mFarmlandBorderEntity == null) {
            return new FarmlandBorderEntity();
        }
        return mFarmlandBorderEntity;
    }

    private boolean isNear(Point p1, Point p2) {

        PointF pf1 = toScreenLocation(p1);
        PointF pf2 = toScreenLocation(p2);

        // Near means within 10 dp, converted to pixels by DensityUtil, on both screen axes.
        return (Math.abs(pf1.x - pf2.x) < DensityUtil.dip2px(10)) && (Math.abs(pf1.y - pf2.y) < DensityUtil.dip2px(10));
    }

    /**
     * 判断点击是否附近
     */
    private void drawNearFirstPoint(Point target) {

        // Shows a snap icon on the first vertex while the crosshair is near it and the ring could
        // be closed, which needs at least 3 vertices and an open ring.
        if (mFarmlandBorderEntity.getLandPolygon().size() == 0) return;
        //判断点击区域
        if (isClose || mFarmlandBorderEntity.getLandPolygon().size() < 3) {
            //是否已经封闭,不显示图标
            removeNearImageLayer();
        } else {
            //是否有邻近
            if (isNear(target, mFarmlandBorderEntity.getLandPolygon().get(0))) {

                // mNearPointFeature doubles as a shown flag. The snap icon layer is added, and the
                // device vibrates, once when the center enters range, not on every camera change
                // while it stays there.
                if (mNearPointFeature == null) {
                    // The icon is placed on the first vertex, not on the crosshair.
                    JsonObject properties = new JsonObject();
                    properties.addProperty("position", 0);

                    mNearPointFeature = Feature.fromGeometry(GeometryTransformUtil.fromCoordinates(
                            mFarmlandBorderEntity.getLandPolygon().get(0).longitude(),
                            mFarmlandBorderEntity.getLandPolygon().get(0).latitude(),
                            mFarmlandBorderEntity.getCoordinateSystem()), properties);
                    //图标显示
                    addGeoJsonSource(NEAR_FIRST_POINTS_SOURCE, mNearPointFeature);

                    SymbolLayer pointsLayer = new SymbolLayer(NEAR_FIRST_POINTS_LAYER, NEAR_FIRST_POINTS_SOURCE);
                    pointsLayer.setProperties(PropertyFactory.iconImage(NEAR_FIRST_LAND_POINT_IMAGE_SOURCE),
                                              PropertyFactory.iconSize(IMAGE_ENLARGE_SIZE));
                    mMapStyle.addLayerAbove(pointsLayer, BACKGROUND_LAYER);
                    //震动
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                }
            } else {
                //没有吸附在一起
                removeNearImageLayer();
            }
        }
    }

    /**
     * Clears the shown flag so that the next approach adds the icon and vibrates again.
     */
    private void removeNearImageLayer() {
        mMapStyle.removeSource(NEAR_FIRST_POINTS_SOURCE);
        mMapStyle.removeLayer(NEAR_FIRST_POINTS_LAYER);
        mNearPointFeature = null;
    }

    public void setMoveLandListener(MoveLandListener listener) {
        mMoveLandListener = listener;
    }
    /**
     * Shows a short message through the ToastUtils library.
     */
    private void showMapToast(String toast) {
        ToastUtils.show(toast);
    }

    /**
     * 取线段上靠近起点的位置（起点权重5/8，终点权重3/8）;
     */
    private double lineSegment3OutOf8(double a, double b) {
        // Works out to (5a + 3b) / 8. Example: a = 0, b = 8 gives (0+8)/2 = 4, (4+8)/2 = 6,
        // (6+0)/2 = 3, which is 3/8 of the way from a.
        return (((((a + b) / 2.0) + b) / 2.0) + a) / 2.0;
    }

    /**
     * Callbacks from this view to its host, each sent on the main thread from touch, click or
     * drawing code and only when a listener is set.
     */
    public interface MoveLandListener {
        /**
         * Sent when addPoint closes the ring.
         */
        void closed(FarmlandBorderEntity border);//闭合

        /**
         * Sent only through the private open().
         */
        void open(FarmlandBorderEntity border);//未闭合

        /**
         * Sent after a finished parcel is tapped and taken into editing.
         */
        void click(FarmlandBorderEntity border);//点击更新

        /**
         * Sent after a dragged vertex of a closed ring is released.
         */
        void update(FarmlandBorderEntity border); //编辑修改

        /**
         * Sent with hint text, such as when a duplicate point is refused.
         */
        void showMessage(boolean isClose, boolean isIntersect, String message);

        /**
         * Sent on each down and move while dragging, with the camera for the magnifier and the
         * vertex screen positions from longTouch.
         */
        void showMagnifierLand(CameraPosition position, PointF clickPoint, int clickPosition, boolean isClose, List<PointF> points);

        /**
         * Sent when the drag finger lifts, before the vertex is moved.
         */
        void dismissMagnifierLand();

        /**
         * Sent when a long press has selected a vertex, just before the layers are removed.
         */
        void startMove();
    }

    public interface MapLongClickListener {
        void onMapLongClick(@NonNull LatLng point);
    }
}
