/*
 * Runs the main map screen. It inflates the layout, routes taps on the location, search, draw,
 * walk, layer, share and permission-prompt controls through one click handler, and passes each
 * lifecycle callback on to the BaseMapView. When the map reports it has loaded, the fragment
 * records the map's coordinate system. It then starts location if location permissions are held,
 * or moves the camera to a fixed point if not. Permission requests go through a dialog and
 * EasyPermissions, and a grant starts location and hides the prompt. A sticky EventBus
 * subscription, registered in onCreateView and unregistered in onDestroy, receives the address
 * chosen in SearchActivity and animates the camera to it.
 */
package com.alviria.ctb.business.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.alviria.cmy.R;
import com.alviria.common.address.SearchAddressBean;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.base.AppBaseFragment;
import com.alviria.ctb.base.GlobalParameter;
import com.alviria.ctb.business.main.data.entity.ChangeLayerEntity;
import com.alviria.ctb.business.measure.draw.DrawLandActivity;
import com.alviria.ctb.business.measure.walk.WalkLandActivity;
import com.alviria.ctb.business.search.SearchActivity;
import com.alviria.helper.EventConstant;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.map.BaseMapView;
import com.alviria.view.widget.dialog.RequestPermissionsDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainFragment extends AppBaseFragment implements View.OnClickListener, BaseMapView.OnMapLoadSuccessListener
        , EasyPermissions.PermissionCallbacks {

    /**
     * Assigned only in onCreateView; the lifecycle overrides below call it directly, so they
     * depend on onCreateView having built the view.
     */
    private BaseMapView mMapView;

    //定位
    public final String mPerms[] = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private FrameLayout mContainerFl;
    private ImageView mLocationImage;
    private ConstraintLayout mSearchLayout;
    private ConstraintLayout mDrawLayout;
    private ConstraintLayout mWalkLayout;
    private ImageView mChangeMapLayerImage;
    private ConstraintLayout mChangLayerLayout;
    private RecyclerView mChangeLayerRecycle;
    private ChangLayerAdapter mAdapter;
    /**
     * Mirrors whether the layer panel is shown: the layer button flips it and a tap on the panel
     * clears it.
     */
    private boolean mVisibleChangeLayout = false;
    /**
     * Becomes true on the first firstLocation call. It picks which location call later starts use,
     * and it gates the coordinate-system check in onResume.
     */
    private boolean mInitialized = false;
    /**
     * Stays GCJ02 until the map loads and replaces it with the map's own system. onResume compares
     * it with the saved system to spot a change made elsewhere.
     */
    private CoordinateSystem mMainSystem = CoordinateSystem.GCJ02;
    private TextView mShareView;
    private boolean isCanRequestPermissions = true;
    /**
     * Prompt shown while location permissions are missing; tapping it opens the permission dialog.
     */
    private ConstraintLayout mFirstNeedLocation;

    public MainFragment() {
    }

    public static MainFragment instance() {
        return new MainFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment returns no view, so the view setup and the EventBus
        // registration below are both skipped.
        if (null == container) {
            return null;
        }

        // Because the subscriber is sticky, EventBus can deliver a stored event during this call,
        // before mMapView is assigned; onReceiveEvent returns early on a null mMapView in that
        // case.
        EventBusUtil.register(this);
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        mMapView = root.findViewById(R.id.map_view);
        // The map calls back onMapLoadSuccess once its style has loaded, and that callback decides
        // the first camera position.
        mMapView.addMapLoadSuccessListener(this);

        // This id comes from a different R class than the other views in the layout.
        mLocationImage = root.findViewById(com.alviria.ad.R.id.location);
        mSearchLayout = root.findViewById(R.id.search_layout);
        mDrawLayout = root.findViewById(R.id.draw);
        mWalkLayout = root.findViewById(R.id.walk);
        mChangeMapLayerImage = root.findViewById(R.id.change_layer);
        mChangLayerLayout = root.findViewById(R.id.change_layer_layout);
        mChangeLayerRecycle = root.findViewById(R.id.change_layer_recycle_view);
        mShareView = root.findViewById(R.id.share_view);
        mFirstNeedLocation = root.findViewById(R.id.first_need_location);



        mLocationImage.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mWalkLayout.setOnClickListener(this);
        mDrawLayout.setOnClickListener(this);
        mChangeMapLayerImage.setOnClickListener(this);
        mChangLayerLayout.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mFirstNeedLocation.setOnClickListener(this);

        // Builds the adapter and layout manager before the view is returned, then sets the
        // prompt's visibility from the current permission state.
        initRecycleView();
        showNeedFirstLocationView();
        return root;
    }

    @Override
    public void onMapLoadSuccess(MapboxMap mapboxMap, Style style) {
        mMainSystem = mMapView.getCoordinateSystem();
        // Without permissions the camera goes to a fixed coordinate at zoom 15 instead of the
        // device position.
        if(EasyPermissions.hasPermissions(requireContext(), mPerms)){
            firstLocation();
        }else {
            mMapView.moveCamera(new LatLng(30.691193,114.070465), 15);
        }
    }

    /**
     * Can run from onMapLoadSuccess and again from onPermissionsGranted. The first call uses
     * startLocation, every later call uses startLocationNotCamera, and the flag is set afterwards.
     */
    private void firstLocation() {
        // 自动定位
        if (mInitialized) {
            mMapView.startLocationNotCamera();
        } else {
            mMapView.startLocation();
        }
        mInitialized = true;
    }


    /**
     * When a layer is chosen, the map refreshes its coordinate system and one of two events is
     * tracked.
     */
    private void initAdapter() {
        mAdapter = new ChangLayerAdapter(getContext(), new ChangLayerAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ChangeLayerEntity entity) {
                mMapView.refreshMapSystem();
                // Compares enum names, so any system other than CGCS2000 logs the second event
                // name.
                if (CoordinateSystem.CGCS2000.name().equals(entity.getSystem().name())) {
                    track("cetian_change_layer_tdt");
                } else {
                    track("cetian_change_layer_hd");
                }
            }
        });

    }

    private void showNeedFirstLocationView() {
        if(EasyPermissions.hasPermissions(requireContext(), mPerms)){
            mFirstNeedLocation.setVisibility(View.GONE);
        }else {
            mFirstNeedLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a fresh adapter and layout manager; onResume calls it again after a
     * coordinate-system change, replacing the earlier adapter.
     */
    private void initRecycleView() {
        initAdapter();
        mChangeLayerRecycle.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mChangeLayerRecycle.setLayoutManager(linearLayoutManager);
    }

    /**
     * Runs on the main thread and also receives the latest sticky Event posted before
     * registration.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (null == event) {
            return;
        }
        // FROM_MAIN is the request code given to SearchActivity in onClick. For this type the data
        // must be a SearchAddressBean.
        if (event.getEventType() == EventConstant.FROM_MAIN) {
            // The cast throws ClassCastException if a FROM_MAIN event carries any other data type.
            SearchAddressBean bean = (SearchAddressBean) event.getData();
            if (null == mMapView) {
                return;
            }
            // Location updates stop before the camera moves. The bean's latitude and longitude are
            // converted from WGS84 to GCJ02 and used as the target at zoom 16.
            mMapView.stopLocation();
            CameraPosition position = new CameraPosition.Builder()
                    .target(mMapView.wgs84ToGcj02(bean.getLatLng().latitude(), bean.getLatLng().longitude()))
                    .zoom(16)
                    .build();
            // The camera animates to the chosen address over 300 ms.
            mMapView.getMapBoxMap().animateCamera(CameraUpdateFactory.newCameraPosition(position), 300);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLocationImage) {
            // Without permissions the tap opens the dialog instead of locating.
            if(!EasyPermissions.hasPermissions(requireContext(), mPerms)){
                showRequestPermissionsDialog();
            }else {
                // Always uses startLocation and leaves mInitialized unchanged, unlike
                // firstLocation.
                mMapView.startLocation();
                track("cetian_location");
            }
        } else if (v == mSearchLayout) {
             // FROM_MAIN is the type under which the chosen address returns in onReceiveEvent.
             startActivity(SearchActivity.intent(mContext, EventConstant.FROM_MAIN));
            track("cetian_search_address");
        } else if (v == mDrawLayout) {
            // The tap does nothing until the map and its camera position exist.
            if (null == mMapView || null == mMapView.getMapBoxMap() || null == mMapView.getMapBoxMap().getCameraPosition()) {
                return;
            }
            CameraPosition cameraPosition = mMapView.getMapBoxMap().getCameraPosition();
            // The draw screen opens at the current camera target latitude, longitude and zoom.
            startActivity(DrawLandActivity.createIntent(getContext(),
                    cameraPosition.target.getLatitude(),
                    cameraPosition.target.getLongitude(),
                    cameraPosition.zoom));
            track("cetian_drawland");
        } else if (v == mWalkLayout) {
            startActivity(new Intent(getContext(), WalkLandActivity.class));
            track("cetian_walk");
        } else if (v == mChangeMapLayerImage) {
            mVisibleChangeLayout = !mVisibleChangeLayout;
            mChangLayerLayout.setVisibility(mVisibleChangeLayout ? View.VISIBLE : View.GONE);
            track("cetian_change_layer");
        } else if (v == mChangLayerLayout) {
            // A tap on the open panel closes it and resets the flag, so the next tap on the layer
            // button opens it again.
            mVisibleChangeLayout = false;
            mChangLayerLayout.setVisibility(mVisibleChangeLayout ? View.VISIBLE : View.GONE);
        } else if (v == mShareView) {
            share();
            track("cetian_share");
        } else if (v == mFirstNeedLocation) {
            showRequestPermissionsDialog();
            // The prompt is hidden whatever the dialog's outcome; only onPermissionsGranted or a
            // new view sets its visibility again.
            mFirstNeedLocation.setVisibility(View.GONE);
        }
    }

    private void showRequestPermissionsDialog() {
        // The dialog's confirm action is requestPermissions, passed as a method reference.
        new RequestPermissionsDialog(getContext(), "获取您的定位、移动网路权限",
                "为了您更好体验，我们将读取您的通话状态和移动网络信息与定位权限，用来获取设备的唯一标识，与最新定位信息。",
                true, this::requestPermissions);
    }

    /**
     * Asks for location permission through EasyPermissions, unless a stored rejection flag is set,
     * in which case it only shows a toast.
     */
    public void requestPermissions() {
        if (isCanRequestPermissions()) {
            // Once a rejection flag is stored, only a toast appears and the system prompt is not
            // opened again. RC_STORAGE_AND_LOCATION is used on both paths.
            if (SharePreferenceUtils.getInstance().getBoolean("reject_permission_access_coarse_location", false)) {
                ToastUtils.show("没有开启定位权限，地图功能不可用，到设置页面开启定位权限");
            } else {
                // The result returns through onRequestPermissionsResult, which EasyPermissions
                // turns into onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(this, "缺少定位权限地图不能正常加载", GlobalParameter.RC_STORAGE_AND_LOCATION, mPerms);
            }
        } else {
            EasyPermissions.requestPermissions(this,"缺少定位权限地图不能正常加载", GlobalParameter.RC_STORAGE_AND_LOCATION, mPerms);
        }
    }

    /**
     * Opens a share board with a fixed drawable image, a title and a white indicator, limited to
     * two share targets.
     */
    private void share() {
        UMImage image = new UMImage(getContext(), R.drawable.share_image_1_1);
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setTitleText("让更多的人用上高清地图");
        shareBoardConfig.setIndicatorColor(Color.WHITE);
        ShareAction shareAction = new ShareAction(getActivity()).withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        shareAction.open(shareBoardConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Only after the first location: if the saved coordinate system differs from the one read
        // at map load, the layer list is rebuilt and the map refreshes its system.
        if (mInitialized) {
            if (mMapView.getSaveCoordinateSystem() != mMainSystem) {
                initRecycleView();
                mMapView.refreshMapSystem();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the map is destroyed; mMapView is null when
        // onCreateView returned early.
        EventBusUtil.unregister(this);
        if (null != mMapView) {
            LogUtil.debug("BaseFragment", "mMapView onDestroy");
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result to the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // If the map has already located once, firstLocation takes its startLocationNotCamera
        // branch here.
        firstLocation();
        showNeedFirstLocationView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial shows a toast; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.show("缺少定位权限地图不能正常加载,请联系客服");
        }
    }

    private boolean isCanRequestPermissions() {
        return isCanRequestPermissions;
    }
}
