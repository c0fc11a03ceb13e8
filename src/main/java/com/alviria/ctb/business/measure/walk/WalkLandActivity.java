/*
 * Runs the walk-to-measure screen. It loads the map, checks GPS and location permission, and
 * starts CollectionPointService when the user confirms start. Point events from that service
 * arrive through EventBus in onReceiveEvent, which replaces mCurrent, redraws a dashed line,
 * recomputes area and price and moves a single runner marker. The reported satellite count closes
 * the search dialog once it is high enough. A long press on the end button sends STOP_WALK_EVENT
 * and redraws every kept track with LandMapLayerHelper. mMap, mStyle and mMarkerViewManager are
 * set only in the map-load callback, so addLine and addRunMan return early until then.
 */
package com.alviria.ctb.business.measure.walk;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.shouhu.ShouHuEnv;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.base.AppBaseMapActivity;
import com.alviria.ctb.business.list.data.LandListLocalDataSource;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.walk.bean.StopWalkEvent;
import com.alviria.ctb.collectionPoint.CollectionPointService;
import com.alviria.ctb.collectionPoint.event.WalkPointEvent;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.ctb.util.GPSUtil;
import com.alviria.helper.DateUtil;
import com.alviria.helper.EventConstant;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.helper.ViewLongClickUtil;
import com.alviria.helper.location.MapLocationOperation;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.media.audio.AudioPlayHelper;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.map.BaseMapView;
import com.alviria.map.farmland.LandMapLayerHelper;
import com.alviria.map.farmland.util.GeometryTransformUtil;
import com.alviria.view.widget.CustomGpsView;
import com.alviria.view.widget.CustomNumberView;
import com.alviria.view.widget.dialog.HighPowerDialog;
import com.alviria.view.widget.dialog.RequestPermissionsDialog;
import com.alviria.view.widget.dialog.SearchSatelliteDialog;
import com.alviria.view.widget.dialog.SimpleDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for measuring a field by walking its boundary. CollectionPointService sends points as
 * WALK_POINT_EVENT events. Each event redraws the track, updates area and price, and moves the
 * runner marker. Ending a walk keeps its track, so several walks are drawn together.
 */
