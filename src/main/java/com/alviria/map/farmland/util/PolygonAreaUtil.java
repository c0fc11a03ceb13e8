/*
 * Computes a polygon's area from GeoJSON points in square meters or converted to mu units. The
 * first point is dropped, and the rest form a ring whose last point joins the first through modulo
 * indexing. A planar shoelace area on a latitude-scaled projection is always computed; above
 * 1,000,000 m² it is replaced by a spherical-excess area built from great-circle bearings. Null
 * input, empty input and fewer than three remaining points give 0.
 */
package com.alviria.map.farmland.util;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public class PolygonAreaUtil {

    private static double earthRadiusMeters = 6378137;
    /**
     * Meters per degree of arc on a sphere of this radius, about 111,319.5.
     */
    private static double metersPerDegree = 2 * Math.PI * earthRadiusMeters / 360;
    private static double radiansPerDegree = Math.PI / 180;

    /**
     * 计算区域面积(亩)
     *
     * @param points 区域点集，首点被忽略
     * @return 面积(亩)
     */
    @Deprecated
    public static double calculateArea(List<Point> points) {
        if (null != points && points.size() > 0) {
            List<Point> coords = new ArrayList<>();
            coords.addAll(points);
            coords.remove(0);
            if (coords.size() > 2) {
                double planarArea = planarPolygonAreaMeters2(coords);
                // The planar area picks the method: a 1,000 m by 1,000 m field is exactly
                // 1,000,000 m² and stays planar, and anything larger uses the spherical formula.
                if (planarArea > 1000000) {
                    double area = sphericalPolygonAreaMeters2(coords);
                    return area * 0.0015;
                } else {
                    return planarArea * 0.0015;
                }
            }
        }
        return 0;
    }

    /**
     * 计算区域面积(平方米)
     *
     * @param points 区域点集，首点被忽略
     * @return 面积(平方米)
     */
    public static double calculateAreaMeter(List<Point> points) {
        return calculateArea(points, Unit.METER);
    }

    /**
     * 计算区域面积
     *
     * @param points 区域点集，首点被忽略
     * @param unit   面积单位
     * @return 按指定单位换算后的面积
     */
    public static double calculateArea(List<Point> points, Unit unit) {
        if (null != points && points.size() > 0) {
            List<Point> coords = new ArrayList<>();
            coords.addAll(points);
            coords.remove(0);
            if (coords.size() > 2) {
                double planarArea = planarPolygonAreaMeters2(coords);
                double area;
                if (planarArea > 1000000) {
                    area = sphericalPolygonAreaMeters2(coords);
                } else {
                    area = planarArea;
                }
                // Comparing ordinals gives the same result as comparing the constants, and METER
                // falls to the else branch. For 2,000 m², BIG_MU gives 2.0, MU gives 3.0 and METER
                // gives 2,000.
                if (unit.ordinal() == Unit.BIG_MU.ordinal()) {
                    return area * 0.001;
                } else if (unit.ordinal() == Unit.MU.ordinal()) {
                    return area * 0.0015;
                } else {
                    return area;
                }
            }
        }
        return 0;
    }

    private static double sphericalPolygonAreaMeters2(List<Point> points) {
        double totalAngle = 0;
        for (int i = 0; i < points.size(); ++i) {
            int j = (i + 1) % points.size();
            int k = (i + 2) % points.size();
            double angle = angle(points.get(i), points.get(j), points.get(k));
            totalAngle += angle;
        }

        // The summed vertex angles minus the flat-polygon sum (n − 2)·180° give the spherical
        // excess in degrees.
        double planarTotalAngle = (points.size() - 2) * 180.0d;
        double sphericalExcess = totalAngle - planarTotalAngle;
        // If the angles were measured outside the ring, each one is 360° minus the inner angle and
        // the excess comes out near 720°; subtracting the total from n·360° recovers the inner
        // sum. For a triangle with an inner sum of 180.001°, the total is 899.999° and the excess
        // 719.999°, which is corrected to 0.001°.
        if (sphericalExcess > 420.0) {
            sphericalExcess = points.size() * 360.0 - totalAngle - planarTotalAngle;
        } else if (sphericalExcess > 300 && sphericalExcess < 420) {
            sphericalExcess = Math.abs(360.0 - sphericalExcess);
        }
        // The excess in radians times R² is the area in m²; 0.001° of excess gives about
        // 710,000,000 m².
        return sphericalExcess * radiansPerDegree * earthRadiusMeters * earthRadiusMeters;
    }

    private static double angle(Point p1, Point p2, Point p3) {
        double bearing21 = bearing(p2, p1);
        double bearing23 = bearing(p2, p3);
        double angle = bearing21 - bearing23;
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    private static double bearing(Point from, Point to) {
        double lat1 = from.latitude() * radiansPerDegree;
        double lon1 = from.longitude() * radiansPerDegree;
        double lat2 = to.latitude() * radiansPerDegree;
        double lon2 = to.longitude() * radiansPerDegree;
        // This is the initial great-circle bearing, clockwise from north, normalized to [0°,
        // 360°): due north gives 0° and due east along the equator gives 90°.
        double angle = -Math.atan2(Math.sin(lon1 - lon2) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2));
        if (angle < 0.0)
            angle += Math.PI * 2.0;
        angle = angle * (180.0 / Math.PI);
        return angle;
    }


    /**
     * Each x uses the cosine of its own point's latitude, so east-west distances shrink toward the
     * poles, and abs removes the effect of winding direction. A 0.001° square at the equator gives
     * about 12,392 m².
     */
    private static double planarPolygonAreaMeters2(List<Point> points) {
        double a = 0;
        for (int i = 0; i < points.size(); ++i) {
            int j = (i + 1) % points.size();
            double xi = points.get(i).longitude() * metersPerDegree
                    * Math.cos(points.get(i).latitude() * radiansPerDegree);
            double yi = points.get(i).latitude() * metersPerDegree;
            double xj = points.get(j).longitude() * metersPerDegree
                    * Math.cos(points.get(j).latitude() * radiansPerDegree);
            double yj = points.get(j).latitude() * metersPerDegree;
            a += xi * yj - xj * yi;
        }
        return Math.abs(a / 2);
    }

    public enum Unit {
        BIG_MU,
        MU,
        METER;
    }
}
