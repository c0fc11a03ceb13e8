package com.alviria.map.mapview;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.sources.Source;

/**
 * Adds and removes map data sources under a caller-chosen sourceId. Layers refer to a source by
 * that id. Vector and raster sources load from a URL and can be limited to a zoom range. GeoJSON
 * sources take a URL or in-memory data: a single Geometry, a Feature, or a FeatureCollection. A
 * source can be removed by its object or by its id.
 */
public interface ISource {
    /**
     * Adds a vector source to the map.
     *
     * @param sourceId Identifier to assign to the source
     * @param url      http/https address of the vector source
     */
    void addVectorSource(String sourceId, String url);

    /**
     * Adds a vector source to the map.
     *
     * @param sourceId Identifier to assign to the source
     * @param url      http/https address of the vector source
     * @param minZoom  The minimum zoom level
     * @param maxZoom  The maximum zoom level
     */
    void addVectorSource(String sourceId, String url, float minZoom, float maxZoom);

    /**
     * Adds a raster source from the provided URL.
     *
     * @param sourceId    The source id
     * @param url         The url from which to obtain the raster source
     */
    void addRasterSource(String sourceId, String url);

    /**
     * Adds a raster source from the provided URL.
     *
     * @param sourceId    The source id
     * @param url         The url from which to obtain the raster source
     * @param minZoom  The minimum zoom level
     * @param maxZoom  The maximum zoom level
     */
    void addRasterSource(String sourceId, String url, float minZoom, float maxZoom);

    /**
     * Adds a GeoJSON source from the provided URL.
     *
     * @param sourceId  The source id
     * @param url The path/url to the GeoJSON source
     */
    void addGeoJsonSource(String sourceId, String url);


    /**
     * Adds a GeoJSON source to the map based on the {@link Geometry} provided.
     *
     * @param sourceId  The source id
     * @param geometry The {@link Geometry} to be used as a GeoJSON source
     */
    void addGeoJsonSource(String sourceId, Geometry geometry);

    /**
     * Adds a GeoJSON source to the map based on GeoJSON featureCollection provided.
     *
     * @param sourceId  The source id
     * @param featureCollection The {@link FeatureCollection} to be used as a GeoJSON source
     */
    void addGeoJsonSource(String sourceId, FeatureCollection featureCollection);

    /**
     * Adds a GeoJSON source to the map based on GeoJSON feature provided.
     *
     * @param sourceId  The source id
     * @param feature The {@link Feature} to be used as a GeoJSON source
     */
    void addGeoJsonSource(String sourceId, Feature feature);


    /**
     * Removes the specified Source.
     *
     * @param source the source object to remove
     */
    void removeSource(Source source);

    /**
     * Removes the specified Source.
     *
     * @param sourceId the id of the source to remove
     */
    void removeSource(String sourceId);
}
