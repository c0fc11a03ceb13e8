/*
 * Carries a list of map points with an area value, a satellite count and a failure flag. Readers
 * get a fresh copy of the point list.
 */
package com.alviria.helper.location;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public class WalkPointEvent {
    private List<Point> latLngs;
    public double mCurrentArea;
    public int satelliteNum = 0;
    public boolean isFailure = false;

    public List<Point> getLatLngs() {
        // setLatLngs must run first, since latLngs starts null and the loop reads it.
        List<Point> list = new ArrayList<>();
        for (Point point : latLngs) {
            list.add(point);
        }
        return list;
    }

    public void setLatLngs(List<Point> latLngs) {
        // Keeps the caller's list itself, so later changes to it show up in later getLatLngs
        // copies.
        this.latLngs = latLngs;
    }
}
