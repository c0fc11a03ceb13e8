/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A legacy polygon annotation; the stand-in only keeps what it was built with.
 */
public class Polygon {
    private final List<LatLng> points;
    private final float alpha;
    private final int fillColor;
    private final int strokeColor;

    Polygon(List<LatLng> points, float alpha, int fillColor, int strokeColor) {
        this.points = new ArrayList<>(points);
        this.alpha = alpha;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}
