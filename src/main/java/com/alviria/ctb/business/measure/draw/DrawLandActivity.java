/*
 * Screen where the user draws land plots on a map. DrawFarmlandView reports closed, reopened,
 * updated and clicked outlines, and each is forwarded to DrawLandContract.Presenter to create,
 * delete, update or load a plot. After each change the total area, and the unit price if one was
 * typed, give the shown area and total price. The activity's lifecycle is passed on to the map
 * view. The start position comes from extras set by createIntent, and search results arrive as a
 * sticky EventBus event. Counters in preferences decide the one-time teaching dialog, the area tip
 * and a share flag.
 */
package com.alviria.ctb.business.measure.draw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.alviria.cmy.R;
import com.alviria.common.address.SearchAddressBean;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.ctb.business.list.data.LandListLocalDataSource;
import com.alviria.ctb.business.main.ChangLayerAdapter;
import com.alviria.ctb.business.main.data.entity.ChangeLayerEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.search.SearchActivity;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.helper.EventConstant;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.map.farmland.DrawFarmlandView;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;
import com.alviria.map.farmland.util.GeometryTransformUtil;
import com.alviria.view.widget.CustomNumberView;
import com.alviria.view.widget.ToastUtil;
import com.alviria.view.widget.dialog.CustomTeachDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 绘制地块activity
 */
public class DrawLandActivity extends AppBaseActivity implements DrawLandContract.View, View.OnClickListener, DrawFarmlandView.DrawLandListener, UMShareListener {

    /**
     * These extra keys are shared by createIntent and initMapView, so both sides must use the same
     * constants.
     */
    private static final String INTENT_LATITUDE = "intent_latitude";
    private static final String INTENT_LONGITUDE = "intent_longitude";
    private static final String INTENT_ZOOM = "intent_zoom";

    protected CustomNumberView mPriceView;

    protected ImageView mBackImage;
    private ConstraintLayout mEditToolLayout;
    private LinearLayout mAreaDescriptionLayout;
    protected TextView mTitleTextView;

    protected CustomNumberView mAreaView;
    private double latitude;
    private double longitude;

    protected EditText mUnitPrice;
    protected DrawFarmlandView mDrawLandView;
    /**
     * Holds the total area seen at the last calculatePrice or checkIsOpen. checkIsOpen uses it to
     * tell when an undo or a clear made the drawing smaller.
     */
    protected double mPreviousArea = 0;
    /**
     * Created in onCreate with local and remote data sources; setPresenter can replace it.
     */
    protected DrawLandContract.Presenter mPresenter;
    protected RecyclerView mChangeLayerRecycle;
    protected ConstraintLayout mAddPoint;
    protected ImageView mChangeMapLayerImage;
    protected LinearLayout mRevoke;
    protected LinearLayout mClean;
    protected LinearLayout mSearch;
    protected View mChangLayerLayout;
    /**
     * Tracks whether the layer picker is shown. The layer icon toggles it, and a tap on the picker
     * layout itself clears it.
     */
    protected boolean mVisibleChangeLayout = false;
    protected ImageView mLocation;
    protected ImageView mShowTeach;

    /**
     * Preference key counting how many times this screen has been opened; see
     * areaDescriptionLayoutVisible.
     */
    private final static String SHARE_PREFERENCE_AREA_LAYOUT_COUNT = "share_preference_area_layout_count";

    /**
     * getSize sets this to true when saved plots exist and no share has been recorded; onResult
     * clears it.
     */
    private boolean mNeedShare = false;

