/*
 * Pins the self-crossing rule shared by the map-point and screen-point versions of LineUtil. Only
 * sides that are not neighbours count, and only a true crossing counts, not a touch. The boolean
 * flag adds the side from the last point back to the first.
 */
package com.alviria.map.farmland.util;

import android.graphics.PointF;

import com.alviria.AppTestRunner;
import com.mapbox.geojson.Point;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * When an outline counts as crossing itself (drawn red on the draw map).
 */
@RunWith(AppTestRunner.class)
public class LineUtilTest {

    @Test
    public void onlyNonAdjacentSidesThatCrossCount() {
        // A square, open and closed, and the same with a repeated point: no crossing.
        assertFalse(LineUtil.isLineIntersect(points(0, 0, 0, 1, 1, 1, 1, 0), false));
        assertFalse(LineUtil.isLineIntersect(points(0, 0, 0, 1, 1, 1, 1, 0, 0, 0), true));
        // The repeated (0,1) makes a zero-length side, which must not be reported as crossing its
        // neighbours.
        assertFalse(LineUtil.isLineIntersect(points(0, 0, 0, 1, 0, 1, 1, 1, 1, 0, 0, 0), true));
        // A bow tie crosses, open or closed; a triangle never does.
        assertTrue(LineUtil.isLineIntersect(points(0, 0, 1, 1, 0, 1, 1, 0), false));
        assertTrue(LineUtil.isLineIntersect(points(0, 0, 1, 1, 0, 1, 1, 0, 0, 0), true));
        assertFalse(LineUtil.isLineIntersect(points(0, 0, 1, 1, 0, 1), true));
        // A point that only touches another side is not a crossing.
        assertFalse(LineUtil.isLineIntersect(points(0, 0, 2, 0, 2, 1, 1, 0), false));
        // Open, this track is simple; closing it makes its last side cross the second.
        List<Point> track = points(0, 0, 2, 0, 2, 2, 3, 1);
        assertFalse(LineUtil.isLineIntersect(track, false));
        // With the flag set, the side from (3,1) back to (0,0) passes x = 2 at y ≈ 0.67, inside
        // the second side from (2,0) to (2,2), though the list holds no closing copy.
        assertTrue(LineUtil.isLineIntersect(track, true));

        // The same rule on screen points (the drag overlay and the magnifier).
        List<PointF> screen = Arrays.asList(new PointF(0, 0), new PointF(100, 100), new PointF(0, 100), new PointF(100, 0));
        assertTrue(LineUtil.isLineIntersectPointFs(screen, false));
        // The first three screen points form a triangle, which cannot cross itself even when
        // closed.
        assertFalse(LineUtil.isLineIntersectPointFs(screen.subList(0, 3), true));
    }

    /**
     * Points from x (longitude), y (latitude) pairs.
     */
    private static List<Point> points(double... xy) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(Point.fromLngLat(xy[i], xy[i + 1]));
        }
        return points;
    }
}
