/*
 * Wraps the Mapbox MapView so that style sources and layers, annotations, camera moves, device
 * location and a switch between GCJ02 and CGCS2000 coordinates sit behind the map interfaces it
 * implements. Construction inflates the location marker view and requests the map asynchronously.
 * onMapReady stores the MapboxMap, prepares a low-accuracy location operation and loads the style
 * chosen by the stored coordinate system. Each style load stores the Style, rebuilds a transparent
 * background layer, wires click and camera callbacks to single listener fields and notifies every
 * load-success listener. Location updates move one MarkerView, can move the camera, are passed to
 * an outside listener and feed the audit state.
 */
package com.alviria.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;
import com.alviria.helper.audit.AuditAddress;
import com.alviria.helper.audit.AuditHelper;
import com.alviria.helper.location.ILocation;
import com.alviria.helper.location.IMapLocationChangedListener;
import com.alviria.helper.location.MapLocationOperation;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.map.farmland.util.GeometryTransformUtil;
import com.alviria.map.mapview.IImage;
import com.alviria.map.mapview.ILayer;
import com.alviria.map.mapview.IMapView;
import com.alviria.map.mapview.IMarker;
import com.alviria.map.mapview.IMove;
import com.alviria.map.mapview.IPolygon;
import com.alviria.map.mapview.IPolyline;
import com.alviria.map.mapview.ISource;
import com.alviria.map.mapview.MapLocationChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegates to two objects that are set asynchronously: mMap in onMapReady and mMapStyle in each
 * style-load callback. Methods that use them before then find null fields.
 */
