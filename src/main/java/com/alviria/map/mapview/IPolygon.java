package com.alviria.map.mapview;

import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * Keep the returned Polygon, because removePolygon needs that object. Alpha ranges from 0.0
 * (transparent) to 1.0 (opaque).
 */
public interface IPolygon {
    /**
     * Add a polygon to the map.
     *
     * @param latLngs     The LatLngs which draw the polygon
     * @param alpha       Transparency of the polygon. (0.0 = transparent, 1.0 = opaque).
     * @param color       Color of polygon area represented by a color int
     * @param strokeColor Color of polygon outline represented by a color int
     * @return The polygon object which is retained to modify polygon while it is present on map
     */
    Polygon addPolygon(List<LatLng> latLngs, float alpha, int color, int strokeColor);


    /**
     * Remove the polygon from map.
     *
     * @param polygon Represents the polygon object to be removed retrieved from
     *            {@link #addPolygon(List, float, int, int)}
     * @see #addPolygon(List, float, int, int)
     */
    void removePolygon(Polygon polygon);
}
