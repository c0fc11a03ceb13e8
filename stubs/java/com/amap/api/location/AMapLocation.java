/* Stand-in for the AMap location SDK (com.amap.api.location; the real client takes its fixes from
 * AMap's own positioning service and servers, which are not available here). Only the members this
 * app calls; the client hands on the fixes of Android's LocationManager GPS provider. */
package com.amap.api.location;

import android.location.Location;

/**
 * One fix as AMap reports it: a Location in GCJ-02 plus the satellite count, the kind of fix and an
 * error code (0 = a good fix). The address fields stay empty: the stand-in has no geocoder.
 */
public class AMapLocation extends Location {
    /**
     * The fix came from GPS.
     */
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_SUCCESS = 0;

    private int satellites;
    private int locationType;
    /**
     * No setter exists here, so every fix reports 0 and "success"; the real SDK sets a nonzero
     * code and a message on failed fixes.
     */
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int trustedLevel;
    private String address = "";
    private String street = "";
    private String district = "";
    private String province = "";
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * How far the fix can be trusted; the stand-in has no service to judge it and reports 0.
     */
    public int getTrustedLevel() {
        return trustedLevel;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
