package com.alviria.map.mapview;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

public interface IMarker {
    /**
     * Add a marker to the map.
     *
     * @param position LatLng object on which the marker will be drawn
     * @param title    title for the infowindow.
     * @param icon     a custom icon for the marker
     * @return The Marker object created
     */
    Marker addMarker(LatLng position, String title, Icon icon);

    /**
     * Takes the Marker returned by addMarker.
     */
    void removeMarker(Marker marker);
}
