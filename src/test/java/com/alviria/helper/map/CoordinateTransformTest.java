/*
 * Checks the WGS84/GCJ-02 conversion against one published pair. It then checks that converting
 * there and back returns the start within 1e-8 degrees at three points inside China, and that the
 * Point and list overloads agree with the array ones. Last, it checks that points outside China
 * pass through unchanged in both directions.
 */
package com.alviria.helper.map;

import com.alviria.AppTestRunner;
import com.mapbox.geojson.Point;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * WGS84 and GCJ-02 converted both ways, in every overload the map code calls.
 */
@RunWith(AppTestRunner.class)
public class CoordinateTransformTest {

    @Test
    public void convertsInsideChinaOnlyAndRoundTrips() {
        // The published reference: WGS84 39.915, 116.404 is GCJ-02 39.91640428150164, 116.41024449916938.
        double[] gcj = CoordinateTransform.transformLocationFromWgs84ToGcj02(39.915, 116.404);
        // A 1e-9 degree tolerance is about 0.1 mm on the ground, so the forward offset must match
        // the reference almost exactly.
        assertArrayEquals(new double[]{39.91640428150164, 116.41024449916938}, gcj, 1e-9);

        for (double[] wgs : new double[][]{{30.691193, 114.070465}, {23.13, 113.26}, {43.83, 87.62}}) {
            double[] there = CoordinateTransform.transformLocationFromWgs84ToGcj02(wgs[0], wgs[1]);
            // The reverse direction is only held to 1e-8 degrees (about 1 mm) after the round
            // trip, so it need not be an exact inverse of the forward offset.
            double[] back = CoordinateTransform.transformLocationFromGcj02ToWgs84(there[0], there[1]);
            assertArrayEquals(wgs, back, 1e-8);
        }

        // The Point and list overloads give the same, with longitude first in a Point.
        Point point = CoordinateTransform.transformLocationFromWgs84ToGcj02(Point.fromLngLat(116.404, 39.915));
        // A tolerance of 0 means the Point overload must give bit-for-bit the array overload's
        // result, with latitude and longitude swapped into Point order.
        assertEquals(gcj[0], point.latitude(), 0);
        assertEquals(gcj[1], point.longitude(), 0);
        List<Point> list = CoordinateTransform.transformLocationFromGcj02ToWgs84(Arrays.asList(point, point));
        assertEquals(2, list.size());
        assertEquals(39.915, list.get(1).latitude(), 1e-8);
        assertEquals(116.404, list.get(1).longitude(), 1e-8);

        // Outside China (Paris, Tokyo, Sydney) nothing moves.
        for (double[] place : new double[][]{{48.8566, 2.3522}, {35.6812, 139.7671}, {-33.86, 151.21}}) {
            // Tolerance 0 here means points outside China come back untouched, not merely close.
            assertArrayEquals(place, CoordinateTransform.transformLocationFromWgs84ToGcj02(place[0], place[1]), 0);
            assertArrayEquals(place, CoordinateTransform.transformLocationFromGcj02ToWgs84(place[0], place[1]), 0);
        }
    }
}
