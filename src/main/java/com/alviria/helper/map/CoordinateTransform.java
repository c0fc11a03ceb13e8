/*
 * Converts map positions between WGS84 and GCJ-02. The forward direction adds an offset that delta
 * computes from the position relative to 105°E, 35°N. The reverse has no closed form here and is
 * found by applying the forward direction again and again. The Point and list overloads only
 * unpack and repack the array versions.
 */
package com.alviria.helper.map;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * WGS84 <-> GCJ-02 (the offset Chinese maps use). Arrays are {latitude, longitude}; points outside
 * China are returned unchanged.
 */
public class CoordinateTransform {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Example: lat 10, lng 150 lies past the longitude bound, so {10, 150} comes back unchanged.
     */
    public static double[] transformLocationFromWgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] delta = delta(lat, lng);
        return new double[]{lat + delta[0], lng + delta[1]};
    }

    public static double[] transformLocationFromGcj02ToWgs84(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // Iterate the inverse of the forward offset until it reproduces the given point.
        double wgsLat = lat;
        double wgsLng = lng;
        // Each pass moves the guess by the gap between the target and the forward image of the
        // guess; there are ten fixed passes with no tolerance check, and the guess after the last
        // pass is returned.
        for (int i = 0; i < 10; i++) {
            double[] gcj = transformLocationFromWgs84ToGcj02(wgsLat, wgsLng);
            wgsLat += lat - gcj[0];
            wgsLng += lng - gcj[1];
        }
        return new double[]{wgsLat, wgsLng};
    }

    public static Point transformLocationFromWgs84ToGcj02(Point point) {
        double[] result = transformLocationFromWgs84ToGcj02(point.latitude(), point.longitude());
        // Arrays are latitude first while fromLngLat takes longitude first, hence the swapped
        // indices.
        return Point.fromLngLat(result[1], result[0]);
    }

    public static Point transformLocationFromGcj02ToWgs84(Point point) {
        double[] result = transformLocationFromGcj02ToWgs84(point.latitude(), point.longitude());
        return Point.fromLngLat(result[1], result[0]);
    }

    public static List<Point> transformLocationFromWgs84ToGcj02(List<Point> points) {
        // Builds a new list in the same order; the input list is not changed.
        List<Point> result = new ArrayList<>();
        for (Point point : points) {
            result.add(transformLocationFromWgs84ToGcj02(point));
        }
        return result;
    }

    public static List<Point> transformLocationFromGcj02ToWgs84(List<Point> points) {
        List<Point> result = new ArrayList<>();
        for (Point point : points) {
            result.add(transformLocationFromGcj02ToWgs84(point));
        }
        return result;
    }

    private static boolean outOfChina(double lat, double lng) {
        // A rectangle in degrees, not the country border, so some nearby points outside China are
        // still offset.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] delta(double lat, double lng) {
        // Both polynomials take the offsets from 105°E and 35°N as x and y.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Scales the two polynomial outputs into degree offsets; the longitude term is also
        // divided by cos(latitude), so it spans more degrees at higher latitudes.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
