package com.alviria.map.mapview;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;

/**
 * Adds and removes style layers. sourceId names a source added through ISource. sourceLayer names
 * a layer inside that source. The min/max zoom overloads limit the zoom range where the layer is
 * parsed and shown. The PropertyValue varargs may be empty, which leaves the paint properties
 * unset. A layer can be removed either by its object or by its id.
 */
public interface ILayer {

    /**
     * Adds a raster layer to the map.
     *
     * @param layerId  The id of the layer
     * @param sourceId The source id this layer will get its data from
     */
    void addRasterLayer(String layerId, String sourceId);

    /**
     * Adds a raster layer to the map.
     *
     * @param layerId    The id of the layer
     * @param sourceId   The source id this layer will get its data from
     * @param minZoom    The minimum zoom level at which the layer gets parsed and appears
     * @param maxZoom    The maximum zoom level at which the layer gets parsed and appears
     */
    void addRasterLayer(String layerId, String sourceId, float minZoom, float maxZoom);

    /**
     * Adds a raster layer to the map.
     *
     * @param layerId     The id of the layer
     * @param sourceId    The source id this layer will get data from.
     * @param sourceLayer The source layer name
     */
    void addRasterLayer(String layerId, String sourceId, String sourceLayer);

    /**
     * Adds a circle layer to the map with optional paint properties.
     *
     * @param layerId     The id of the layer
     * @param sourceId    The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param value       Optional paint properties in the form of {@link PropertyValue}.
     */
    void addCircleLayer(String layerId, String sourceId, String sourceLayer, PropertyValue<?>... value);

    /**
     * Adds a circle layer to the map with optional paint properties.
     *
     * @param layerId   The id of the layer
     * @param sourceId  The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param minZoom   The minimum zoom level at which the layer gets parsed and appears.
     * @param maxZoom   The maximum zoom level at which the layer gets parsed and appears.
     * @param value     Optional paint properties in the form of {@link PropertyValue}.
     */
    void addCircleLayer(String layerId, String sourceId, String sourceLayer, float minZoom, float maxZoom,
                        PropertyValue<?>... value);

    /**
     * Adds a fill layer to the map with optional paint properties.
     *
     * @param layerId     The id of the layer
     * @param sourceId    The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param value       Optional paint properties in the form of {@link PropertyValue}.
     */
    void addFillLayer(String layerId, String sourceId, String sourceLayer, PropertyValue<?>... value);

    /**
     * Adds a fill layer to the map with optional paint properties.
     *
     * @param layerId   The id of the layer
     * @param sourceId  The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param minZoom   The minimum zoom level at which the layer gets parsed and appears.
     * @param maxZoom   The maximum zoom level at which the layer gets parsed and appears.
     * @param value     Optional paint properties in the form of {@link PropertyValue}.
     */
    void addFillLayer(String layerId, String sourceId, String sourceLayer, float minZoom, float maxZoom,
                      PropertyValue<?>... value);

    /**
     * Adds a line layer to the map with optional paint properties.
     *
     * @param layerId     The id of the layer
     * @param sourceId    The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param value       Optional paint properties in the form of {@link PropertyValue}.
     */
    void addLineLayer(String layerId, String sourceId, String sourceLayer, PropertyValue<?>... value);

    /**
     * Adds a line layer to the map with optional paint properties.
     *
     * @param layerId   The id of the layer
     * @param sourceId  The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param minZoom   The minimum zoom level at which the layer gets parsed and appears.
     * @param maxZoom   The maximum zoom level at which the layer gets parsed and appears.
     * @param value     Optional paint properties in the form of {@link PropertyValue}.
     */
    void addLineLayer(String layerId, String sourceId, String sourceLayer, float minZoom, float maxZoom,
                      PropertyValue<?>... value);

    /**
     * Adds a symbol layer to the map with optional paint properties.
     *
     * @param layerId     The id of the layer
     * @param sourceId    The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param value       Optional paint properties in the form of {@link PropertyValue}.
     */
    void addSymbolLayer(String layerId, String sourceId, String sourceLayer, PropertyValue<?>... value);

    /**
     * Adds a symbol layer to the map with optional paint properties.
     *
     * @param layerId   The id of the layer
     * @param sourceId  The source id this layer will get data from.
     * @param sourceLayer The source layer name
     * @param minZoom   The minimum zoom level at which the layer gets parsed and appears.
     * @param maxZoom   The maximum zoom level at which the layer gets parsed and appears.
     * @param value     Optional paint properties in the form of {@link PropertyValue}.
     */
    void addSymbolLayer(String layerId, String sourceId, String sourceLayer, float minZoom, float maxZoom,
                        PropertyValue<?>... value);


    /**
     * Removes the layer.
     *
     * @param layer The layer object to remove
     */
    void removeLayer(Layer layer);

    /**
     * Removes the layer.
     *
     * @param layerId The id of the layer to remove
     */
    void removeLayer(String layerId);
}
