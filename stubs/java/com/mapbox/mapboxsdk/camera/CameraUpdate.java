/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * A camera change, resolved against the map it is applied to.
 */
public interface CameraUpdate {
    CameraPosition getCameraPosition(@NonNull MapboxMap mapboxMap);
}
