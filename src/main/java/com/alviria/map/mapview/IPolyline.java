package com.alviria.map.mapview;

import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * Keep the returned Polyline, because removePolyline needs that object. Alpha ranges from 0.0
 * (transparent) to 1.0 (opaque).
 */
public interface IPolyline {

    /**
     * Add a polyline to the map.
     *
     * @param latLngs     List of  LatLng object to initialize points
     * @param width        width of polyline.
     * @param color        Color of polyline represented by a color int.
     * @param alpha      Transparency of the line. (0.0 = transparent, 1.0 = opaque).
     * @return The polyline object which is retained to modify polyline while it is present on map
     */
    Polyline addPolyline(List<LatLng> latLngs, float width, int color, float alpha);


    /**
     * Remove the polyline from map.
     *
     * @param polyline Represents the polyline object to be removed
     * @see #addPolyline(List, float, int, float)
     */
    void removePolyline(Polyline polyline);
}
