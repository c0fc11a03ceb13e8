/*
 * Base activity for map screens that gates map setup and location fixes behind fine and coarse
 * location permissions, checked through EasyPermissions. Subclasses supply the actual map work
 * through the abstract hooks initMapView, startMapLocation, executeInitMapLocation and
 * showFirstLocationView. When permission is missing, initLocation calls showFirstLocationView
 * instead of initMapView. Tapping the view passed to showFirstLocation opens an explanation dialog
 * whose callback is requestPermissions. requestPermissions either asks the system or shows a
 * toast, depending on a stored rejection flag.
 */
package com.alviria.ctb.base;

import android.Manifest;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.alviria.ctb.collectionPoint.CollectionPointService;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.map.BaseMapView;
import com.alviria.view.widget.dialog.RequestPermissionsDialog;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class AppBaseMapActivity extends AppBaseActivity {
    /**
     * Both permissions are passed together, so hasPermissions is true only when each one is
     * granted.
     */
    public final String[] mPerms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 显示地图，请求权限
     */
    public void initLocation(){
        if (EasyPermissions.hasPermissions(getContext(), mPerms)) {
            initMapView();
        } else {
            // 是否可以请求权限
            if (isCanRequestPermissions()) {
                showFirstLocationView();
            } else {
                requestPermissions();
            }
        }
    }

    /**
     * 开始单次定位
     */
    public void startLocation(){
        if (EasyPermissions.hasPermissions(getContext(), mPerms)) {
            // A location fix is started only with both permissions held; otherwise the user is
            // first shown the explanation dialog.
            startMapLocation();
        }
        else{
            showRequestPermissionsDialog();
        }
    }

    /**
     * 采集点服务
     */
    protected CollectionPointService collectionPointService = new CollectionPointService();

    /**
     * 显示第一次定位View
     */
    public abstract void showFirstLocationView();

    public void clickFirstLocation(View view){
        showRequestPermissionsDialog();
        // The prompt view is hidden once the dialog has been opened from it.
        view.setVisibility(View.GONE);
    }
    public void showFirstLocation(View firstNeedLocation){
        firstNeedLocation.setVisibility(View.VISIBLE);
        firstNeedLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured view is passed, so the tapped prompt itself is the one hidden.
                clickFirstLocation(firstNeedLocation);
            }
        });
    }

    /**
     * 对于第一次定位的处理：没有定位权限时，地图直接移动到默认位置展示
     */
    public void defaultCamera(BaseMapView mapView) {
        // Without permission the camera goes to a fixed spot; with permission the subclass's
        // executeInitMapLocation runs instead.
        if (!EasyPermissions.hasPermissions(getContext(), mPerms)) {
            // Fixed coordinate passed with the value 15, letting the map show content before any
            // location is known.
            mapView.moveCamera(new LatLng(30.691193, 114.070465), 15d);
        } else {
            executeInitMapLocation();
        }
    }
    public void goneFirstLocation(View firstNeedLocation){
        firstNeedLocation.setVisibility(View.GONE);
    }

    private void showRequestPermissionsDialog(){
        // The method reference hands requestPermissions to the dialog as its callback.
        new RequestPermissionsDialog(getContext(), "获取您的定位、移动网路权限", "为了您更好体验，我们将读取您的通话状态和移动网络信息与定位权限，用来获取设备的唯一标识，与最新定位信息。", true, this::requestPermissions);
    }

    /**
     * 是否可以请求权限
     */
    private boolean isCanRequestPermissions() {
        return true;
    }


    /**
     * 请求定位权限
     */
    public void requestPermissions() {
        if (isCanRequestPermissions()) {
            // The rejection flag defaults to false when absent, so the system prompt is shown
            // until that flag is stored as true.
            if (!SharePreferenceUtils.getInstance().getBoolean(GlobalParameter.REJECT_PERMISSION_ACCESS_COARSE_LOCATION, false)) {
                // The request code marks the permission result as belonging to this location
                // request.
                EasyPermissions.requestPermissions(this, "缺少定位权限地图不能正常加载", GlobalParameter.RC_STORAGE_AND_LOCATION, mPerms);
            } else {
                // Once the flag is set, no prompt is raised and the user is told to enable
                // location in settings.
                ToastUtils.show("没有开启定位权限，地图功能不可用，到设置页面开启定位权限");
            }
        } else {
            EasyPermissions.requestPermissions(this, "缺少定位权限地图不能正常加载", GlobalParameter.RC_STORAGE_AND_LOCATION, mPerms);
        }
    }

    public abstract void executeInitMapLocation();
    public abstract void initMapView();
    public abstract void startMapLocation();
}
