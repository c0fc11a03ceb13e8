/*
 * Converts points between the map SDK's LatLng and GeoJSON Point, and between GCJ02 and WGS84
 * coordinates. fromCoordinates reads the stored coordinate system from the shared preference
 * singleton on every call, then either passes the point through or shifts it. The list helpers
 * build a new list one element at a time.
 */
package com.alviria.map.farmland.util;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.preference.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GeometryTransformUtil {
    /**
     * Returns the input unchanged when sourceSystem matches the stored "current_coordinate_system"
     * preference. A missing preference matches nothing and falls through to GCJ02-to-WGS84.
     */
    public static Point fromCoordinates(double longitude, double latitude, CoordinateSystem sourceSystem) {
        String currentSystem = SharePreferenceUtils.getInstance().getString("current_coordinate_system");
        if (sourceSystem.name().equals(currentSystem)) {
            return Point.fromLngLat(longitude, latitude);
        }
        double[] latLng;
        // When the stored system is GCJ02 the input is shifted from WGS84 to GCJ02; any other
        // stored value shifts it from GCJ02 to WGS84.
        if (CoordinateSystem.GCJ02.name().equals(currentSystem)) {
            latLng = CoordinateTransform.transformLocationFromWgs84ToGcj02(latitude, longitude);
        } else {
            latLng = CoordinateTransform.transformLocationFromGcj02ToWgs84(latitude, longitude);
        }
        // The helpers take latitude first and return latitude at index 0 and longitude at index 1,
        // so the order is swapped back for Point.
        return Point.fromLngLat(latLng[1], latLng[0]);
    }


    public static Point toPoint(LatLng latLng) {
        return Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
    }

    public static LatLng toLatLng(Point point) {
        return new LatLng(point.latitude(), point.longitude());
    }

    public static List<Point> toPoints(List<LatLng> latLngs) {
        List<Point> points = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            points.add(toPoint(latLng));
        }
        return points;
    }

    public static List<LatLng> toLatLngs(List<Point> points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (Point point : points) {
            // Points with a NaN coordinate are dropped, so the result can be shorter than the
            // input; toPoints does no such filtering.
            if (Double.isNaN(point.latitude()) || Double.isNaN(point.longitude())) {
                continue;
            }
            latLngs.add(toLatLng(point));
        }
        return latLngs;
    }
}
