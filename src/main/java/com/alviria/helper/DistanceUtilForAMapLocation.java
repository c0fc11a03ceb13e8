/*
 * Computes the great-circle distance between two points with the haversine formula on a sphere of
 * the stated radius, and returns it in metres.
 */
package com.alviria.helper;

import com.amap.api.location.AMapLocation;

/**
 * 计算两点距离
 */
public class DistanceUtilForAMapLocation {

    private static final double EARTH_RADIUS = 6378.137;//地球半径
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，
     * @return 距离：单位为米
     */
    public static double getDistanceByLatLng(AMapLocation lat_a, AMapLocation lat_b){
        return getDistanceByLatLng(lat_a.getLatitude(), lat_a.getLongitude(), lat_b.getLatitude(), lat_b.getLongitude());
    }

    /**
     * The same distance from plain coordinates, in metres.
     */
    public static double getDistanceByLatLng(double latitudeA, double longitudeA, double latitudeB, double longitudeB){
        double radLat1 = rad(latitudeA);
        double radLat2 = rad(latitudeB);
        double difference = radLat1 - radLat2;
        double mdifference = rad(longitudeA)- rad(longitudeB);
        // Central angle in radians from half the latitude and longitude differences; one degree of
        // latitude apart gives π/180 rad, which times 6378.137 is about 111.3195 km.
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2),2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(mdifference / 2),2)));
        distance = distance * EARTH_RADIUS;
        // Rounds kilometres to four decimals, so the metre result moves in 0.1 m steps; 111.3195
        // km returns about 111319.5.
        distance = Math.round(distance * 10000) / 10000.0;
        return distance*1000;
    }
}
