/* Stand-in for the Mapbox MarkerView plugin for Maps SDK 9.x (com.mapbox.mapboxsdk.plugins.markerview,
 * not served by any registry; it sits on the Mapbox renderer, which cannot start on the JVM). Only the
 * members this app calls. */
package com.mapbox.mapboxsdk.plugins.markerview;

import android.view.View;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds marker views to the map view as children and keeps them on their points as the camera
 * moves or the map view is laid out.
 */
public class MarkerViewManager {
    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final List<MarkerView> markers = new ArrayList<>();

    public MarkerViewManager(@NonNull MapView mapView, @NonNull MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        mapboxMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                updateMarkers();
            }
        });
        mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateMarkers();
            }
        });
    }

    public void addMarker(@NonNull MarkerView markerView) {
        if (markers.contains(markerView)) {
            return;
        }
        markerView.setProjection(mapboxMap.getProjection());
        mapView.addView(markerView.getView());
        markers.add(markerView);
        markerView.update();
    }

    public void removeMarker(@NonNull MarkerView markerView) {
        if (!markers.remove(markerView)) {
            return;
        }
        mapView.removeView(markerView.getView());
    }

    private void updateMarkers() {
        for (MarkerView marker : markers) {
            marker.update();
        }
    }
}
