/*
 * Read-only view of one position fix: coordinates, accuracy, motion, time, satellite count,
 * address parts, trust level and the accuracy level that produced it.
 */
package com.alviria.helper.location;

public interface ILocation {

    float getAccuracy();

    double getAltitude();

    double getLatitude();

    double getLongitude();

    float getSpeed();

    long getTime();

    int getSatellites();

    String getAddress();

    String getStreet();

    String getDistrict();

    String getProvince();

    int getTrustedLevel();

    String getCityName();

    MapLocationOperation.AccuracyLevel getAccuracyLevel();
}
