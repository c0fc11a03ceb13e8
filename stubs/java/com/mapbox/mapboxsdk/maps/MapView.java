/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The map view. It draws no map; it holds the MapboxMap, delivers it (and its styles) later on the
 * main looper, keeps its children (marker views) and turns a tap into a map click at the tapped
 * point. Until it has been laid out, the projection uses the display's size.
 */
public class MapView extends FrameLayout {
    /**
     * In this stub the lifecycle calls do nothing, and a touch can only become a map click: there
     * is no panning, pinch zoom, long click or annotation tap, all of which the SDK's own view
     * produces from touches.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapboxMap mapboxMap;
    private boolean destroyed;

    private float downX;
    private float downY;
    private boolean tapping;

    public MapView(@NonNull Context context) {
        super(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The callback runs later on the main looper, never inside this call.
     */
    public void getMapAsync(final @NonNull OnMapReadyCallback callback) {
        postToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (mapboxMap == null) {
                    mapboxMap = new MapboxMap(MapView.this);
                }
                callback.onMapReady(mapboxMap);
            }
        });
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Nothing to restore: the stand-in keeps no renderer state.
    }

    public void onStart() {
        // Nothing is rendered, so there is no render loop to start.
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * Drops the map callbacks and style loads still waiting; none are delivered afterwards.
     */
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * A touch that goes up near where it went down, before a long press, is a map click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapping && mapboxMap != null
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    mapboxMap.notifyMapClick(new PointF(event.getX(), event.getY()));
                }
                tapping = false;
                break;
            default:
                tapping = false;
                break;
        }
        return true;
    }

    void postToMainLooper(Runnable runnable) {
        if (!destroyed) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Width and height in px; the display's size while the view has not been laid out.
     */
    int[] mapSize() {
        if (getWidth() > 0 && getHeight() > 0) {
            return new int[]{getWidth(), getHeight()};
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
