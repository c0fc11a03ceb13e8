/* Stand-in for the AMap location SDK (com.amap.api.location; the real client takes its fixes from
 * AMap's own positioning service and servers, which are not available here). Only the members this
 * app calls; the client hands on the fixes of Android's LocationManager GPS provider. */
package com.amap.api.location;

/**
 * A latitude/longitude pair in degrees.
 */
public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint() {
    }

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