public class WalkLandActivity extends AppBaseMapActivity implements WalkLandContract.View, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = WalkLandActivity.class.getSimpleName();
    private WalkLandContract.Presenter mPresenter;
    private static final String LINE_LAYER_ID = "line_layer_id";
    private static final String LINE_SOURCE_ID = "line_source_id";
    private static final String POINT_LAYER_ID = "point_layer_id";
    private static final String POINT_SOURCE_ID = "point_source_id";
    /**
     * Request code for the location settings screen; onActivityResult matches it to check GPS
     * again.
     */
    private static final int GPS_REQUEST_CODE = 20001;

    private BaseMapView mBaseMapView;
    private CustomGpsView mGpsView;
    private CustomNumberView mAreaView;
    private CustomNumberView mPriceView;

    private ConstraintLayout mStart;
    private ConstraintLayout mEnd;
    private ImageView mBackImage;
    private EditText mUnitPrice;
    private LinearLayout mAreaDescriptionLayout;

    private MapLocationOperation mOperation;
    //当前移动多少数据
    private List<Point> mCurrent = new ArrayList<>();
    // 记录绕地过的轨迹
    private List<List<Point>> mCompleteLatLng = new ArrayList<>();
    // 是否打开GPS
    private boolean mIsOpen = false;
    private SimpleDialog mDialog;
    private MapboxMap mMap;
    private Style mStyle;

    //是否是首次绕地的dialog
    private int mIsFirst = 0;
    /**
     * Area reported by the latest accepted point event; calculatePrice treats it as square metres
     * when converting.
     */
    private double mCurrentArea = 0;

    private SimpleDialog mCallback;

    private MarkerViewManager mMarkerViewManager;
    private static final String SHARE_PREFERENCE_AREA_LAYOUT_COUNT = "share_preference_area_layout_count";
    /**
     * Inflated once in intiView and reused as the content of the single runner MarkerView.
     */
    private View mRunImageView;
    private SearchSatelliteDialog mLoading;
    private MarkerView markerView;
    /**
     * Set by getSize when saved fields exist and no share has been recorded; the share listener
     * clears it after a successful share.
     */
    private boolean mNeedShare = false;
    /**
     * While true, point events write the satellite count into the search dialog; cleared when that
     * dialog is dismissed and set again on the next start.
     */
    private boolean mLoadingShowIng = true;
    /**
     * True from the moment start is tapped until endWalk; showCallbackDialog uses it to decide
     * whether leaving needs confirmation.
     */
    private boolean isRuning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mPresenter is assigned through that
        // callback as well as by this line.
        mPresenter = new WalkLandPresenter(this, new WalkLandLocalDataSource());
        setContentView(R.layout.activity_walk_land);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(com.alviria.ad.R.color.white)
                .init();
        // Stays registered for point events, including the last sticky one, until onDestroy
        // unregisters.
        EventBusUtil.register(this);
        intiView();
        // Checked once here; if location is off, a dialog leads to the system settings and
        // onActivityResult checks again on return.
        mIsOpen = GPSUtil.isOPen(this);
        if (!mIsOpen) {
            //如果没打开
            openGPS();
        }
        // Only sets mNeedShare, from the result of a saved-field query.
        getSize();
    }

    private void intiView() {
        mBaseMapView = findViewById(R.id.land_map_view);
        mGpsView = findViewById(R.id.gps_view);
        mAreaView = findViewById(R.id.area);
        mPriceView = findViewById(R.id.price);
        mUnitPrice = findViewById(R.id.unit_price);
        mBackImage = findViewById(R.id.back_image);
        mStart = findViewById(cn.jzvd.R.id.start_layout);
        mEnd = findViewById(R.id.end_layout);
        mAreaDescriptionLayout = findViewById(R.id.area_description_layout);
        // Inflated without a parent, so wrap-content layout params are set explicitly before it is
        // used as marker content.
        mRunImageView = LayoutInflater.from(this).inflate(R.layout.marker_run_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mRunImageView.setLayoutParams(params);
        mStart.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        // Map, style and marker manager become usable only here. Location starts now if the
        // permissions in mPerms are already held; otherwise the rationale dialog asks for them.
        mBaseMapView.addMapLoadSuccessListener(new BaseMapView.OnMapLoadSuccessListener() {
            @Override
            public void onMapLoadSuccess(MapboxMap map, Style style) {
                mMap = map;
                mStyle = style;
                mMarkerViewManager = new MarkerViewManager(mBaseMapView, mMap);
                if (EasyPermissions.hasPermissions(getContext(), mPerms)) {
                    mBaseMapView.startLocation();
                } else {
                    showRequestPermissionsDialog();
                }
            }
        });
        // End gets no plain click listener, only this ViewLongClickUtil wiring with a 1500 value,
        // so a normal tap on it does nothing.
        ViewLongClickUtil.setLongClick(new Handler(), mEnd, 1500, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                endWalk();
                track("walk_end");
                return false;
            }
        });
        // Any edit to the unit price, including clearing it, recomputes area and price at once.
        mUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculatePrice();
            }
        });
        // The click only passes "walk_input_price" to track in onClick.
        mUnitPrice.setOnClickListener(this);

        areaDescriptionLayoutVisible();
    }

    /**
     * The count is read and then stored incremented, so the value checked is the number of earlier
     * visits. Visits one to seven show the layout, and from the eighth (stored count 7) it is
     * hidden. Every visit still increments the stored count.
     */
    private void areaDescriptionLayoutVisible() {
        int count = SharePreferenceUtils.getInstance().getInt(SHARE_PREFERENCE_AREA_LAYOUT_COUNT,0);
        SharePreferenceUtils.getInstance().put(SHARE_PREFERENCE_AREA_LAYOUT_COUNT,count+1);
        if(count > 5){
            mAreaDescriptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Title and confirm button are set in the dialog's load callback. Confirm opens location
     * settings and dismisses; onActivityResult shows this dialog again as long as GPS stays off.
     */
    private void openGPS() {
        mDialog = new SimpleDialog(this, new SimpleDialog.OnLoadSuccess() {
            @Override
            public void onSuccess() {
                mDialog.setTitleText("没有打开GPS，到设置页面打开");
                mDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpGpsSetting();
                        mDialog.dismiss();
                    }
                });
            }
        });
        mDialog.show();
    }

    /**
     * Its confirm action calls requestPermissions. The result comes back through
     * onRequestPermissionsResult to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    private void showRequestPermissionsDialog() {
        new RequestPermissionsDialog(getContext(),
                "获取您的定位、移动网路权限",
                "为了您更好体验，我们将读取您的通话状态和移动网络信息与定位权限，用来获取设备的唯一标识，与最新定位信息。",true, () -> requestPermissions());
    }

    /**
     * 分享
     */
    private void share() {
        UMImage umImage =
                new UMImage(getContext(), R.drawable.share_image_1_1);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText("分享之后才能继续使用哦");
        config.setIndicatorColor(Color.WHITE);
        new ShareAction(this).withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener)
                .open(config);
    }

    /**
     * onResult clears mNeedShare and increments the stored walk_land_count that getSize reads;
     * errors only show a toast with the message.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            mNeedShare = false;
            int shareCount = SharePreferenceUtils.getInstance().getInt("walk_land_count", 0);
            shareCount++;
            SharePreferenceUtils.getInstance().put("walk_land_count", shareCount);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Rebuilds the track from scratch on each call. The old line and point layers and sources are
     * removed first so the fixed ids can be added again. The line is one LineString over all
     * points in list order, drawn with a 1:2 dash, round caps and joins and width 2. mMap and
     * mStyle are set together on map load, so the mMap check also covers mStyle.
     */
    private void addLine(List<Point> latLngs) {
        if (mMap == null) {
            return;
        }
        removeSourceAndLayer();
        List<Point> pList = new ArrayList<>();
        List<Feature> featureList = new ArrayList<>();
        for (int i = 0, size = latLngs.size(); i < size; i++) {
            LatLng latLng = new LatLng();
            latLng.setLongitude(latLngs.get(i).longitude());
            latLng.setLatitude(latLngs.get(i).latitude());

            JsonObject properties = new JsonObject();
            properties.addProperty("index", String.valueOf(i));
            properties.addProperty("longitude", String.valueOf(latLngs.get(i).longitude()));
            properties.addProperty("latitude", String.valueOf(latLngs.get(i).latitude()));
            pList.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
            featureList.add(Feature.fromGeometry(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()), properties));
        }

        FeatureCollection lineFeatureCollection = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(pList))});
        GeoJsonSource lineSource = new GeoJsonSource(LINE_SOURCE_ID, lineFeatureCollection);
        mStyle.addSource(lineSource);
        LineLayer layer = new LineLayer(LINE_LAYER_ID, LINE_SOURCE_ID);
        layer.setProperties(
                PropertyFactory.lineDasharray(new Float[]{1f, 2f}), PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"), PropertyFactory.lineWidth(2f),
                PropertyFactory.lineColor(Color.parseColor("#ffd24c")));
        mStyle.addLayer(layer);
    }

    /**
     * 跳转GPS设置
     */
    private void jumpGpsSetting() {
        // Started for a result so that returning from settings triggers the GPS check in
        // onActivityResult.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, GPS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog repeats each time the user returns with GPS still off.
        if (requestCode == GPS_REQUEST_CODE) {
            mIsOpen = GPSUtil.isOPen(this);
            if (!mIsOpen) {
                openGPS();
            }
        }
    }

    /**
     * 计算面积与价格
     */
    private void calculatePrice() {
        //每平方米0.0015亩
        String area = NumberFormatUtil.pointTwo(mCurrentArea * 0.0015);
        // The price uses the string returned by pointTwo, parsed back, so it works from the
        // formatted area. For example, mCurrentArea 2000 gives 2000 × 0.0015 = 3, and if pointTwo
        // returns "3.00", a unit price of 150 yields 450.
        mAreaView.setData(area);
        // An empty price field leaves the price view unchanged. Text that is not a number keeps
        // unitPrice at 0, so the price shown is the area times 0.
        if (!StringUtil.isEmpty(mUnitPrice.getText().toString())) {
            double unitPrice = 0;
            try {
                unitPrice = Double.parseDouble(mUnitPrice.getText().toString());
            } catch (NumberFormatException e) {

            }
            mPriceView.setData(NumberFormatUtil.pointTwo(Double.parseDouble(area) * unitPrice));
        }
    }

    /**
     * Each layer is removed before its source, because a source still referenced by a layer is not
     * removed.
     */
    private void removeSourceAndLayer() {
        if (mStyle != null) {
            mStyle.removeLayer(LINE_LAYER_ID);
            mStyle.removeSource(LINE_SOURCE_ID);
            mStyle.removeLayer(POINT_LAYER_ID);
            mStyle.removeSource(POINT_SOURCE_ID);
        }
    }


    /**
     * Back asks or leaves through showCallbackDialog, start begins the power and satellite flow,
     * and the price field only logs.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackImage) {
            showCallbackDialog();
        } else if (v == mStart) {
            showHighPowerDialog();
            track("walk_start");
        } else if(v == mUnitPrice){
            track("walk_input_price");
        }
    }

    /**
     * isRuning is set before any dialog appears, so back asks for confirmation even while the
     * power warning is open. The warning shows at most once per day: its confirm stores today's
     * string from DateUtil, and a later start with the same string goes straight to the satellite
     * search.
     */
    private void showHighPowerDialog() {
        isRuning = true;
        String date = DateUtil.date2yyyyMMdd(new Date());
        if (date.equals(SharePreferenceUtils.getInstance().getString("sp_show_high_power_consumption"))) {
            showSearchSatelliteLoading();
        } else {
            new HighPowerDialog(getContext(), true, new HighPowerDialog.ClickListener() {
                @Override
                public void onClick() {
                    SharePreferenceUtils.getInstance().put("sp_show_high_power_consumption", date);
                    showSearchSatelliteLoading();
                }
            });
        }

    }

    /**
     * The service's static mIsFirst receives this screen's counter before the increment, so the
     * first start passes 0 and later starts pass 1, 2 and so on. Start and end swap visibility,
     * the service is started, and a new satellite dialog is created with mLoadingShowIng reset so
     * point events update it.
     */
    private void showSearchSatelliteLoading() {
        CollectionPointService.mIsFirst = mIsFirst;
        mStart.setVisibility(View.GONE);
        mEnd.setVisibility(View.VISIBLE);
        ShouHuEnv.startServiceMayBind(CollectionPointService.class);
        mIsFirst++;
        mLoading = new SearchSatelliteDialog(this, "", true, true);
        mLoadingShowIng = true;
    }

    /**
     * One marker is created on first use and moved afterwards. It needs mMarkerViewManager, which
     * is set when the map loads; until then no marker is shown.
     */
    private void addRunMan(Point latLng) {
        if (mMarkerViewManager == null) {
            return;
        }
        if (markerView != null) {
            markerView.setLatLng(GeometryTransformUtil.toLatLng(latLng));
        } else {
            markerView = new MarkerView(GeometryTransformUtil.toLatLng(latLng), mRunImageView);
            mMarkerViewManager.addMarker(markerView);
        }
    }

    /**
     * Stops collection with a STOP_WALK_EVENT, keeps the current track and draws all kept tracks.
     */
    private void endWalk() {
        isRuning = false;
        // Gives a 200 ms vibration as feedback when the long press ends the walk.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        EventBusUtil.sendEvent(new Event<>(EventConstant.STOP_WALK_EVENT, new StopWalkEvent()));
        mStart.setVisibility(View.VISIBLE);
        mEnd.setVisibility(View.GONE);
        // A walk that drew no new track leaves the last one in mCurrent; it is kept once.
        if (!mCompleteLatLng.contains(mCurrent)) {
            mCompleteLatLng.add(mCurrent);
        }
        // Draws every kept track in the map view's coordinate system, not only the latest one.
        LandMapLayerHelper.drawCompleteMapLand(mMap, mCompleteLatLng, mBaseMapView.getCoordinateSystem());
        List<Point> allPoints = new ArrayList<>();
        for (List<Point> track : mCompleteLatLng) {
            allPoints.addAll(track);
        }
        int padding = DisplayHelper.dp2px(getContext(), 20);
        // The camera is fitted to the combined points of all kept tracks only when there are at
        // least three.
        if(allPoints.size() < 3){
            return;
        }
        mBaseMapView.animateBoundsCamera(GeometryTransformUtil.toLatLngs(allPoints), padding, padding, padding, DisplayHelper.dp2px(getContext(), 100), 500);
    }

    /**
     * Sticky with main-thread delivery, so the latest posted event is delivered on registration
     * and all view updates run on the UI thread.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event<WalkPointEvent> event) {
        // Point events use WALK_POINT_EVENT; the stop event sent from this screen is
        // STOP_WALK_EVENT.
        if (event != null && event.getEventType() == EventConstant.WALK_POINT_EVENT) {
            List<Point> currentPointList = event.getData().getLatLngs();
            // Lists of three points or fewer are skipped for drawing, area and marker, but the
            // satellite count below still updates. An accepted list becomes mCurrent itself, and
            // endWalk later keeps that list.
            if (currentPointList.size() > 3) {
                mCurrent = currentPointList;
                addLine(mCurrent);
                mCurrentArea = event.getData().area;
                calculatePrice();
                addRunMan(mCurrent.get(mCurrent.size() - 1));
                // The dialog shows the count until more than 10 satellites are reported (11 or
                // more). It then closes once, a start sound plays, and the camera zooms to level
                // 19 on the newest point over 300 ms.
                if (mLoading != null && mLoadingShowIng) {
                    mLoading.setText("已经搜到" + event.getData().satelliteNum + "颗卫星");
                    if (event.getData().satelliteNum > 10) {
                        mLoading.dismiss();
                        mLoadingShowIng = false;
                        AudioPlayHelper.getInstance().playAssessFile("satellite_start_run.mp3", null);
                        CameraPosition position = new CameraPosition.Builder()
                                .target(GeometryTransformUtil.toLatLng(event.getData().getLatLngs().get(event.getData().getLatLngs().size() - 1)))
                                .zoom(19)
                                .build();
                        mBaseMapView.getMapBoxMap().animateCamera(CameraUpdateFactory
                                .newCameraPosition(position), 300);
                    }
                }
            }
            mGpsView.setSatelliteNum(event.getData().satelliteNum);
        }
    }


    /**
     * 判断是否需要提示分享
     */
    private void getSize() {
        // Queries saved field groups with arguments 0 and 5. A non-empty result sets mNeedShare if
        // walk_land_count is 0 and clears it if a share has been counted. A null or empty result
        // leaves mNeedShare unchanged.
        new LandListLocalDataSource().queryListViewFarmlandsByPage(0, 5, new BaseCallBack<List<FarmlandGroupEntity>>() {
            @Override
            public void onDataComplete(List<FarmlandGroupEntity> response) {
                if (response != null) {
                    if (response.size() > 0) {
                        int shareCount = SharePreferenceUtils.getInstance().getInt("walk_land_count", 0);
                        if (shareCount == 0) {
                            mNeedShare = true;
                        } else {
                            mNeedShare = false;
                        }
                    }
                }
            }

            @Override
            public void onDataNotAvailable(Throwable t, FailedNetEntity failedNetEntity) {
                LogUtil.error("", failedNetEntity.getMessage());
            }
        });
    }

    /**
     * These overrides pass the activity's lifecycle on to the map view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBaseMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBaseMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBaseMapView.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mBaseMapView.onLowMemory();
    }

    /**
     * Back goes through the same confirmation as the back image.
     */
    @Override
    public void onBackPressed() {
        showCallbackDialog();
    }

    /**
     * When not walking, back leaves at once. While walking it asks first, and cancel closes the
     * dialog.
     */
    private void showCallbackDialog() {
        if(!isRuning){
            stopWalkAndFinish();
        }else{
            mCallback = new SimpleDialog(getContext(), new SimpleDialog.OnLoadSuccess() {

                @Override
                public void onSuccess() {
                    mCallback.setTitleText("正在绕地，确定要退出吗");
                    mCallback.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopWalkAndFinish();
                        }
                    });
                    mCallback.setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.dismiss();
                        }
                    });
                }
            });
            mCallback.show();
        }
    }

    /**
     * STOP_WALK_EVENT is sent before finishing, whether or not a walk is running.
     */
    private void stopWalkAndFinish() {
        EventBusUtil.sendEvent(new Event<>(EventConstant.STOP_WALK_EVENT, new StopWalkEvent()));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops point events from reaching a map view that is being destroyed.
        EventBusUtil.unregister(this);
        if (mBaseMapView != null) {
            mBaseMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(WalkLandContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Location starts once EasyPermissions reports the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (mBaseMapView != null) {
            mBaseMapView.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only a permanent denial shows a toast. An ordinary denial does nothing, and location is not
     * started.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.show("缺少定位权限地图不能正常加载,请联系客服");
        }
    }

    /**
     * These contract callbacks are empty, and the presenter calls none of them.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void executeInitMapLocation() {

    }

    @Override
    public void initMapView() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showFirstLocationView() {

    }

    @Override
    public void startMapLocation() {

    }
}
