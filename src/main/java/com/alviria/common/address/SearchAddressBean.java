/*
 * Holds one search result: a title, an address and a WGS84 position exposed as a Mapbox Point.
 */
package com.alviria.common.address;

import com.mapbox.geojson.Point;

/**
 * 搜索到的地址: title, address and the place in WGS84.
 */
public class SearchAddressBean {

    private String title;

    private String address;

    private double latitude;

    private double longitude;

    /**
     * Latitude comes before longitude here, the reverse of Point.fromLngLat below.
     */
    public SearchAddressBean(String title, String address, double latitude, double longitude) {
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The place in WGS84.
     */
    public Point getLatLng() {
        // fromLngLat takes longitude first, so the stored fields are put back into that order.
        return Point.fromLngLat(longitude, latitude);
    }
}
