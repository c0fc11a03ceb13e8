/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GeoJSON data held in memory. Its features (with their properties) are what
 * MapboxMap.queryRenderedFeatures hit-tests.
 */
public class GeoJsonSource extends Source {
    private List<Feature> features = new ArrayList<>();

    /**
     * geoJson is GeoJSON text: a FeatureCollection or a Feature. Text that is neither (a url, for
     * instance) leaves the source empty; nothing is fetched.
     */
    public GeoJsonSource(String id, String geoJson) {
        super(id);
        try {
            FeatureCollection collection = FeatureCollection.fromJson(geoJson);
            if (collection.features() != null) {
                features = featuresOf(collection);
            } else {
                features.add(Feature.fromJson(geoJson));
            }
        } catch (RuntimeException notGeoJson) {
            features = new ArrayList<>();
        }
    }

    public GeoJsonSource(String id, Feature feature) {
        super(id);
        features.add(feature);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        features.add(Feature.fromGeometry(geometry));
    }

    public GeoJsonSource(String id, FeatureCollection featureCollection) {
        super(id);
        features = featuresOf(featureCollection);
    }

    /**
     * Replaces all features.
     */
    public void setGeoJson(FeatureCollection featureCollection) {
        features = featuresOf(featureCollection);
    }

    /**
     * The features held. The stand-in evaluates no expressions, so only a null filter is taken.
     */
    public List<Feature> querySourceFeatures(@Nullable Expression filter) {
        if (filter != null) {
            throw new UnsupportedOperationException("filters are not evaluated by the stand-in");
        }
        return Collections.unmodifiableList(features);
    }

    private static List<Feature> featuresOf(FeatureCollection featureCollection) {
        List<Feature> list = new ArrayList<>();
        if (featureCollection != null && featureCollection.features() != null) {
            list.addAll(featureCollection.features());
        }
        return list;
    }
}