    /**
     * Packs the map center and zoom as double extras. initMapView reads them back, using 0 as the
     * default for each.
     */
    public static Intent createIntent(Context context, double latitude, double longitude, double zoom) {
        Intent intent = new Intent(context, DrawLandActivity.class);
        intent.putExtra(INTENT_LATITUDE, latitude);
        intent.putExtra(INTENT_LONGITUDE, longitude);
        intent.putExtra(INTENT_ZOOM, zoom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before intiView registers the view listeners, which call it.
        mPresenter = new DrawLandPresenter(this, new DrawLandLocalDataSource(), new DrawLandRemoteDataSource());
        setContentView(R.layout.activity_draw_land);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(com.alviria.ad.R.color.white).init();
        intiView();
        // Registration comes after intiView because sticky events are delivered at registration,
        // and onReceiveEvent needs mDrawLandView.
        EventBusUtil.register(this);
    }


    /**
     * 初始化布局
     */
    private void intiView() {
        mDrawLandView = findViewById(R.id.draw_land_view);
        mAddPoint = findViewById(R.id.add_point_layout);
        mRevoke = findViewById(R.id.revoke_layout);
        mClean = findViewById(R.id.clean_layout);
        mAreaView = findViewById(R.id.area);
        mPriceView = findViewById(R.id.price);
        mSearch = findViewById(R.id.search);
        mUnitPrice = findViewById(R.id.unit_price);
        mBackImage = findViewById(R.id.back_image);
        mChangeMapLayerImage = findViewById(R.id.change_layer);
        mChangLayerLayout = findViewById(R.id.change_layer_layout);
        mChangeLayerRecycle = findViewById(R.id.change_layer_recycle_view);
        mLocation = findViewById(com.alviria.ad.R.id.location);
        mShowTeach = findViewById(R.id.show_teach);
        mAreaDescriptionLayout = findViewById(R.id.area_description_layout);
        mTitleTextView = findViewById(butterknife.R.id.title);
        mEditToolLayout = findViewById(R.id.edit_tool_layout);

        mChangLayerLayout.setOnClickListener(this);
        mChangeMapLayerImage.setOnClickListener(this);
        mAddPoint.setOnClickListener(this);
        mRevoke.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mDrawLandView.setDrawLandListener(this);
        mBackImage.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mShowTeach.setOnClickListener(this);

        mUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recalculates. If the field is emptied, only the area is refreshed and
                // the last price stays on screen.
                calculatePrice();
            }
        });
        mUnitPrice.setOnClickListener(this);

        areaDescriptionLayoutVisible();

        initRecycleView();
        initMapView();
        getSize();
        // Runs after the other set-up steps because the teaching dialog is shown over the finished
        // screen.
        showInitDialog();
    }

    /**
     * 打开次数超过5次后隐藏面积说明
     */
    private void areaDescriptionLayoutVisible() {
        // The count is read before it is incremented, so counts 0 to 5 keep the tip visible. The
        // tip is hidden from the seventh opening on, when the stored count is 6.
        int count = SharePreferenceUtils.getInstance().getInt(SHARE_PREFERENCE_AREA_LAYOUT_COUNT, 0);
        SharePreferenceUtils.getInstance().put(SHARE_PREFERENCE_AREA_LAYOUT_COUNT, count + 1);
        if (count > 5) {
            mAreaDescriptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否要分享
     */
    private void getSize() {
        // Queries saved plot groups with the arguments 0 and 5. Only whether the result is
        // non-empty matters here.
        new LandListLocalDataSource().queryListViewFarmlandsByPage(0, 5, new BaseCallBack<List<FarmlandGroupEntity>>() {
            @Override
            public void onDataComplete(List<FarmlandGroupEntity> data) {
                if (data != null && data.size() > 0) {
                    int shareCount = SharePreferenceUtils.getInstance().getInt("draw_land_count", 0);
                    // onResult increments this count, so zero means no share has completed yet and
                    // sharing is marked as needed. If no plots are returned, the flag keeps its
                    // previous value.
                    if (shareCount == 0) {
                        mNeedShare = true;
                    } else {
                        mNeedShare = false;
                    }
                }
            }

            @Override
            public void onDataNotAvailable(Throwable throwable, FailedNetEntity failedNetEntity) {
                LogUtil.error("", failedNetEntity.getMessage());
            }
        });
    }

    /**
     * 初始化map
     */
    private void initMapView() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Missing extras default to 0, which would center the map at latitude 0, longitude 0 with
        // zoom 0.
        double latitude = intent.getDoubleExtra(INTENT_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(INTENT_LONGITUDE, 0);
        double zoom = intent.getDoubleExtra(INTENT_ZOOM, 0);
        mDrawLandView.setCenter(new LatLng(latitude, longitude), zoom);
    }

    /**
     * 初始化地图图层列表
     */
    private void initRecycleView() {
        ChangLayerAdapter changLayerAdapter = new ChangLayerAdapter(getContext(), new ChangLayerAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ChangeLayerEntity changeLayerEntity) {
                // The plots are redrawn after a layer is chosen. The tracking name depends on
                // whether the chosen layer uses CGCS2000.
                mDrawLandView.refreshLand();
                if (CoordinateSystem.CGCS2000.name().equals(changeLayerEntity.getSystem().name())) {
                    track("draw_change_layer_tdt");
                } else {
                    track("draw_change_layer_hd");
                }
            }
        });
        mChangeLayerRecycle.setAdapter(changLayerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Lays the layer choices out as a horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChangeLayerRecycle.setLayoutManager(layoutManager);
    }

    @Override
    public void setPresenter(DrawLandContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback calls super first and then the map view, so the map follows the
        // activity's state.
        mDrawLandView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDrawLandView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDrawLandView.onStop();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mDrawLandView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mDrawLandView.onLowMemory();
    }


    @Override
    protected void onDestroy() {
        // Unregisters first so that no event reaches onReceiveEvent while the map view is being
        // destroyed. The map view is then destroyed before super.
        EventBusUtil.unregister(this);
        if (mDrawLandView != null) {
            mDrawLandView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 注册的方法，接受event的地方
     *
     * @param event 事件
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        // Sticky subscription, so a search result posted while this screen was not registered
        // still arrives. Only FROM_DRAW, the request code given to SearchActivity, is handled.
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        //处理搜索地址返回的event
        switch (eventType) {
            case EventConstant.FROM_DRAW:
                // Nothing happens without a loaded farmland, because both the coordinate
                // conversion and the map camera come from it.
                if (mDrawLandView == null || mDrawLandView.getFarmland() == null) {
                    return;
                }
                // Location is stopped before the camera moves to the searched place.
                mDrawLandView.getMapView().stopLocation();
                SearchAddressBean searchAddressBean = (SearchAddressBean) event.getData();
                if (mDrawLandView == null) {
                    return;
                }
                // The search result's coordinates are passed through wgs84ToGcj02. The camera then
                // animates to that point at zoom 16 over 300 ms.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(mDrawLandView.getFarmland().wgs84ToGcj02(searchAddressBean.getLatLng().latitude(), searchAddressBean.getLatLng().longitude()))
                        .zoom(16)
                        .build();

                mDrawLandView.getFarmland().getMapBoxMap().animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition), 300);
            default:
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle.
        mDrawLandView.onSaveInstanceState(outState);
    }

    // region 保存个地块组

    /**
     * 保存成功，结束当前页面
     */
    @Override
    public void saveSuccess() {
        finish();
    }

    // endregion

    /**
     * 判断当前地块是否可以编辑
     */
    @Override
    public void canEdit(boolean canEdited) {
        // Without a loaded farmland the call is ignored. Passing false also hides the edit tools,
        // while true leaves their visibility as it was.
        if (mDrawLandView.getFarmland() == null) {
            return;
        }
        if (!canEdited) {
            mEditToolLayout.setVisibility(View.GONE);
        }
        mDrawLandView.getFarmland().setCanEdit(canEdited);
    }

    // region 地块展示

    /**
     * 绘制历史地块
     */
    @Override
    public void showData(List<FarmlandBorderEntity> borderEntityList) {
        // The plots are drawn only if the map already uses the coordinate system most of them were
        // saved in. Otherwise that system's name is stored, the map is refreshed, and the plots
        // are not added in this call.
        CoordinateSystem currentSystem = mDrawLandView.getFarmland().getCoordinateSystem();
        List<Point> pointList = new ArrayList<>();
        // GCJ02 plots are counted against all other systems, and a tie counts as GCJ02. For
        // example, with 2 GCJ02 plots and 3 others while the map is on GCJ02, CGCS2000 is stored
        // and the map is refreshed instead of drawing.
        int gcj02Count = 0;
        int otherSystemCount = 0;
        for (FarmlandBorderEntity farmlandBorderEntity : borderEntityList) {
            if (farmlandBorderEntity.getCoordinateSystem() == CoordinateSystem.GCJ02) {
                gcj02Count++;
            } else {
                otherSystemCount++;
            }
            // Points of a plot saved in a different system are converted into the map's system, so
            // that boundsCamera frames every point in one system.
            if (!currentSystem.name().equals(farmlandBorderEntity.getCoordinateSystem().name())) {
                // On a CGCS2000 map the points are converted from GCJ02 to WGS84. On any other map
                // they are converted from WGS84 to GCJ02.
                if (currentSystem == CoordinateSystem.CGCS2000) {
                    pointList.addAll(CoordinateTransform.transformLocationFromGcj02ToWgs84(farmlandBorderEntity.getLandPolygon()));
                } else {
                    pointList.addAll(CoordinateTransform.transformLocationFromWgs84ToGcj02(farmlandBorderEntity.getLandPolygon()));
                }
            } else {
                pointList.addAll(farmlandBorderEntity.getLandPolygon());
            }
        }
        if (otherSystemCount > gcj02Count) {
            if (currentSystem == CoordinateSystem.CGCS2000) {
                boundsCamera(pointList);
                calculatePrice();
                mDrawLandView.getFarmland().addAllData(borderEntityList);
            } else {
                // Stores the chosen system by name under "current_coordinate_system";
                // refreshMapSystem is called immediately after the write.
                SharePreferenceUtils.getInstance().put("current_coordinate_system", CoordinateSystem.CGCS2000.name());
                mDrawLandView.getFarmland().refreshMapSystem();
            }
        } else {
            if (currentSystem == CoordinateSystem.GCJ02) {
                boundsCamera(pointList);
                calculatePrice();
                mDrawLandView.getFarmland().addAllData(borderEntityList);
            } else {
                SharePreferenceUtils.getInstance().put("current_coordinate_system", CoordinateSystem.GCJ02.name());
                mDrawLandView.getFarmland().refreshMapSystem();
            }
        }


        // Runs again after the branch so the area and price reflect the view after any plots were
        // added, or after the map refresh.
        calculatePrice();
    }

    @Override
    public void hideTibArea() {
        if (mAreaDescriptionLayout != null) {
            mAreaDescriptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 移动相机到合适的合适的位置
     *
     * @param points 经纬度集合
     */
    @Override
    public void boundsCamera(List<Point> points) {
        // Pads the bounds by 30 dp on every side, converted to pixels, and animates over 500 ms.
        int padding = DisplayHelper.dp2px(getContext(), 30);
        mDrawLandView.getMapView().animateBoundsCamera(GeometryTransformUtil.toLatLngs(points), padding, padding, padding, padding, 500);
    }
    // endregion

    @Override
    public void onClick(View v) {
        if (v == mAddPoint) {
            // Adding a point also asks the presenter for a plot group. It hides the layer icon,
            // and nothing on this screen shows the icon again.
            mDrawLandView.addPoint();
            mPresenter.createFarmlandGroup();
            changeLayerImageVisible();
            track("draw_draw_land");
        } else if (v == mRevoke) {
            mDrawLandView.backPrevious();
            // checkIsOpen must run before calculatePrice. calculatePrice overwrites mPreviousArea
            // with the new total, so the shrink check could never fire afterwards.
            checkIsOpen();
            calculatePrice();
            track("draw_revote_land");
        } else if (v == mClean) {
            mDrawLandView.reset();
            checkIsOpen();
            calculatePrice();
            track("draw_clean_land");
        } else if (v == mSearch) {
            // FROM_DRAW comes back as the event type handled in onReceiveEvent.
            this.startActivity(SearchActivity.intent(this, EventConstant.FROM_DRAW));
            track("draw_search_address");
        } else if (v == mBackImage) {
            finish();
        } else if (v == mChangeMapLayerImage) {
            // The layer icon toggles the picker between visible and gone.
            mVisibleChangeLayout = !mVisibleChangeLayout;
            mChangLayerLayout.setVisibility(mVisibleChangeLayout ? View.VISIBLE : View.GONE);
            track("draw_change_layer");
        } else if (v == mChangLayerLayout) {
            // A tap on the open picker's layout closes it.
            mVisibleChangeLayout = false;
            mChangLayerLayout.setVisibility(mVisibleChangeLayout ? View.VISIBLE : View.GONE);
        } else if (v == mLocation) {
            mDrawLandView.getMapView().startLocation();
            track("draw_location");
        } else if (v == mUnitPrice) {
            track("draw_input_price");
        } else if (v == mShowTeach) {
            showTeachDialog();
        }
    }

    /**
     * 显示教学dialog
     */
    private void showTeachDialog() {
        new CustomTeachDialog(getContext()).show();
    }

    /**
     * 只显示一次，后面需要点击才显示
     */
    private void showInitDialog() {
        // Once this flag is stored, the teaching dialog appears only when mShowTeach is tapped.
        boolean teachShown = SharePreferenceUtils.getInstance().getBoolean("sp_draw_land_teach_pop_up_ed");
        if (teachShown) {
            return;
        }
        showTeachDialog();
        SharePreferenceUtils.getInstance().put("sp_draw_land_teach_pop_up_ed", true);
    }

    /**
     * 隐藏地图图层
     */
    public void changeLayerImageVisible() {
        mChangeMapLayerImage.setVisibility(View.GONE);
    }

    /**
     * 面积变小时删除正在编辑的地块
     */
    private void checkIsOpen() {
        // For example, a total of 120.5 before an undo and 80 after it deletes the editing plot
        // through the presenter. A total that is equal or larger keeps the plot.
        if (mPreviousArea > mDrawLandView.getTotalArea()) {
            mPresenter.deleteEditingFarmland();
        }
        mPreviousArea = mDrawLandView.getTotalArea();
    }

    /**
     * 计算价格
     */
    private void calculatePrice() {
        // mPreviousArea is synced here as well, so the next checkIsOpen compares against the last
        // shown total.
        mPreviousArea = mDrawLandView.getTotalArea();
        String areaStr = NumberFormatUtil.pointTwo(mDrawLandView.getTotalArea());
        mAreaView.setData(areaStr);
        // With an empty price field only the area is shown, and the price view keeps its previous
        // text.
        if (StringUtil.isEmpty(mUnitPrice.getText().toString())) {
            return;
        }
        double unitPrice = 0;
        // A price that is not a number leaves unitPrice at 0, so the total price is computed as 0.
        try {
            unitPrice = Double.parseDouble(mUnitPrice.getText().toString());
        } catch (NumberFormatException ignore) {

        }

        // The price is the shown two-decimal area string parsed back and multiplied by the unit
        // price, so it matches the area on screen, not the raw total.
        mPriceView.setData(NumberFormatUtil.pointTwo(Double.parseDouble(areaStr) * unitPrice));
    }

    /**
     * 地块点击事件
     *
     * @param farmlandBorderEntity 点击的地块
     */
    @Override
    public void click(FarmlandBorderEntity farmlandBorderEntity) {
        // Asks the presenter to load the tapped plot by its id.
        mPresenter.getFarmlandById(farmlandBorderEntity.getId());
    }

    @Override
    public void closed(FarmlandBorderEntity farmlandBorderEntity) {
        // A closed outline is created as a plot through the presenter. open is the reverse and
        // deletes the editing plot.
        calculatePrice();
        mPresenter.createFarmland(farmlandBorderEntity);
    }

    @Override
    public void open(FarmlandBorderEntity farmlandBorderEntity) {
        calculatePrice();
        mPresenter.deleteEditingFarmland();
    }

    @Override
    public void update(FarmlandBorderEntity farmlandBorderEntity) {
        // Sends the edited outline to the presenter first, then refreshes the totals.
        mPresenter.updateEditingFarmland(farmlandBorderEntity);
        calculatePrice();
    }

    /**
     * 分享
     */
    private void share() {

        UMImage image = new UMImage(getContext(), R.drawable.share_image_1_1);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText("分享之后才能继续使用哦");
        config.setIndicatorColor(Color.WHITE);
        new ShareAction(this)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN
                )
                .setCallback(this)
                .open(config);

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A completed share clears the flag and increments "draw_land_count". getSize then stops
        // marking sharing as needed on later openings.
        mNeedShare = false;
        int shareCount = SharePreferenceUtils.getInstance().getInt("draw_land_count", 0);
        SharePreferenceUtils.getInstance().put("draw_land_count", shareCount + 1);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void showMessage(boolean isClose, boolean isIntersect, String message) {

    }
}
