/*
 * Hosts a farmland editing screen built from an inflated layout that holds the main edit map, a
 * magnifier map and a magnifier drawing view, and passes the host's calls on to the edit map.
 * Edit-map events arrive through one MoveLandListener. Starting a move shows the mirror layout and
 * the magnifier map. Magnifier data goes to the magnifier map, whose MirrorMoveDrawView callback
 * hands the points to the magnifier view, and dismissal hides both views again. Border events are
 * relayed to a DrawLandListener if one is set, and the on* lifecycle methods forward only to the
 * edit map.
 */
package com.alviria.map.farmland;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.alviria.map.BaseMapView;
import com.alviria.map.R;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;

import java.util.List;

public class DrawFarmlandView extends FrameLayout {

    private Context mContext;
    /**
     * Main edit map; it raises every MoveLandListener event handled in init and receives every
     * public editing, measuring and lifecycle call.
     */
    private BaseEditFarmlandMapView mLandMapView;
    /**
     * Container shown from startMove and hidden from dismissMagnifierLand, together with the
     * magnifier map.
     */
    private View mMirrorLayout;
    private MirrorMapView magnifierLandMapView;
    private MirrorLandView magnifierLandView;

    public DrawFarmlandView(Context context) {
        this(context, null);
    }

    public DrawFarmlandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawFarmlandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Inflating with this view as root attaches the layout's children here and returns this view,
     * so the findViewById calls search those children; both listeners are wired once, at
     * construction.
     */
    private void init() {
        View rootView = View.inflate(mContext, R.layout.layout_farmland, this);
        mMirrorLayout = rootView.findViewById(R.id.mirror_layout);

        mLandMapView = rootView.findViewById(R.id.mapView);
        magnifierLandMapView = rootView.findViewById(R.id.magnifier_land);
        magnifierLandView = rootView.findViewById(R.id.magnifier_view);
        // The magnifier map reports the shape to draw through this callback, which passes the
        // closed flag, points and touched index unchanged to the magnifier overlay view.
        magnifierLandMapView.setMoveDrawView(new MirrorMapView.MirrorMoveDrawView() {
            @Override
            public void drawView(boolean isClose, List<PointF> pointList, int position) {
                magnifierLandView.setData(isClose, pointList, position);
            }
        });
        mLandMapView.setMoveLandListener(new BaseEditFarmlandMapView.MoveLandListener() {
            @Override
            public void startMove() {
                // These checks only skip a visibility change that is already in place; after
                // startMove both views are visible.
                if (mMirrorLayout.getVisibility() == View.GONE) {
                    mMirrorLayout.setVisibility(VISIBLE);
                }
                if (magnifierLandMapView.getVisibility() == View.GONE) {
                    magnifierLandMapView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showMagnifierLand(CameraPosition cameraPosition, PointF point, int clickPosition,
                                          boolean isClose, List<PointF> localDrawPointList) {
                // Passes the camera, touch point, touched index and current local shape points to
                // the magnifier map, which later calls back into the overlay view wired above.
                magnifierLandMapView.setData(cameraPosition, point, clickPosition,
                        isClose, localDrawPointList);
            }

            @Override
            public void dismissMagnifierLand() {
                if (mMirrorLayout.getVisibility() == View.VISIBLE) {
                    mMirrorLayout.setVisibility(View.GONE);
                }
                if (magnifierLandMapView.getVisibility() == View.VISIBLE) {
                    magnifierLandMapView.setVisibility(View.GONE);
                }
            }

            @Override
            public void showMessage(boolean isClose, boolean isIntersect, String message) {
                // drawLandListener is read when the event fires, not captured at init, so a
                // listener set after construction still receives events; with none set, the event
                // is dropped.
                if (drawLandListener != null) {
                    drawLandListener.showMessage(isClose, isIntersect, message);
                }
            }

            @Override
            public void click(FarmlandBorderEntity farmlandBorder) {
                if (drawLandListener != null) {
                    drawLandListener.click(farmlandBorder);
                }
            }

            @Override
            public void closed(FarmlandBorderEntity farmlandBorder) {
                if (drawLandListener != null) {
                    drawLandListener.closed(farmlandBorder);
                }
            }

            @Override
            public void open(FarmlandBorderEntity farmlandBorder) {
                if (drawLandListener != null) {
                    drawLandListener.open(farmlandBorder);
                }
            }

            @Override
            public void update(FarmlandBorderEntity farmlandBorder) {
                if (drawLandListener != null) {
                    drawLandListener.update(farmlandBorder);
                }
            }
        });
    }

    public void setCenter(LatLng latLng, double zoom) {
        mLandMapView.setCenter(latLng, zoom);
    }

    /**
     * 刷新地块
     */
    public void refreshLand() {
        mLandMapView.refreshLand();
    }

    public double getPerimeter() {
        return mLandMapView.getPerimeter();
    }

    public double getArea() {
        return mLandMapView.getArea();
    }

    /**
     * Adds the area of the shape being drawn to the completed area reported by the edit map, for
     * example 1.5 + 3.25 = 4.75.
     */
    public double getTotalArea() {
        return mLandMapView.getArea() + mLandMapView.getCompleteArea();
    }

    /**
     * 获取地块信息
     */
    public FarmlandBorderEntity getDrawingFarmland() {
        return this.mLandMapView.getDrawingFarmland();
    }

    public void addPoint() {
        mLandMapView.addPoint();
    }

    public void deletePoint() {
        mLandMapView.deletePoint();
    }

    public void cancelDeletePoint() {
        mLandMapView.cancelDeletePoint();
    }

    public void backPrevious() {
        mLandMapView.backPrevious();
    }

    /**
     * Only the edit map receives lifecycle calls; the magnifier map gets none of them.
     */
    public void onCreate(Bundle savedInstanceState) {
        mLandMapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mLandMapView.onResume();
    }

    public void onStart() {
        mLandMapView.onStart();
    }

    public void onStop() {
        mLandMapView.onStop();
    }

    public void onPause() {
        mLandMapView.onPause();
    }

    public void onLowMemory() {
        mLandMapView.onLowMemory();
    }

    public void onDestroy() {
        mLandMapView.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mLandMapView.onSaveInstanceState(outState);
    }

    public interface DrawLandListener {
        void showMessage(boolean isClose, boolean isIntersect, String message);

        void click(FarmlandBorderEntity farmlandBorder);

        void closed(FarmlandBorderEntity farmlandBorder);

        void open(FarmlandBorderEntity farmlandBorder);

        void update(FarmlandBorderEntity farmlandBorder);
    }

    /**
     * Optional receiver for border events relayed from the edit map; null until
     * setDrawLandListener is called.
     */
    private DrawLandListener drawLandListener;

    public void setDrawLandListener(DrawLandListener drawLandListener) {
        this.drawLandListener = drawLandListener;
    }

    public void setCanEdit(boolean canEdit) {
        mLandMapView.setCanEdit(canEdit);
    }

    /**
     * 重置数据
     */
    public void reset() {
        mLandMapView.reset();
    }

    /**
     * Returns the same object as getMapView, typed as the edit map for callers that need its
     * editing methods.
     */
    public BaseEditFarmlandMapView getFarmland() {
        return mLandMapView;
    }

    public BaseMapView getMapView() {
        return mLandMapView;
    }

    /**
     * Clips a view to a rounded rectangle sized from the view's globally visible rect but anchored
     * at the view's own top-left corner; a visible rect (100,200)-(400,500) gives an outline
     * (0,0)-(300,300) rounded by mRadius.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class RoundViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public RoundViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            int topMargin = 0;
            Rect selfRect = new Rect(leftMargin, topMargin,
                    rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
            outline.setRoundRect(selfRect, mRadius);
        }
    }
}
