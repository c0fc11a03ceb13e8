/*
 * Adapts one AMapLocation fix to the ILocation interface. Every getter except getAccuracyLevel
 * reads the wrapped fix at the moment it is called. The wrapper also stores the accuracy level
 * that was active when it was built.
 */
package com.alviria.helper.location;

import com.amap.api.location.AMapLocation;

public class ABaseLocation extends BaseLocation {
    /**
     * Never null-checked, so a null fix makes every delegating getter throw NullPointerException.
     */
    private AMapLocation mMapLocation = null;

    private MapLocationOperation.AccuracyLevel mAccuracyLevel;

    public ABaseLocation(AMapLocation mapLocation, MapLocationOperation.AccuracyLevel level) {
        mMapLocation = mapLocation;
        mAccuracyLevel = level;
    }

    @Override
    public float getAccuracy() {
        return mMapLocation.getAccuracy();
    }

    @Override
    public double getAltitude() {
        return mMapLocation.getAltitude();
    }

    @Override
    public double getLatitude() {
        return mMapLocation.getLatitude();
    }

    @Override
    public double getLongitude() {
        return mMapLocation.getLongitude();
    }

    @Override
    public float getSpeed() {
        return mMapLocation.getSpeed();
    }

    @Override
    public long getTime() {
        return mMapLocation.getTime();
    }

    @Override
    public int getSatellites() {
        return mMapLocation.getSatellites();
    }

    @Override
    public String getAddress() {
        return mMapLocation.getAddress();
    }

    @Override
    public String getStreet() {
        return mMapLocation.getStreet();
    }

    @Override
    public String getDistrict() {
        return mMapLocation.getDistrict();
    }

    @Override
    public String getProvince() {
        return mMapLocation.getProvince();
    }

    @Override
    public int getTrustedLevel() {
        return mMapLocation.getTrustedLevel();
    }

    @Override
    public String getCityName() {
        // The library calls this value getCity; the interface names it getCityName.
        return mMapLocation.getCity();
    }

    @Override
    public MapLocationOperation.AccuracyLevel getAccuracyLevel() {
        // This is the stored value, not a reading from the fix, so it stays the level passed to
        // the constructor even if the operation's level changes later.
        return mAccuracyLevel;
    }
}
