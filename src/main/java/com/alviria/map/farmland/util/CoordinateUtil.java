/*
 * Maps a latitude/longitude outline to pixel positions for a thumbnail by scaling its bounding box
 * evenly into the given box and centring it.
 */
package com.alviria.map.farmland.util;

import android.graphics.PointF;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纬度轮廓转换为缩略图上的坐标点
 */
public class CoordinateUtil {

    /**
     * One screen point per coordinate, in order, fitting the outline into a width × height box with
     * its shape kept (a degree of longitude is cos(latitude) as wide as one of latitude) and centred.
     * x grows with longitude and y with latitude; the view flips itself upright.
     */
    public static List<PointF> getPoints(List<Point> latLngs, int height, int width) {
        List<PointF> points = new ArrayList<>();
        if (latLngs.isEmpty()) {
            return points;
        }
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        for (Point point : latLngs) {
            minLng = Math.min(minLng, point.longitude());
            maxLng = Math.max(maxLng, point.longitude());
            minLat = Math.min(minLat, point.latitude());
            maxLat = Math.max(maxLat, point.latitude());
        }
        // The cosine of the box's middle latitude shrinks longitude degrees to their true width
        // there: at 60° it is 0.5, so 0.002° of longitude spans as much as 0.001° of latitude.
        double lngFactor = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double spanX = (maxLng - minLng) * lngFactor;
        double spanY = maxLat - minLat;
        // A single point or a straight line has a zero span on one axis or both.
        double scale;
        if (spanX > 0 && spanY > 0) {
            // The smaller ratio fits the axis that limits: with width 200, height 100 and both
            // spans 0.001, this gives min(200000, 100000) = 100000.
            scale = Math.min(width / spanX, height / spanY);
        } else if (spanX > 0) {
            scale = width / spanX;
        } else if (spanY > 0) {
            scale = height / spanY;
        } else {
            // With one distinct position the scale is 0, so every point maps to the centre
            // (width/2, height/2).
            scale = 0;
        }
        // Splits the leftover space evenly: in the example above spanX * scale = 100, so x starts
        // at (200 - 100) / 2 = 50 and y at 0.
        double offsetX = (width - spanX * scale) / 2;
        double offsetY = (height - spanY * scale) / 2;
        for (Point point : latLngs) {
            float x = (float) (offsetX + (point.longitude() - minLng) * lngFactor * scale);
            float y = (float) (offsetY + (point.latitude() - minLat) * scale);
            points.add(new PointF(x, y));
        }
        return points;
    }
}
