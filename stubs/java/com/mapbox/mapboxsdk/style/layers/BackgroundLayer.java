/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.style.layers;

/**
 * A layer that fills the whole map with one colour; it has no source.
 */
public class BackgroundLayer extends Layer {

    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
