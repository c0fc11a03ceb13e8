package com.alviria.map.mapview;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

/**
 * Screen positions are in pixels with the origin at the top left. fromScreenLocation and
 * toScreenLocation convert in opposite directions. queryRenderedFeatures looks only at features
 * rendered in the one given layer.
 */
public interface IMapView {
    /**
     * Gives direct access to the underlying MapboxMap, outside the other map interfaces.
     */
    MapboxMap getMapBoxMap();

    /**
     * Returns the {@link Point} representation of the provided screen coordinate.
     *
     * @param point The screen coordinate in pixels where origin (0,0) starts at top left
     * @return The Point corresponding to the point on the screen
     */
    Point fromScreenLocation(PointF point);

    /**
     * Returns the screen coordinates of a location on the map.
     *
     * @param location The coordinates on the map
     * @return The screen coordinates in pixels
     */
    PointF toScreenLocation(Point location);

    /**
     * Returns the geographic location that is the centerpoint of the map view.
     *
     * @return A Point specifying the geographic location of the centerpoint.
     */
    Point getMapCenter();

    /**
     * Returns a list of features intersecting a point through a map layer.
     *
     * @param point   The {@link PointF} to get the features from, given in screen coordinates.
     * @param layerId The layer identifier to use as a filter.
     * @return A list of features.
     */
    List<Feature> queryRenderedFeatures(PointF point, String layerId);

    /**
     * Returns a list of features intersecting a rectangle defined through screen coordinates
     * through a map layer.
     *
     * @param rectF   The screen space geometry to get the features from.
     * @param layerId The layer identifier to use as a filter.
     * @return A list of features.
     */
    List<Feature> queryRenderedFeatures(RectF rectF, String layerId);
}
