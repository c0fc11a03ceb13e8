/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A legacy line annotation; the stand-in only keeps what it was built with.
 */
public class Polyline {
    private final List<LatLng> points;
    private final float alpha;
    private final int color;
    private final float width;

    Polyline(List<LatLng> points, float alpha, int color, float width) {
        this.points = new ArrayList<>(points);
        this.alpha = alpha;
        this.color = color;
        this.width = width;
    }
}
