/*
 * Carries the walked track, its area and the fix's satellite count from the location listener to
 * the screen.
 */
package com.alviria.ctb.collectionPoint.event;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public class WalkPointEvent {


    private List<Point> latLngs;
    public double area;
    public int satelliteNum = 0;

    /**
     * Copies on each call, because the sender passes its live list; setLatLngs must be called
     * first.
     */
    public List<Point> getLatLngs() {
        List<Point> temp = new ArrayList<>();
        for (Point latLng : latLngs) {
            temp.add(latLng);
        }
        return temp;
    }

    public void setLatLngs(List<Point> latLngs) {
        this.latLngs = latLngs;
    }
}
