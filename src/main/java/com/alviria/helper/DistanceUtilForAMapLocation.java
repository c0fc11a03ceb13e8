package com.alviria.helper;

import com.amap.api.location.AMapLocation;

/**
 * 计算两点距离
 */
public class DistanceUtilForAMapLocation {

    /**
     * Equatorial radius in kilometres, so the distance is in km until the final conversion.
     */
    private static final double EARTH_RADIUS = 6378.137;//地球半径
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，
     * @return 距离：单位为米
     */
    public static double getDistanceByLatLng(AMapLocation lat_a, AMapLocation lat_b){
        double radLat1 = rad(lat_a.getLatitude());
        double radLat2 = rad(lat_b.getLatitude());
        double difference = radLat1 - radLat2;
        double mdifference = rad(lat_a.getLongitude())- rad(lat_b.getLongitude());
        // Haversine formula; the result is the central angle in radians.
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2),2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(mdifference / 2),2)));
        distance = distance * EARTH_RADIUS;
        // Rounds km to four decimals, so metres step by 0.1. For example, 1.23456 km becomes
        // 1.2346 km and returns 1234.6 m.
        distance = Math.round(distance * 10000) / 10000.0;
        return distance*1000;
    }
}
