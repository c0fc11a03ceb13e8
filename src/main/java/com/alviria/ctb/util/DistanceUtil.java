/*
 * Measures a path of map points in metres by handing the list, unchanged, to the map module's
 * perimeter calculation.
 */
package com.alviria.ctb.util;

import com.mapbox.geojson.Point;

import java.util.List;

/**
 * 计算经纬度折线的长度（米）
 */
public class DistanceUtil {

    /**
     * Length in metres of the line through the points in order; a closed ring (first point
     * repeated at the end) gives its perimeter. The haversine of map.farmland.util.DistanceUtil.
     */
    public static double getDistancesByLatLng(List<Point> latLngs) {
        return com.alviria.map.farmland.util.DistanceUtil.getPerimeter(latLngs);
    }
}
