/*
 * Measures metres along a latitude/longitude polyline. getDistances gives each leg using
 * DistanceUtilForAMapLocation, and getPerimeter adds the legs up.
 */
package com.alviria.map.farmland.util;

import com.alviria.helper.DistanceUtilForAMapLocation;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算经纬度点之间的距离（米），用 DistanceUtilForAMapLocation 的公式
 */
public class DistanceUtil {

    /**
     * Metres between each point and the next: one entry fewer than the points.
     */
    public static List<Double> getDistances(List<Point> points) {
        List<Double> distances = new ArrayList<>();
        // Starting at 1 pairs each point with the one before it, so fewer than two points give an
        // empty list.
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            distances.add(DistanceUtilForAMapLocation.getDistanceByLatLng(a.latitude(), a.longitude(), b.latitude(), b.longitude()));
        }
        return distances;
    }

    /**
     * Length in metres of the line through the points in order.
     */
    public static double getPerimeter(List<Point> points) {
        // The closing leg counts only when the list repeats the first point at its end; otherwise
        // the result is the open path's length.
        double perimeter = 0;
        for (double distance : getDistances(points)) {
            perimeter += distance;
        }
        return perimeter;
    }
}
