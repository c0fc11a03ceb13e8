/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One loaded style: its sources by id, its layers in drawing order (bottom first) and its images.
 * As in the SDK, an id can be added only once, a source still used by a layer is not removed, and
 * removing an unknown id just returns false.
 */
public class Style {
    /**
     * Images are only kept by name here and nothing draws them; the SDK hands sources, layers and
     * images to its native map, which renders them.
     */
    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public void addSource(@NonNull Source source) {
        if (sources.containsKey(source.getId())) {
            // A duplicate id throws IllegalStateException here, whereas the SDK throws its
            // CannotAddSourceException, so a catch of that type would miss this.
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    @Nullable
    public Source getSource(String id) {
        return sources.get(id);
    }

    public boolean removeSource(@NonNull String sourceId) {
        if (!sources.containsKey(sourceId)) {
            return false;
        }
        for (Layer layer : layers) {
            if (sourceId.equals(layer.getSourceId())) {
                // still in use
                return false;
            }
        }
        sources.remove(sourceId);
        return true;
    }

    public boolean removeSource(@NonNull Source source) {
        return sources.get(source.getId()) == source && removeSource(source.getId());
    }

    /**
     * Adds on top of all layers.
     */
    public void addLayer(@NonNull Layer layer) {
        checkNewLayer(layer);
        layers.add(layer);
    }

    /**
     * Adds just below the named layer, or on top when there is no such layer.
     */
    public void addLayerBelow(@NonNull Layer layer, @NonNull String below) {
        checkNewLayer(layer);
        int index = indexOfLayer(below);
        if (index < 0) {
            layers.add(layer);
        } else {
            layers.add(index, layer);
        }
    }

    /**
     * Adds just above the named layer, or on top when there is no such layer.
     */
    public void addLayerAbove(@NonNull Layer layer, @NonNull String above) {
        checkNewLayer(layer);
        int index = indexOfLayer(above);
        if (index < 0) {
            layers.add(layer);
        } else {
            layers.add(index + 1, layer);
        }
    }

    /**
     * Adds at a drawing position, 0 being the bottom.
     */
    public void addLayerAt(@NonNull Layer layer, int index) {
        checkNewLayer(layer);
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    @Nullable
    public Layer getLayer(@NonNull String id) {
        int index = indexOfLayer(id);
        return index < 0 ? null : layers.get(index);
    }

    public boolean removeLayer(@NonNull String layerId) {
        int index = indexOfLayer(layerId);
        if (index < 0) {
            return false;
        }
        layers.remove(index);
        return true;
    }

    public boolean removeLayer(@NonNull Layer layer) {
        return layers.remove(layer);
    }

    /**
     * Adds or replaces an image that symbol layers name.
     */
    public void addImage(@NonNull String name, @NonNull Bitmap bitmap) {
        images.put(name, bitmap);
    }

    public void removeImage(@NonNull String name) {
        images.remove(name);
    }

    /**
     * The layers bottom first, for hit-testing.
     */
    List<Layer> layers() {
        return layers;
    }

    private void checkNewLayer(Layer layer) {
        if (indexOfLayer(layer.getId()) >= 0) {
            // Here too it is IllegalStateException, where the SDK throws CannotAddLayerException.
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
    }

    private int indexOfLayer(String id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }
}
