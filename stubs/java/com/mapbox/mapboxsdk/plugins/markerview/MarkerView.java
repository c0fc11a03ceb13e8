/* Stand-in for the Mapbox MarkerView plugin for Maps SDK 9.x (com.mapbox.mapboxsdk.plugins.markerview,
 * not served by any registry; it sits on the Mapbox renderer, which cannot start on the JVM). Only the
 * members this app calls. */
package com.mapbox.mapboxsdk.plugins.markerview;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

/**
 * An Android view pinned to a map position: its centre sits on the projected point.
 */
public class MarkerView {
    private final View view;
    private LatLng latLng;
    private Projection projection;

    public MarkerView(@NonNull LatLng latLng, @NonNull View view) {
        this.latLng = latLng;
        this.view = view;
    }

    public void setLatLng(@NonNull LatLng latLng) {
        this.latLng = latLng;
        update();
    }

    View getView() {
        return view;
    }

    void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * Moves the view onto the projected point (once a manager has added it).
     */
    void update() {
        if (projection == null) {
            return;
        }
        PointF point = projection.toScreenLocation(latLng);
        view.setX(point.x - view.getMeasuredWidth() / 2f);
        view.setY(point.y - view.getMeasuredHeight() / 2f);
    }
}
