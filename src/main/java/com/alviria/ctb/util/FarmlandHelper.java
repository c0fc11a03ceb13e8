/*
 * Turns a farmland's stored point rows back into map points by reading each row's bytes as
 * consecutive latitude/longitude pairs of big-endian doubles.
 */
package com.alviria.ctb.util;

import com.mapbox.geojson.Point;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地块坐标点的解码：每个点 16 个字节，先纬度后经度
 */
public class FarmlandHelper {

    /**
     * All point rows of the farmland in order, decoded into points. Never null; empty when the
     * farmland has no point rows.
     */
    public static List<Point> byteToLocal(FarmlandEntity farmland) {
        List<Point> points = new ArrayList<>();
        for (FarmlandPointEntity pointEntity : farmland.getPointEntities()) {
            byte[] bytes = pointEntity.getPoints();
            // Only whole 16-byte records are read: a 40-byte row yields two points and its last 8
            // bytes are ignored.
            for (int start = 0; start + 16 <= bytes.length; start += 16) {
                double latitude = TypeConversionUtil.bytes2Double(bytes, start);
                double longitude = TypeConversionUtil.bytes2Double(bytes, start + 8);
                // Point.fromLngLat takes longitude first, the reverse of the stored order.
                points.add(Point.fromLngLat(longitude, latitude));
            }
        }
        return points;
    }
}
