/*
 * Walks one FarmlandBorderEntity through its life: new, with points added, replaced by a
 * rectangle, closed, measured, edited and shrunk. After each step it checks isInit, isClose, the
 * area and contains.
 */
package com.alviria.map.farmland.entity;

import com.alviria.AppTestRunner;
import com.alviria.helper.map.CoordinateSystem;
import com.mapbox.geojson.Point;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * The outline being drawn: when it is closed, what undo and the two removes take, and its area.
 */
@RunWith(AppTestRunner.class)
public class FarmlandBorderEntityTest {

    @Test
    public void closedOnlyWithFourPointsEndingOnTheFirst() {
        Point a = Point.fromLngLat(114.0, 30.0);
        Point b = Point.fromLngLat(114.0, 30.0009);
        Point c = Point.fromLngLat(114.001, 30.0009);
        Point d = Point.fromLngLat(114.001, 30.0);
        FarmlandBorderEntity border = new FarmlandBorderEntity();
        border.setCoordinateSystem(CoordinateSystem.CGCS2000);
        assertTrue(border.isInit());
        border.add(a);
        border.add(b);
        // Three points ending on the first are not enough to close, so at least four points, with
        // the last equal to the first, are needed.
        border.add(a);
        assertFalse(border.isInit());
        assertFalse(border.isClose());

        border.setLandPolygon(Arrays.asList(a, b, c, d));
        assertFalse(border.isClose());
        assertEquals(0, border.getArea(), 0);
        // A new Point with the same coordinates closes it, so closing compares coordinates, not
        // identity.
        border.add(Point.fromLngLat(114.0, 30.0));
        assertTrue(border.isClose());
        // 100.19 m by 96.40 m, in mu; CGCS2000 points are taken as WGS84.
        assertEquals(14.488, border.getArea(), 0.001);
        assertTrue(border.contains(Point.fromLngLat(114.0005, 30.0004)));
        assertFalse(border.contains(Point.fromLngLat(114.0015, 30.0004)));

        // Moving the shared start and end keeps it closed; undo takes the closing copy away.
        Point moved = Point.fromLngLat(113.9999, 30.0);
        // Indexes 0 and 4 are moved together, so the first point and its closing copy stay equal
        // and the outline stays closed.
        border.move(0, 4, moved);
        assertTrue(border.isClose());
        // previous drops the last point, which is the closing copy, so the outline reopens and its
        // area falls back to 0.
        border.previous();
        assertFalse(border.isClose());
        assertEquals(0, border.getArea(), 0);

        // remove(int) takes an index, remove(Point) the point itself.
        border.remove(1);
        // Removing index 1 drops b, leaving the moved first corner, c and d.
        assertEquals(Arrays.asList(moved, c, d), border.getLandPolygon());
        border.remove(d);
        assertEquals(Arrays.asList(moved, c), border.getLandPolygon());
    }
}