public class BaseMapView extends MapView implements IMapLocationChangedListener, IMapView, ILayer, ISource, IImage,
        IMarker, IPolygon, IPolyline, IMove {

    private static final String TAG = "BaseMapView";


    private Context mContext;
    /**
     * Null until onMapReady runs. Camera, projection and annotation methods dereference it without
     * a check; only setMapStyle returns early when it is null.
     */
    private MapboxMap mMap;
    /**
     * One listener per event kind. Each wrapper installed in setMapStyle checks its field for null
     * before forwarding.
     */
    private OnMapClickListener mMapClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private OnPolygonClickListener mPolygonClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private OnPolylineClickListener mPolylineClickListener;

    private MapLocationChangedListener mChangedListener;
    /**
     * Created in onMapReady from this view and the map; it holds the single location MarkerView.
     */
    private MarkerViewManager mMarkerViewManager;
    /**
     * Replaced rather than reused when accuracy is raised; stopLocation and onDestroy act only on
     * whichever instance is current.
     */
    private MapLocationOperation mOperation;

    private View mLocationView;
    private MarkerView mLocationMarker;
    /**
     * Null until the first style finishes loading, and setMapStyle also uses that null to tell the
     * first load from later ones. Every source, layer and image method needs it set.
     */
    private Style mMapStyle;
    private List<OnMapLoadSuccessListener> mMapLoadSuccessListeners = new ArrayList<>();
    /**
     * Id of the transparent background layer that addFirstBackground recreates on each style load.
     */
    public static final String background_layer = "background_layer";

    /**
     * Last shown location, in the coordinates of the system in use; (0,0) until the first update,
     * which locationInitialized treats as not yet located.
     */
    private LatLng mLocationLatLng = new LatLng(0, 0);
    /**
     * True when a location update should also animate the camera; set by startLocation and cleared
     * by startLocationNotCamera.
     */
    private boolean mLocationAndCamera = true;
    /**
     * Starts as CGCS2000, but initSystem overwrites it on map ready from the stored preference,
     * which defaults to GCJ02 when empty.
     */
    private CoordinateSystem mCoordinateSystem = CoordinateSystem.CGCS2000;

    private void addHead() {
    }

    /**
     * All three constructors run initView before initMapView, so the marker view exists before the
     * map callback can build a location marker.
     */
    public BaseMapView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
        initMapView();
    }

    public BaseMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);
        mContext = context;
        initView();
        initMapView();
    }

    public BaseMapView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initMapView();
    }

    private void initView() {
        // Inflated once without a parent; every location MarkerView reuses this same view.
        mLocationView = LayoutInflater.from(mContext).inflate(R.layout.mark_location, null);
        mLocationView.setLayoutParams(new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化 LBS 平台地图 mapbox
     */
    public void initMapView() {
        // Runs once the map is ready. The steps are ordered so that the MarkerViewManager and mMap
        // exist before the location and style code touches them.
        this.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull final MapboxMap mapboxMap) {
                mMarkerViewManager = new MarkerViewManager(getMapView(), mapboxMap);
                mMap = mapboxMap;
                // Only creates the operation at low accuracy; nothing starts until startLocation
                // or startLocationNotCamera is called.
                initLocation(MapLocationOperation.AccuracyLevel.LOW);

                // Loads the style for the stored system; that style's load callback then wires the
                // listeners.
                initSystem();
                // The cap of 20 also limits bounds fits and explicit camera moves.
                mMap.setMaxZoomPreference(20);

                hideDefaultUi(mapboxMap);
            }
        });
    }

    /**
     * Reads the stored system without writing it, so an empty or unrecognised value gives GCJ02.
     * By contrast, initSystem stores GCJ02 only when the value is empty and leaves
     * mCoordinateSystem unchanged for other unknown values.
     */
    public CoordinateSystem getSaveCoordinateSystem() {
        String system = SharePreferenceUtils.getInstance().getString("current_coordinate_system");
        if (StringUtil.isEmpty(system)) {
            return CoordinateSystem.GCJ02;
        }
        if (system.equals(CoordinateSystem.GCJ02.name())) {
            return CoordinateSystem.GCJ02;
        } else if (system.equals(CoordinateSystem.CGCS2000.name())) {
            return CoordinateSystem.CGCS2000;
        }
        return CoordinateSystem.GCJ02;
    }

    /**
     * Expects the preference to hold the new system already. refreshMapCenter converts using the
     * old system still held in mCoordinateSystem, then initSystem reads the new preference and
     * reloads the style; swapping the two calls would convert in the wrong direction.
     */
    public void refreshMapSystem() {
        refreshMapCenter();
        initSystem();
    }

    /**
     * Maps the stored name to a style URL preference: GCJ02 loads sp_hd_map_url and CGCS2000 loads
     * sp_usually_map_url. An empty value is first stored as GCJ02. Any other name loads no style
     * and keeps the current system.
     */
    private void initSystem() {
        String system = SharePreferenceUtils.getInstance().getString("current_coordinate_system");
        if (StringUtil.isEmpty(system)) {
            system = CoordinateSystem.GCJ02.name();
            SharePreferenceUtils.getInstance().put("current_coordinate_system", CoordinateSystem.GCJ02.name());
        }
        if (system.equals(CoordinateSystem.GCJ02.name())) {
            setMapStyle(SharePreferenceUtils.getInstance().getString("sp_hd_map_url"));
            mCoordinateSystem = CoordinateSystem.GCJ02;
        } else if (system.equals(CoordinateSystem.CGCS2000.name())) {
            setMapStyle(SharePreferenceUtils.getInstance().getString("sp_usually_map_url"));
            mCoordinateSystem = CoordinateSystem.CGCS2000;
        }
    }

    private void refreshMapCenter() {
        // Both the camera target and the last shown location are read before conversion, so the
        // view and the marker shift together.
        Point point = GeometryTransformUtil.toPoint(mMap.getCameraPosition().target);
        Point location = GeometryTransformUtil.toPoint(mLocationLatLng);
        Point targetPoint;
        // getCoordinateSystem still returns the system in use before the switch. Leaving GCJ02
        // converts the center and the shown fix to WGS84; leaving CGCS2000 converts them to GCJ02.
        if (CoordinateSystem.GCJ02.name().equals(getCoordinateSystem().name())) {
            targetPoint = CoordinateTransform.transformLocationFromGcj02ToWgs84(point);
            location = CoordinateTransform.transformLocationFromGcj02ToWgs84(location);
        } else {
            targetPoint = CoordinateTransform.transformLocationFromWgs84ToGcj02(point);
            location = CoordinateTransform.transformLocationFromWgs84ToGcj02(location);
        }
        // The zoom is kept, so only the center moves, animated over 300 ms by intiCamera.
        double zoom = mMap.getCameraPosition().zoom;
        intiCamera(new LatLng(targetPoint.latitude(), targetPoint.longitude()), zoom);
        // The converted location replaces mLocationLatLng, so a later refresh converts from the
        // new system's coordinates.
        mLocationLatLng = GeometryTransformUtil.toLatLng(location);
        addLocationMarker(mLocationLatLng);
    }

    /**
     * 设置地图样式和底图
     */
    public void setMapStyle(String url) {
        if (mMap == null) {
            return;
        }
        // Runs each time a style load completes; a system switch through initSystem runs it again
        // with a new Style.
        mMap.setStyle(url, new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                // The map keeps its own listeners across style loads, so they are added once.
                boolean firstLoad = mMapStyle == null;
                mMapStyle = style;
                // A newly loaded style has none of the runtime layers added to the previous one.
                // The background is therefore rebuilt here, and the load-success listeners run at
                // the end to re-add their own layers.
                addFirstBackground();

                if (firstLoad) {
                    // Returning false leaves the click unconsumed, so other map click handlers
                    // still receive it.
                    mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                        @Override
                        public boolean onMapClick(@NonNull LatLng point) {
                            if (mMapClickListener != null) {
                                mMapClickListener.onMapClick(point);
                            }
                            return false;
                        }
                    });

                    // Reads the live camera position on each move callback and passes it on.
                    mMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                        @Override
                        public void onCameraMove() {
                            if (mCameraChangeListener != null) {
                                mCameraChangeListener.onCameraChange(mMap.getCameraPosition());
                            }
                        }
                    });
                }

                // The setOn variants replace the map's previous handler, so re-running them on
                // every load does not stack handlers.
                mMap.setOnPolygonClickListener(new MapboxMap.OnPolygonClickListener() {
                    @Override
                    public void onPolygonClick(@NonNull Polygon polygon) {
                        if (mPolygonClickListener != null) {
                            mPolygonClickListener.onPolygonClick(polygon);
                        }
                    }
                });

                mMap.setOnPolylineClickListener(new MapboxMap.OnPolylineClickListener() {
                    @Override
                    public void onPolylineClick(@NonNull Polyline polyline) {
                        if (mPolylineClickListener != null) {
                            mPolylineClickListener.onPolylineClick(polyline);
                        }
                    }
                });

                // The outside listener's boolean result is discarded; this wrapper always returns
                // false.
                mMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(@NonNull Marker marker) {
                        if (mMarkerClickListener != null) {
                            mMarkerClickListener.onMarkerClick(marker);
                        }
                        return false;
                    }
                });

                if (firstLoad) {
                    mMap.addOnMapLongClickListener(new MapboxMap.OnMapLongClickListener() {
                        @Override
                        public boolean onMapLongClick(@NonNull LatLng point) {
                            if (mMapLongClickListener != null) {
                                mMapLongClickListener.onMapLongClick(point);
                            }
                            return false;
                        }
                    });
                }
                // Runs every registered listener in registration order on every style load,
                // including reloads after a coordinate-system switch.
                for (OnMapLoadSuccessListener listener : mMapLoadSuccessListeners) {
                    listener.onMapLoadSuccess(mMap, mMapStyle);
                }
            }
        });
    }

    protected void addFirstBackground() {
        // Removing any layer with the same id first keeps the add from colliding. addLayer then
        // puts the transparent background on top of the style's current layers.
        removeLayer(background_layer);
        BackgroundLayer backgroundLayer = new BackgroundLayer(background_layer);
        backgroundLayer.setProperties(PropertyFactory.backgroundColor(Color.TRANSPARENT));
        mMapStyle.addLayer(backgroundLayer);
    }

    /**
     * With rotation and tilt gestures off, bearing and tilt change only through the moveCamera and
     * animateCamera overloads that take them.
     */
    public void hideDefaultUi(MapboxMap mapboxMap) {

        UiSettings settings = mapboxMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setLogoEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setAttributionEnabled(false);
        settings.setTiltGesturesEnabled(false);
    }

    /**
     * Each call builds a new operation that polls every 500 ms and reports to
     * onMapLocationChangedListener; it does not start it.
     */
    private void initLocation(MapLocationOperation.AccuracyLevel level) {
        mOperation = new MapLocationOperation(getContext().getApplicationContext());
        mOperation.setInterval(500L);
        mOperation.setMapLocationChangedListener(this);
        mOperation.setAccuracyLevel(level);
    }

    /**
     * Requires onMapReady to have run, because mOperation is created there.
     */
    public void startLocation() {
        mOperation.start();
        mLocationAndCamera = true;
    }

    public void startLocationNotCamera() {
        mOperation.start();
        mLocationAndCamera = false;
    }

    /**
     * Starts the current operation without touching mLocationAndCamera, so the camera choice made
     * by startLocation carries over to the high-accuracy pass.
     */
    private void initLocation() {
        mOperation.start();
    }

    public void stopLocation() {
        // Returns without action when no operation exists yet.
        if (mOperation == null) {
            return;
        }
        mOperation.stop();
    }

    /**
     * 根据坐标系转换坐标
     */
    public LatLng wgs84ToGcj02(double latitude, double longitude) {
        // Converts only while the view uses GCJ02; under CGCS2000 the WGS84 input is returned
        // unchanged. The transform's array holds latitude at index 0 and longitude at index 1.
        if (CoordinateSystem.GCJ02.name().equals(getCoordinateSystem().name())) {
            double[] latLngArr = CoordinateTransform.transformLocationFromWgs84ToGcj02(latitude,
                    longitude);
            return new LatLng(latLngArr[0], latLngArr[1]);
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * 初始化相机位置
     */
    private void intiCamera(LatLng latLng, double zoom) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 300);
    }

    /**
     * 设置定位点 Marker
     */
    public void addLocationMarker(double latitude, double longitude) {
        // Takes a raw WGS84 location, stores it in the coordinates of the system in use and
        // redraws the marker there.
        mLocationLatLng = wgs84ToGcj02(latitude, longitude);
        addLocationMarker(mLocationLatLng);
    }

    private void addLocationMarker(LatLng latLng) {
        // Keeps at most one location marker: the previous MarkerView is removed before a new one
        // wraps the shared mLocationView.
        if (mLocationMarker != null) {
            mMarkerViewManager.removeMarker(mLocationMarker);
        }
        mLocationMarker = new MarkerView(latLng, mLocationView);
        mMarkerViewManager.addMarker(mLocationMarker);
    }

    /**
     * 定位监听回调
     */
    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // A low-accuracy update starts a second pass. The current operation is stopped and a new
        // high-accuracy one is started, and an update that is not low accuracy stops location.
        if (location.getAccuracyLevel() == MapLocationOperation.AccuracyLevel.LOW) {
            stopLocation();
            initLocation(MapLocationOperation.AccuracyLevel.HEIGHT);
            initLocation();
        } else {
            stopLocation();
        }
        // The marker is placed for every update, whatever its accuracy.
        addLocationMarker(location.getLatitude(), location.getLongitude());

        if (mLocationAndCamera) {
            double zoom = mMap.getCameraPosition().zoom;
            // Zoom 10 or less jumps to 17 so a new location is shown close up; for example, zoom 4
            // becomes 17 while zoom 14 stays 14.
            zoom = zoom <= 10 ? 17 : zoom;
            // Converted again here because the camera needs the coordinates of the system in use,
            // not the raw WGS84 values.
            intiCamera(wgs84ToGcj02(location.getLatitude(), location.getLongitude()), zoom);
        }
        if (mChangedListener != null) {
            // The outside listener receives the unconverted location object.
            mChangedListener.onMapLocationChangedListener(location);
        }

        // Audit state is written only while getStateAuditAddress reports 0 and the location has a
        // city name: 1 when AuditAddress lists the city, otherwise 2. The isHuangZhou check can
        // also set setStateAuditHangZhou(true), and nothing here clears it.
        if (needAudit()) {
            if (!StringUtil.isEmpty(location.getCityName())) {
                if (AuditAddress.isIncludeAuditAddress(location.getCityName())) {
                    AuditHelper.setStateAuditAddress(1);
                } else {
                    AuditHelper.setStateAuditAddress(2);
                }

                if (AuditAddress.isHuangZhou(location.getCityName())) {
                    AuditHelper.setStateAuditHangZhou(true);
                }
            }
        }
    }

    private boolean needAudit() {
        return AuditHelper.getStateAuditAddress() == 0;
    }

    private boolean locationInitialized() {
        LogUtil.error(TAG, mLocationLatLng.getLatitude() + "  ------ " + mLocationLatLng.getLongitude());
        // Treats a zero latitude or a zero longitude as not located, matching the (0,0) start
        // value. Each call logs both values at error level.
        return !(mLocationLatLng.getLatitude() == 0 || mLocationLatLng.getLongitude() == 0);
    }

    /**
     * 地图坐标转换为屏幕坐标
     *
     * @param latLng 地图坐标
     * @return 屏幕坐标
     */
    @Override
    public PointF toScreenLocation(Point latLng) {
        // A null point maps to the screen origin instead of reaching the projection.
        if (latLng == null) {
            return new PointF(0, 0);
        }
        return mMap.getProjection().toScreenLocation(GeometryTransformUtil.toLatLng(latLng));
    }

    /**
     * 屏幕坐标转换为地图坐标
     *
     * @param point 屏幕坐标
     * @return 地图坐标
     */
    @Override
    public Point fromScreenLocation(PointF point) {
        return GeometryTransformUtil.toPoint(mMap.getProjection().fromScreenLocation(point));
    }

    /**
     * 地图中心点坐标
     */
    @Override
    public Point getMapCenter() {
        return GeometryTransformUtil.toPoint(mMap.getCameraPosition().target);
    }

    /**
     * 查询屏幕点击位置地图图层要素
     */
    @Override
    public List<Feature> queryRenderedFeatures(PointF point, String layerId) {
        // Passes a single layer id, so only features drawn by that layer are returned.
        return mMap.queryRenderedFeatures(point, layerId);
    }

    /**
     * 查询屏幕区域地图图层要素
     */
    @Override
    public List<Feature> queryRenderedFeatures(RectF rectF, String layerId) {
        return mMap.queryRenderedFeatures(rectF, layerId);
    }

    /**
     * 新增栅格数据源
     */
    @Override
    public void addRasterSource(String tileUrl, String sourceId) {
        TileSet tileSet = new TileSet("8", tileUrl);
        // Tiles are requested at 256 px. The source is only added, so a raster layer must
        // reference sourceId before anything is drawn.
        RasterSource rasterSource = new RasterSource(sourceId, tileSet, 256);
        mMapStyle.addSource(rasterSource);
    }

    /**
     * 新增栅格数据源 带地图缩放范围
     */
    @Override
    public void addRasterSource(String tileUrl, String sourceId, float minZoom, float maxZoom) {
        TileSet tileSet = new TileSet("8", tileUrl);
        tileSet.setMinZoom(minZoom);
        tileSet.setMaxZoom(maxZoom);
        RasterSource rasterSource = new RasterSource(sourceId, tileSet, 256);
        mMapStyle.addSource(rasterSource);
    }

    /**
     * 新增栅格数据图层
     */
    @Override
    public void addRasterLayer(String sourceId, String layerId) {
        RasterLayer rasterLayer = new RasterLayer(layerId, sourceId);
        // Index 0 puts the raster at the bottom of the stack, below the style's own layers and the
        // background layer.
        mMapStyle.addLayerAt(rasterLayer, 0);
    }

    /**
     * 新增栅格数据图层 带地图缩放范围
     */
    @Override
    public void addRasterLayer(String sourceId, String layerId, float minZoom, float maxZoom) {
        RasterLayer rasterLayer = new RasterLayer(layerId, sourceId);
        rasterLayer.setMinZoom(minZoom);
        rasterLayer.setMaxZoom(maxZoom);
        mMapStyle.addLayerAt(rasterLayer, 0);
    }

    /**
     * 新增栅格数据源并添加到最底层的栅格图层
     */
    @Override
    public void addRasterLayer(String tileUrl, String sourceId, String layerId) {
        // Combines addRasterSource and the bottom-placed addRasterLayer in one call.
        TileSet tileSet = new TileSet("8", tileUrl);
        RasterSource rasterSource = new RasterSource(sourceId, tileSet, 256);
        mMapStyle.addSource(rasterSource);
        RasterLayer rasterLayer = new RasterLayer(layerId, sourceId);
        mMapStyle.addLayerAt(rasterLayer, 0);
    }

    /**
     * 新增矢量数据源
     */
    @Override
    public void addVectorSource(String url, String sourceId) {
        TileSet tileSet = new TileSet("8", url);
        VectorSource vectorSource = new VectorSource(sourceId, tileSet);
        mMapStyle.addSource(vectorSource);
    }

    /**
     * 新增矢量数据源 带地图缩放范围
     */
    @Override
    public void addVectorSource(String url, String sourceId, float minZoom, float maxZoom) {
        TileSet tileSet = new TileSet("8", url);
        tileSet.setMinZoom(minZoom);
        tileSet.setMaxZoom(maxZoom);
        VectorSource vectorSource = new VectorSource(sourceId, tileSet);
        mMapStyle.addSource(vectorSource);
    }

    /**
     * 新增基于 url 的 GeoJson 数据源
     */
    @Override
    public void addGeoJsonSource(String url, String sourceId) {
        // An existing source with this id makes the call do nothing, so a repeat call with a
        // different URL keeps the first data.
        if (mMapStyle.getSource(sourceId) != null) {
            return;
        }
        GeoJsonSource geoJsonSource = new GeoJsonSource(sourceId, url);
        mMapStyle.addSource(geoJsonSource);
    }

    /**
     * 新增基于 Feature 的 GeoJson 数据源
     */
    @Override
    public void addGeoJsonSource(String sourceId, Feature feature) {
        if (mMapStyle.getSource(sourceId) != null) {
            return;
        }
        GeoJsonSource geoJsonSource = new GeoJsonSource(sourceId, feature);
        mMapStyle.addSource(geoJsonSource);
    }

    /**
     * 新增基于 Geometry 的 GeoJson 数据源
     */
    @Override
    public void addGeoJsonSource(String sourceId, Geometry geometry) {
        // Unlike the URL and Feature variants, the Geometry and FeatureCollection variants do not
        // check for an existing source with the same id first.
        GeoJsonSource geoJsonSource = new GeoJsonSource(sourceId, geometry);
        mMapStyle.addSource(geoJsonSource);
    }

    /**
     * 新增基于 FeatureCollection 的 GeoJson 数据源
     */
    @Override
    public void addGeoJsonSource(String sourceId, FeatureCollection geometry) {
        GeoJsonSource geoJsonSource = new GeoJsonSource(sourceId, geometry);
        mMapStyle.addSource(geoJsonSource);
    }

    /**
     * 添加基于数据源的填充图层
     *
     * @param layerId       加载数据图层唯一标志符 ID
     * @param sourceId      数据源 ID
     * @param sourceLayerId 数据源图层 ID
     * @param value         样式列表
     */
    @Override
    public void addFillLayer(String layerId, String sourceId, String sourceLayerId,
                             @NonNull PropertyValue<?>... value) {
        // The parameter order here is layerId then sourceId, while the line, symbol and circle
        // methods take sourceId first.
        FillLayer fillLayer = new FillLayer(layerId, sourceId);
        // An empty or null sourceLayerId leaves the source layer unset, which suits GeoJSON
        // sources; vector sources need it to choose a tile layer.
        if (!TextUtils.isEmpty(sourceLayerId)) {
            fillLayer.setSourceLayer(sourceLayerId);
        }
        fillLayer.withProperties(value);
        addLayerBelowMarker(fillLayer);
    }

    /**
     * 添加带地图缩放范围基于数据源的填充图层
     *
     * @param minZoom 最小缩放范围
     * @param maxZoom 最大缩放范围
     */
    @Override
    public void addFillLayer(String layerId, String sourceId, String sourceLayerId,
                             float minZoom, float maxZoom, @NonNull PropertyValue<?>... value) {
        FillLayer fillLayer = new FillLayer(layerId, sourceId);
        // The layer draws only between minZoom and maxZoom; the source's own zoom range is set
        // separately in the source methods.
        fillLayer.setMinZoom(minZoom);
        fillLayer.setMaxZoom(maxZoom);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            fillLayer.setSourceLayer(sourceLayerId);
        }
        fillLayer.withProperties(value);
        addLayerBelowMarker(fillLayer);
    }

    /**
     * 添加基于数据源的线图层
     *
     * @param sourceId      数据源 ID
     * @param layerId       加载数据图层唯一标志符 ID
     * @param sourceLayerId 数据源图层 ID
     * @param value         样式列表
     */
    @Override
    public void addLineLayer(String sourceId, String layerId, String sourceLayerId,
                             @NonNull PropertyValue<?>... value) {
        LineLayer lineLayer = new LineLayer(layerId, sourceId);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            lineLayer.setSourceLayer(sourceLayerId);
        }
        lineLayer.setProperties(value);
        addLayerBelowMarker(lineLayer);
    }

    /**
     * 添加带地图缩放范围基于数据源的线图层
     *
     * @param minZoom 最小缩放范围
     * @param maxZoom 最大缩放范围
     */
    @Override
    public void addLineLayer(String sourceId, String layerId, String sourceLayerId,
                             float minZoom, float maxZoom, @NonNull PropertyValue<?>... value) {
        LineLayer lineLayer = new LineLayer(layerId, sourceId);
        lineLayer.setMinZoom(minZoom);
        lineLayer.setMaxZoom(maxZoom);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            lineLayer.setSourceLayer(sourceLayerId);
        }
        lineLayer.setProperties(value);
        addLayerBelowMarker(lineLayer);
    }

    /**
     * 添加基于数据源的符号图层
     *
     * @param sourceId      数据源 ID
     * @param layerId       加载数据图层唯一标志符 ID
     * @param sourceLayerId 数据源图层 ID
     * @param value         样式列表
     */
    @Override
    public void addSymbolLayer(String sourceId, String layerId, String sourceLayerId,
                               @NonNull PropertyValue<?>... value) {
        SymbolLayer symbolLayer = new SymbolLayer(layerId, sourceId);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            symbolLayer.setSourceLayer(sourceLayerId);
        }
        symbolLayer.setProperties(value);
        addLayerBelowMarker(symbolLayer);
    }

    /**
     * 添加带地图缩放范围基于数据源的符号图层
     *
     * @param minZoom 最小缩放范围
     * @param maxZoom 最大缩放范围
     */
    @Override
    public void addSymbolLayer(String sourceId, String layerId, String sourceLayerId,
                               float minZoom, float maxZoom, @NonNull PropertyValue<?>... value) {
        SymbolLayer symbolLayer = new SymbolLayer(layerId, sourceId);
        symbolLayer.setMinZoom(minZoom);
        symbolLayer.setMaxZoom(maxZoom);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            symbolLayer.setSourceLayer(sourceLayerId);
        }
        symbolLayer.setProperties(value);
        addLayerBelowMarker(symbolLayer);
    }

    /**
     * 添加基于数据源的点图层
     *
     * @param sourceId      数据源 ID
     * @param layerId       加载数据图层唯一标志符 ID
     * @param sourceLayerId 数据源图层 ID
     * @param value         样式列表
     */
    @Override
    public void addCircleLayer(String sourceId, String layerId, String sourceLayerId,
                               @NonNull PropertyValue<?>... value) {
        CircleLayer circleLayer = new CircleLayer(layerId, sourceId);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            circleLayer.setSourceLayer(sourceLayerId);
        }
        circleLayer.setProperties(value);
        addLayerBelowMarker(circleLayer);
    }

    /**
     * 添加带地图缩放范围基于数据源的点图层
     *
     * @param minZoom 最小缩放范围
     * @param maxZoom 最大缩放范围
     */
    @Override
    public void addCircleLayer(String sourceId, String layerId, String sourceLayerId,
                               float minZoom, float maxZoom, @NonNull PropertyValue<?>... value) {
        CircleLayer circleLayer = new CircleLayer(layerId, sourceId);
        circleLayer.setMinZoom(minZoom);
        circleLayer.setMaxZoom(maxZoom);
        if (!TextUtils.isEmpty(sourceLayerId)) {
            circleLayer.setSourceLayer(sourceLayerId);
        }
        circleLayer.setProperties(value);
        addLayerBelowMarker(circleLayer);
    }

    /**
     * 删除数据图层
     */
    @Override
    public void removeLayer(String layerId) {
        // Acts on the current style only; layers from an earlier style are already gone after a
        // reload.
        mMapStyle.removeLayer(layerId);
    }

    @Override
    public void removeLayer(Layer layer) {
        mMapStyle.removeLayer(layer);
    }

    /**
     * 删除数据源
     */
    @Override
    public void removeSource(String sourceId) {
        mMapStyle.removeSource(sourceId);
    }

    /**
     * 删除数据源
     */
    @Override
    public void removeSource(Source source) {
        mMapStyle.removeSource(source);
    }

    @Override
    public void addImage(String str, int resId) {
        Resources resources = mContext.getResources();
        // Decodes the drawable to a bitmap and registers it under str, so symbol layers can refer
        // to it by that name.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        mMapStyle.addImage(str, bitmap);
    }

    @Override
    public MapboxMap getMapBoxMap() {
        return mMap;
    }

    @Override
    public void removeImage(String str) {
        mMapStyle.removeImage(str);
    }

    @Override
    public Marker addMarker(LatLng latLng, String title, Icon icon) {
        // An empty title is left unset instead of being stored.
        MarkerOptions options = new MarkerOptions().icon(icon).position(latLng);
        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }
        return mMap.addMarker(options);
    }

    @Override
    public void removeMarker(Marker marker) {
        mMap.removeMarker(marker);
    }

    @Override
    public Polygon addPolygon(List<LatLng> latLngs, float alpha, int fillColor, int strokeColor) {
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(latLngs)
                .alpha(alpha)
                .fillColor(fillColor)
                .strokeColor(strokeColor);
        return mMap.addPolygon(polygonOptions);
    }

    @Override
    public void removePolygon(Polygon polygon) {
        mMap.removePolygon(polygon);
    }

    @Override
    public Polyline addPolyline(List<LatLng> latLngs, float alpha, int color, float width) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(latLngs)
                .alpha(alpha)
                .color(color)
                .width(width);
        return mMap.addPolyline(polylineOptions);
    }

    @Override
    public void removePolyline(Polyline polyline) {
        mMap.removePolyline(polyline);
    }

    private void addLayerBelowMarker(@NonNull Layer layer) {
        // Places the layer beneath the layer with this fixed id, which holds the Mapbox annotation
        // markers. Fill, line, symbol and circle layers all go through here, while raster layers
        // go to the bottom instead.
        mMapStyle.addLayerBelow(layer, "com.mapbox.annotations.points");
    }

    /**
     * 相机移动到某个位置
     *
     * @param latLng 目标位置
     * @param zoom   地图缩放级别
     */
    @Override
    public void moveCamera(LatLng latLng, double zoom) {
        // Jumps instantly and resets tilt and bearing to 0.
        moveCamera(latLng, zoom, 0, 0);
    }

    /**
     * 相机移动到某个位置和地图倾斜位置以及旋转角度
     *
     * @param latLng  目标位置
     * @param zoom    地图缩放级别
     * @param tilt    地图倾斜角度
     * @param bearing 地图顺时针旋转角度
     */
    @Override
    public void moveCamera(LatLng latLng, double zoom, double tilt, double bearing) {
        CameraPosition position = new CameraPosition.Builder()
                .zoom(zoom)
                .tilt(tilt)
                .target(latLng)
                .bearing(bearing)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * 相机移动到多坐标点范围位置
     *
     * @param latLngs 多坐标位置
     * @param left    相机距离屏幕左边像素
     * @param right   相机距离屏幕右边像素
     * @param top     相机距离屏幕上部像素
     * @param bottom  相机距离屏幕下部像素
     */
    @Override
    public void moveBoundsCamera(List<LatLng> latLngs, int left, int right, int top, int bottom) {
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .includes(latLngs)
                .build();
        // The method takes left, right, top, bottom, but the factory takes left, top, right,
        // bottom, so the arguments are reordered here.
        mMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, left, top, right, bottom));
    }

    /**
     * 相机移动到多坐标点范围位置
     *
     * @param latLngs 多坐标位置
     */
    @Override
    public void moveBoundsCamera(List<LatLng> latLngs, int padding) {
        // Applies the same padding on all four sides, with no empty-list check, unlike the
        // six-argument animateBoundsCamera.
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .includes(latLngs)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
    }

    /**
     * 动画相机移动到某个位置
     *
     * @param latLng     目标位置
     * @param zoom       地图缩放级别
     * @param durationMs 动画时间
     */
    @Override
    public void animateCamera(LatLng latLng, double zoom, int durationMs) {
        // Passes tilt 0 and bearing 0, so the animation also flattens the map and turns it to
        // north.
        animateCamera(latLng, zoom, 0, 0, durationMs);
    }

    /**
     * 动画相机移动到某个位置和地图倾斜位置以及旋转角度
     *
     * @param latLng     目标位置
     * @param zoom       地图缩放级别
     * @param tilt       地图倾斜角度
     * @param bearing    地图顺时针旋转角度
     * @param durationMs 动画时间
     */
    @Override
    public void animateCamera(LatLng latLng, double zoom, double tilt, double bearing,
                              int durationMs) {
        CameraPosition position = new CameraPosition.Builder()
                .zoom(zoom)
                .tilt(tilt)
                .target(latLng)
                .bearing(bearing)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), durationMs);
    }

    /**
     * 动画相机移动到多坐标点范围位置
     *
     * @param latLngs    多坐标位置
     * @param left       相机距离屏幕左边像素
     * @param right      相机距离屏幕右边像素
     * @param top        相机距离屏幕上部像素
     * @param bottom     相机距离屏幕下部像素
     * @param durationMs 动画时间
     */
    @Override
    public void animateBoundsCamera(List<LatLng> latLngs, int left, int right, int top, int bottom,
                                    int durationMs) {
        // A null or empty list returns before the bounds builder runs; the other bounds methods
        // have no such guard.
        if (latLngs == null || 0 == latLngs.size()) {
            return;
        }
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .includes(latLngs)
                .build();
        // Reorders the padding arguments in the same way as moveBoundsCamera.
        mMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, left, top, right, bottom),
                durationMs);
    }

    /**
     * 动画相机移动到多坐标点范围位置
     *
     * @param durationMs 动画时间
     */
    @Override
    public void animateBoundsCamera(List<LatLng> latLngs, int padding, int durationMs) {
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .includes(latLngs)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding), durationMs);
    }

    /**
     * The system the view currently draws in, which can differ from the stored preference until
     * initSystem runs.
     */
    public CoordinateSystem getCoordinateSystem() {
        return mCoordinateSystem;
    }

    /**
     * 在框架销毁时销毁定位源、地图框架与监听器
     */

    @Override
    public void onDestroy() {
        // Destroys only the current operation, then drops the load listeners before the map view's
        // own teardown.
        if (mOperation != null) {
            mOperation.destroy();
        }
        mMapLoadSuccessListeners.clear();
        super.onDestroy();
    }

    /**
     * Returns this view as a MapView, the form MarkerViewManager takes.
     */
    public MapView getMapView() {
        return this;
    }

    /**
     * Each setter replaces the single stored listener; passing null stops forwarding, because
     * every wrapper checks for null.
     */
    public void setMapClickListener(
            OnMapClickListener mapClickListener) {
        this.mMapClickListener = mapClickListener;
    }

    public void setCameraChangeListener(
            OnCameraChangeListener cameraChangeListener) {
        this.mCameraChangeListener = cameraChangeListener;
    }

    public void setPolygonClickListener(
            OnPolygonClickListener polygonClickListener) {
        this.mPolygonClickListener = polygonClickListener;
    }

    public void setMarkerClickListener(
            OnMarkerClickListener markerClickListener) {
        this.mMarkerClickListener = markerClickListener;
    }

    public void setMapLongClickListener(OnMapLongClickListener mapLongClickListener) {
        this.mMapLongClickListener = mapLongClickListener;
    }

    public void setPolylineClickListener(
            OnPolylineClickListener polylineClickListener) {
        this.mPolylineClickListener = polylineClickListener;
    }

    public void setChangedListener(MapLocationChangedListener changedListener) {
        this.mChangedListener = changedListener;
    }

    public void addMapLoadSuccessListener(OnMapLoadSuccessListener listener) {
        // Duplicates, judged by equals, are skipped, so each listener runs once per style load.
        if (!mMapLoadSuccessListeners.contains(listener)) {
            mMapLoadSuccessListeners.add(listener);
        }
    }

    public interface OnMapClickListener {
        /**
         * 地图点击事件
         */
        void onMapClick(@NonNull LatLng point);
    }

    public interface OnCameraChangeListener {

        /*
         * 相机位置变化监听
         */
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnPolygonClickListener {

        /**
         * 面图层点击事件
         */
        void onPolygonClick(@NonNull Polygon polygon);
    }

    /**
     * Its return value is not used by the wrapper installed in setMapStyle.
     */
    public interface OnMarkerClickListener {

        /*
         * Marker 点击事件
         */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface OnMapLongClickListener {

        /**
         * 地图长按事件
         */
        void onMapLongClick(@NonNull LatLng point);
    }

    /**
     * Called after every style load with the map and the new Style, which is when sources, layers
     * and images can be added.
     */
    public interface OnMapLoadSuccessListener {

        void onMapLoadSuccess(MapboxMap mapBoxMap, Style style);
    }

    public interface OnPolylineClickListener {

        /**
         * 线图层点击事件
         */
        void onPolylineClick(@NonNull Polyline polyline);
    }

}
