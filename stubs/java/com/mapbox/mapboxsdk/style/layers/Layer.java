/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A style layer: its id, the source it draws (if any), its properties and its zoom range.
 */
public abstract class Layer {
    private final String id;
    private final String sourceId;
    private String sourceLayer;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private float minZoom = 0f;
    private float maxZoom = 24f;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    /**
     * The id of the source this layer draws, or null for a layer without one (background).
     */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    /**
     * "visible" unless set otherwise.
     */
    @SuppressWarnings("unchecked")
    public PropertyValue<String> getVisibility() {
        PropertyValue<?> visibility = properties.get("visibility");
        if (visibility == null) {
            return new PropertyValue<>("visibility", Property.VISIBLE);
        }
        return (PropertyValue<String>) visibility;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
    }
}
