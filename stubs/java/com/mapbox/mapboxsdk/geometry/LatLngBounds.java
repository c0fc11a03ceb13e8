/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * The box spanned by a set of points (no wrap across the antimeridian).
 */
public class LatLngBounds {
    private final double latitudeNorth;
    private final double latitudeSouth;
    private final double longitudeEast;
    private final double longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    /**
     * True when the other box lies wholly inside this one.
     */
    public boolean contains(LatLngBounds other) {
        return other.latitudeNorth <= latitudeNorth && other.latitudeSouth >= latitudeSouth
                && other.longitudeEast <= longitudeEast && other.longitudeWest >= longitudeWest;
    }

    /**
     * The smallest box holding this one and the other.
     */
    public LatLngBounds union(LatLngBounds other) {
        return new LatLngBounds(Math.max(latitudeNorth, other.latitudeNorth), Math.max(longitudeEast, other.longitudeEast),
                Math.min(latitudeSouth, other.latitudeSouth), Math.min(longitudeWest, other.longitudeWest));
    }

    public static final class Builder {
        private final List<LatLng> latLngList = new ArrayList<>();

        public Builder includes(List<LatLng> latLngs) {
            latLngList.addAll(latLngs);
            return this;
        }

        /**
         * Like the SDK, a box needs at least two points.
         */
        public LatLngBounds build() {
            if (latLngList.size() < 2) {
                // Mapbox throws InvalidLatLngBoundsException here with this message, not
                // IllegalArgumentException, so code catching that type would miss this stub's
                // error.
                throw new IllegalArgumentException("Cannot create a LatLngBounds from "
                        + latLngList.size() + " items");
            }
            double north = -90;
            double south = 90;
            double east = -180;
            double west = 180;
            for (LatLng latLng : latLngList) {
                north = Math.max(north, latLng.getLatitude());
                south = Math.min(south, latLng.getLatitude());
                east = Math.max(east, latLng.getLongitude());
                west = Math.min(west, latLng.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
