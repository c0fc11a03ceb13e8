/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Web Mercator between the map and the map view's pixels: the world is 256 px × 2^zoom wide, the
 * camera target sits at the view's centre, north is up (tilt and bearing are kept by the camera but
 * not drawn). toScreenLocation and fromScreenLocation are inverses of each other.
 */
public class Projection {
    /**
     * Unlike the SDK, whose projection comes from the native renderer and follows a tilted or
     * rotated camera, both directions here give the result for a flat, north-up view, whatever the
     * camera's tilt and bearing.
     */
    static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapView mapView;
    private final MapboxMap mapboxMap;

    Projection(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
    }

    @NonNull
    public PointF toScreenLocation(@NonNull LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = worldSize(camera.zoom);
        int[] size = mapView.mapSize();
        double x = (lngToX(location.getLongitude()) - lngToX(camera.target.getLongitude())) * scale
                + size[0] / 2.0;
        double y = (latToY(location.getLatitude()) - latToY(camera.target.getLatitude())) * scale
                + size[1] / 2.0;
        return new PointF((float) x, (float) y);
    }

    @NonNull
    public LatLng fromScreenLocation(@NonNull PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = worldSize(camera.zoom);
        int[] size = mapView.mapSize();
        double x = lngToX(camera.target.getLongitude()) + (point.x - size[0] / 2.0) / scale;
        double y = latToY(camera.target.getLatitude()) + (point.y - size[1] / 2.0) / scale;
        return new LatLng(yToLat(y), xToLng(x));
    }

    static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /**
     * Longitude to the world's x in [0, 1] (west to east).
     */
    static double lngToX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double xToLng(double x) {
        return x * 360 - 180;
    }

    /**
     * Latitude to the world's y in [0, 1] (north to south).
     */
    static double latToY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double yToLat(double y) {
        return 360 / Math.PI * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - 90;
    }
}
