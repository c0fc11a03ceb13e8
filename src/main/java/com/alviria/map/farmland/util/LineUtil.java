/*
 * Tests a polyline or ring for self-crossing, given either map coordinates or screen points. Both
 * public methods turn their points into x/y pairs and share one check. That check drops repeated
 * consecutive points and closes the ring when asked. It then compares every pair of non-adjacent
 * segments with an orientation test.
 */
package com.alviria.map.farmland.util;

import android.graphics.PointF;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断折线是否自相交
 */
public class LineUtil {

    /**
     * True when two non-adjacent segments between consecutive points cross each other. With
     * isClose the last point joins the first (a list already ending with its first point is taken as
     * it is), and the first and last segments then count as adjacent. Repeated points and touching
     * segments are not crossings.
     */
    public static boolean isLineIntersect(List<Point> points, boolean isClose) {
        List<double[]> xy = new ArrayList<>();
        for (Point point : points) {
            // Longitude becomes x and latitude y. Only the signs of the orientations matter, so
            // scaling either axis would not change the result.
            xy.add(new double[]{point.longitude(), point.latitude()});
        }
        return isIntersect(xy, isClose);
    }

    /**
     * The same on screen points.
     */
    public static boolean isLineIntersectPointFs(List<PointF> points, boolean isClose) {
        List<double[]> xy = new ArrayList<>();
        for (PointF point : points) {
            xy.add(new double[]{point.x, point.y});
        }
        return isIntersect(xy, isClose);
    }

    private static boolean isIntersect(List<double[]> input, boolean isClose) {
        // Zero-length segments are dropped.
        List<double[]> points = new ArrayList<>();
        for (double[] point : input) {
            // Comparing only with the last kept point removes consecutive duplicates; a repeat
            // further back stays.
            if (points.isEmpty() || !same(points.get(points.size() - 1), point)) {
                points.add(point);
            }
        }
        // Closing needs at least three distinct points, and the added copy of the first point
        // forms the closing segment.
        if (isClose && points.size() > 2 && !same(points.get(0), points.get(points.size() - 1))) {
            points.add(points.get(0));
        }
        // Three points make only two segments, which are adjacent, so no crossing is possible.
        if (points.size() < 4) {
            return false;
        }
        boolean closed = same(points.get(0), points.get(points.size() - 1));
        int segments = points.size() - 1;
        for (int i = 0; i < segments; i++) {
            // j starts at i + 2 because segment i + 1 shares an end with segment i.
            for (int j = i + 2; j < segments; j++) {
                if (closed && i == 0 && j == segments - 1) {
                    // first and last segments share the start point
                    continue;
                }
                if (cross(points.get(i), points.get(i + 1), points.get(j), points.get(j + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether segment ab and segment cd cross at a point inside both.
     */
    private static boolean cross(double[] a, double[] b, double[] c, double[] d) {
        // Both products must be strictly negative, so each segment has its ends on opposite sides
        // of the other's line; a zero from an end on the line or from collinear overlap is not
        // counted.
        return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
    }

    /**
     * Which side of line ab the point p lies on: 1, -1, or 0 on the line.
     */
    private static int side(double[] a, double[] b, double[] p) {
        // The sign of the cross product of ab and ap is positive when p is left of a→b with y
        // upward: a(0,0), b(1,0), p(0,1) gives 1·1 - 0·0 = 1.
        return (int) Math.signum((b[0] - a[0]) * (p[1] - a[1]) - (b[1] - a[1]) * (p[0] - a[0]));
    }

    private static boolean same(double[] a, double[] b) {
        return a[0] == b[0] && a[1] == b[1];
    }
}
