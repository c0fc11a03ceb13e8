/*
 * Shows a zoomed copy of the map around a touched point and moves the drawn points so that the
 * touched vertex lands at the centre of this view. setData caches its arguments and draws only
 * once the map is ready; otherwise onMapLoadSuccess replays the cached call. startDraw moves the
 * camera two zoom levels in, shifts each point by the touch offset, pins the touched vertex to the
 * centre and hands the list to the registered MirrorMoveDrawView.
 */
package com.alviria.map.farmland;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.alviria.map.BaseMapView;

import java.util.ArrayList;
import java.util.List;

public class MirrorMapView extends BaseMapView implements BaseMapView.OnMapLoadSuccessListener {
  private static final String TAG = "MirrorMapView";

  private CameraPosition mCameraPosition;
  private PointF mTouchPoint;
  private int mClickPosition;
  private List<PointF> mPointFList;
  private boolean mIsClose;
  /**
   * Reused for every draw: startDraw clears and refills it and passes this same instance to the
   * listener, so a receiver that keeps it sees its contents change on the next draw.
   */
  private List<PointF> movePointFList = new ArrayList<>(); //真实的动态数据
  private MapboxMap mMap;
  private MirrorMoveDrawView moveDrawView;

  public MirrorMapView(@NonNull Context context) {
    this(context, null);
  }

  public MirrorMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MirrorMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    addMapLoadSuccessListener(this);
  }

  /**
   * @param cameraPosition 相机位置
   * @param touchPoint     触摸点
   * @param touchPosition  点击点下标
   * @param isClose        是否绘制地块
   * @param pointFList     点列表
   */
  public void setData(CameraPosition cameraPosition, PointF touchPoint, int touchPosition,
      boolean isClose, List<PointF> pointFList) {
    mCameraPosition = cameraPosition;
    mTouchPoint = touchPoint;
    mClickPosition = touchPosition;
    mIsClose = isClose;
    mPointFList = pointFList;

    // Before the map has loaded, the values are only cached, and onMapLoadSuccess draws them.
    if (mMap == null) {
      return;
    }

    startDraw(cameraPosition, touchPoint, touchPosition, isClose, pointFList);
  }

  private void startDraw(CameraPosition cameraPosition, PointF touchPoint, int touchPosition,
      boolean isClose, List<PointF> pointFList) {
    movePointFList.clear();
    // A null camera leaves the list empty, and the listener is not called.
    if (cameraPosition == null) {
      return;
    }
    double baseZoom = cameraPosition.zoom;
    CameraPosition position = new CameraPosition.Builder()
        .zoom(baseZoom + 2)
        .target(cameraPosition.target)
        .build();
    // The camera keeps the given target and moves two zoom levels closer; for example, zoom 15
    // becomes 17.
    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));

    // Offset from the view centre to the touch point. For example, a 400x800 view touched at (250,
    // 300) gives px = 50 and py = -100, so a point at (100, 100) maps to (50, 200). getWidth() / 2
    // is integer division, done before the float subtraction.
    float px = touchPoint.x - getWidth() / 2;
    float py = touchPoint.y - getHeight() / 2;

    for (int i = 0; i < pointFList.size(); i++) {
      PointF pointF = new PointF();
      if (isClose) {
        //首尾点 复用在动态居中 绘制一个大点, 其他点同比例减少 px 和 py
        if (touchPosition == 0 || touchPosition == pointFList.size() - 1) {
          // Closed shapes repeat the first vertex at the end, so touching either copy pins both
          // copies to the centre.
          if (i == 0 || i == pointFList.size() - 1) {
            //定点
            pointF.x = getWidth() / 2;
            pointF.y = getHeight() / 2;
          } else {
            pointF.x = pointFList.get(i).x - px;
            pointF.y = pointFList.get(i).y - py;
          }
        } else {
          //定点
          if (touchPosition != i) {
            pointF.x = pointFList.get(i).x - px;
            pointF.y = pointFList.get(i).y - py;
          } else {
            //定点
            pointF.x = getWidth() / 2;
            pointF.y = getHeight() / 2;
          }
        }
      } else {
        //定点
        if (touchPosition != i) {
          pointF.x = pointFList.get(i).x - px;
          pointF.y = pointFList.get(i).y - py;
        } else {
          //定点
          pointF.x = getWidth() / 2;
          pointF.y = getHeight() / 2;
        }
      }
      movePointFList.add(pointF);
    }

    // The arguments go in the same order that MirrorLandView.setData takes them.
    if (moveDrawView != null) moveDrawView.drawView(isClose, movePointFList, touchPosition);
  }

  interface MirrorMoveDrawView {
    void drawView(boolean isClose, List<PointF> movePointFList, int touchPosition);
  }

  @Override
  public void onMapLoadSuccess(MapboxMap mapboxMap, Style style) {
    // Takes the map from getMapBoxMap rather than the callback argument, then draws whatever
    // setData cached; if setData was never called, the null camera makes startDraw stop after
    // clearing the list.
    mMap = getMapBoxMap();
    hideDefaultUi(mMap);
    startDraw(mCameraPosition, mTouchPoint, mClickPosition, mIsClose, mPointFList);
  }

  public void setMoveDrawView(MirrorMoveDrawView moveDrawView) {
    this.moveDrawView = moveDrawView;
  }
}
