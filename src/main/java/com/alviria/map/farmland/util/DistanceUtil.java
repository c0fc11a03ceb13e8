package com.alviria.map.farmland.util;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算经纬度点之间的距离（米），公式同 DistanceUtilForAMapLocation
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6378.137;//地球半径（千米）

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Metres between each point and the next: one entry fewer than the points.
     */
    public static List<Double> getDistances(List<Point> points) {
        List<Double> distances = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            distances.add(getDistanceByLatLng(points.get(i - 1), points.get(i)));
        }
        return distances;
    }

    /**
     * Length in metres of the line through the points in order.
     */
    public static double getPerimeter(List<Point> points) {
        double perimeter = 0;
        for (double distance : getDistances(points)) {
            perimeter += distance;
        }
        return perimeter;
    }

    private static double getDistanceByLatLng(Point a, Point b) {
        double radLat1 = rad(a.latitude());
        double radLat2 = rad(b.latitude());
        double difference = radLat1 - radLat2;
        double mdifference = rad(a.longitude()) - rad(b.longitude());
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(mdifference / 2), 2)));
        distance = distance * EARTH_RADIUS;
        distance = Math.round(distance * 10000) / 10000.0;
        return distance * 1000;
    }
}
