/*
 * Uses JTS geometry to test whether a point falls inside a closed ring of points and to find the
 * midpoint of two points. Both methods put latitude in JTS x and longitude in y, and center swaps
 * them back when it builds its result.
 */
package com.alviria.map.farmland.util;

import com.mapbox.geojson.Point;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.util.List;

public class TopologyHelper {


    public static boolean intersect(Point point, List<Point> list) {
        // A closed JTS ring needs at least four coordinates, such as a triangle with its first
        // point repeated; null, shorter or unclosed input returns false instead of throwing.
        if (point == null || list == null || list.size() < 4) {
            return false;
        }

        // the ring must be closed
        if (list.get(0).latitude() != list.get(list.size() - 1).latitude()
                || list.get(0).longitude() != list.get(list.size() - 1).longitude()) {
            return false;
        }


        Coordinate[] coordinates = new Coordinate[list.size()];
        for (int i = 0; i < list.size(); i++) {
            coordinates[i] = new Coordinate(list.get(i).latitude(), list.get(i).longitude());
        }
        GeometryFactory factory = new GeometryFactory();
        Polygon polygon = factory.createPolygon(coordinates);

        factory = new GeometryFactory();
        com.vividsolutions.jts.geom.Point jtsPoint = factory.createPoint(new Coordinate(point.latitude(), point.longitude()));

        // JTS contains returns false for a point lying exactly on the boundary.
        return polygon.contains(jtsPoint);
    }

    public static Point center(Point p1, Point p2) {
        Coordinate coordinate1 = new Coordinate(p1.latitude(), p1.longitude());
        Coordinate coordinate2 = new Coordinate(p2.latitude(), p2.longitude());
        Coordinate[] coordinates = new Coordinate[2];
        coordinates[0] = coordinate1;
        coordinates[1] = coordinate2;
        GeometryFactory factory = new GeometryFactory();

        LineString lineString = factory.createLineString(coordinates);
        // The centroid of a two-point line is the plain average of the coordinates: (0, 0) and (2,
        // 4) give (1, 2), not a great-circle midpoint.
        com.vividsolutions.jts.geom.Point point = lineString.getCentroid();


        return Point.fromLngLat(point.getY(), point.getX());
    }
}
