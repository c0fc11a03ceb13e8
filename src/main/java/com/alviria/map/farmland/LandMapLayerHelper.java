/*
 * Shows completed farmland plots on a Mapbox style through one GeoJSON source that feeds three
 * layers: a border line, a translucent fill and a symbol layer labelling each plot with its area.
 * Both drawCompleteMapLand overloads build one single-ring polygon feature per plot. Each vertex
 * is converted with GeometryTransformUtil from the source coordinate system, and a formatted
 * land_area property is attached. When the fill source is missing, the source and all three layers
 * are created. When it exists, only its GeoJSON is replaced and the label layer is made visible
 * again. The entity overload first calls removeFullSourceAndLayer, so it rebuilds the layers on
 * each call.
 */
package com.alviria.map.farmland;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;
import com.alviria.map.farmland.util.GeometryTransformUtil;
import com.alviria.map.farmland.util.PolygonAreaUtil;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillOpacity;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * 地图绘制已完成地块的 Layer
 */
public class LandMapLayerHelper {

    private static final String LOCAL_MAP_LAND_LINE_SOURCE_ID = "local_map_land_line_source";
    private static final String LOCAL_MAP_LAND_LINE_LAYER_ID = "local_map_land_line_layer";

    private static final String LOCAL_MAP_LAND_TEXT_SOURCE_ID = "local_map_land_text_source";
    private static final String LOCAL_MAP_LAND_TEXT_LAYER_ID = "local_map_land_text_layer";

    /**
     * All three layers read this one source, so a single setGeoJson call updates borders, fill and
     * labels together.
     */
    private static final String LOCAL_MAP_LAND_FILL_SOURCE_ID = "local_map_land_fill_source";
    private static final String LOCAL_MAP_LAND_FILL_LAYER_ID = "local_map_land_fill_layer";

    /**
     * 绘制已完成的地块信息
     */
    public static void drawCompleteMapLand(MapboxMap mapboxMap,
                                           List<FarmlandBorderEntity> farmlandBorderList) {
        // Null or empty input returns before anything is removed, so plots already on the map stay
        // displayed.
        if (mapboxMap == null || farmlandBorderList == null || farmlandBorderList.size() == 0)
            return;
        removeFullSourceAndLayer(mapboxMap);
        List<Feature> features = new ArrayList<>();
        for (int i = 0; i < farmlandBorderList.size(); i++) {
            FarmlandBorderEntity farmland = farmlandBorderList.get(i);
            // The area comes from the entity's WGS84 polygon as given, not from the converted
            // points used for drawing.
            double area = PolygonAreaUtil.calculateArea(farmland.getWgs84LandPolygon());
            List<Point> pointList = new ArrayList<>();
            List<List<Point>> rings = new ArrayList<>();
            List<Point> landPolygon = farmland.getLandPolygon();
            for (int j = 0; j < landPolygon.size(); j++) {
                // Each vertex is converted from the plot's own coordinate system, so plots in
                // different systems can share one collection.
                Point realPoint = GeometryTransformUtil.fromCoordinates(
                        landPolygon.get(j).longitude(),
                        landPolygon.get(j).latitude(),
                        farmland.getCoordinateSystem());
                pointList.add(realPoint);
            }
            rings.add(pointList);
            Polygon polygon = Polygon.fromLngLats(rings);
            JsonObject properties = new JsonObject();
            // The symbol layer's textField reads this value through the {land_area} token, so the
            // key must match.
            properties.addProperty("land_area", NumberFormatUtil.pointTwo(area) + "亩");
            Feature feature = Feature.fromGeometry(polygon, properties);
            features.add(feature);
        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        GeoJsonSource mapLandSourceFill = (GeoJsonSource)
                mapboxMap.getStyle().getSource(LOCAL_MAP_LAND_FILL_SOURCE_ID);
        if (mapLandSourceFill != null) { // 数据源存在
            mapLandSourceFill.setGeoJson(featureCollection);
            Layer textLayer = mapboxMap.getStyle().getLayer(LOCAL_MAP_LAND_TEXT_LAYER_ID);
            if (textLayer != null) { // TextLayer 存在，判断是否可见
                // A label layer set to visibility none is turned back on whenever new plot data
                // arrives.
                if (textLayer.getVisibility().getValue().endsWith(
                        Property.NONE)) { // 不可见 --> 可见
                    textLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
                }
            }
        } else {
            GeoJsonSource fillSource = new GeoJsonSource(LOCAL_MAP_LAND_FILL_SOURCE_ID,
                    featureCollection);
            mapboxMap.getStyle().addSource(fillSource);
            // Borders are drawn from the polygon features of the fill source with round caps and
            // joins, 2 pixels wide.
            LineLayer lineLayer =
                    new LineLayer(LOCAL_MAP_LAND_LINE_LAYER_ID, LOCAL_MAP_LAND_FILL_SOURCE_ID);
            lineLayer.setProperties(
                    lineCap(Property.LINE_CAP_ROUND),
                    lineJoin(Property.LINE_JOIN_ROUND),
                    lineWidth(2f),
                    lineColor(Color.parseColor(DrawLandGlobal.USUALLY_LINE_COLOR)));
            mapboxMap.getStyle().addLayer(lineLayer);
            FillLayer fillLayer =
                    new FillLayer(LOCAL_MAP_LAND_FILL_LAYER_ID, LOCAL_MAP_LAND_FILL_SOURCE_ID);
            fillLayer.setProperties(
                    fillColor(Color.parseColor(DrawLandGlobal.USUALLY_FULL_COLOR)),
                    fillOpacity(0.3f));
            // Added after the line layer, so the fill at 0.3 opacity renders above the borders.
            mapboxMap.getStyle().addLayer(fillLayer);

            SymbolLayer textLayer =
                    new SymbolLayer(LOCAL_MAP_LAND_TEXT_LAYER_ID, LOCAL_MAP_LAND_FILL_SOURCE_ID);
            textLayer.setProperties(
                    textField("{land_area}"),
                    textSize(15f),
                    textHaloColor(Color.BLACK),
                    textHaloWidth(2f),
                    textColor(Color.WHITE));
            // Placed directly above the fill layer so the area labels are not covered by the fill.
            mapboxMap.getStyle().addLayerAbove(textLayer, LOCAL_MAP_LAND_FILL_LAYER_ID);
        }
    }

    /**
     * 绘制已完成的地块信息
     */
    public static void drawCompleteMapLand(MapboxMap mapboxMap,
                                           List<List<Point>> landBorders,
                                           CoordinateSystem sourceCoordinateSystem) {
        // Unlike the entity overload, an empty landBorders list is not skipped and nothing is
        // removed first; an existing source gets an empty collection, which clears the displayed
        // plots.
        if (mapboxMap == null)
            return;
        List<Feature> features = new ArrayList<>();
        for (int i = 0; i < landBorders.size(); i++) {
            // The area is computed before conversion from sourceCoordinateSystem, from the points
            // with the first one repeated in front, because calculateArea drops index 0.
            List<Point> areaRing = new ArrayList<>(landBorders.get(i));
            // Example: a ring [A, B, C] becomes [A, A, B, C], so after index 0 is dropped all
            // three vertices still count; an empty ring stays empty.
            if (!areaRing.isEmpty()) areaRing.add(0, areaRing.get(0));
            double area = PolygonAreaUtil.calculateArea(areaRing);
            List<Point> pointList = new ArrayList<>();
            List<List<Point>> rings = new ArrayList<>();
            List<Point> landPolygon = landBorders.get(i);
            for (int j = 0; j < landPolygon.size(); j++) {
                // Every ring in this overload is converted from the same sourceCoordinateSystem.
                Point realPoint = GeometryTransformUtil.fromCoordinates(
                        landPolygon.get(j).longitude(),
                        landPolygon.get(j).latitude(),
                        sourceCoordinateSystem);
                pointList.add(realPoint);
            }
            rings.add(pointList);
            Polygon polygon = Polygon.fromLngLats(rings);
            JsonObject properties = new JsonObject();
            properties.addProperty("land_area", NumberFormatUtil.pointTwo(area) + "亩");
            Feature feature = Feature.fromGeometry(polygon, properties);
            features.add(feature);
        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
        GeoJsonSource mapLandSourceFill = (GeoJsonSource)
                mapboxMap.getStyle().getSource(LOCAL_MAP_LAND_FILL_SOURCE_ID);
        // Same update-or-create path as the entity overload.
        if (mapLandSourceFill != null) { // 数据源存在
            mapLandSourceFill.setGeoJson(featureCollection);
            Layer textLayer = mapboxMap.getStyle().getLayer(LOCAL_MAP_LAND_TEXT_LAYER_ID);
            if (textLayer != null) { // TextLayer 存在，判断是否可见
                if (textLayer.getVisibility().getValue().endsWith(
                        Property.NONE)) { // 不可见 --> 可见
                    textLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
                }
            }
        } else {
            GeoJsonSource fillSource = new GeoJsonSource(LOCAL_MAP_LAND_FILL_SOURCE_ID,
                    featureCollection);
            mapboxMap.getStyle().addSource(fillSource);
            LineLayer lineLayer =
                    new LineLayer(LOCAL_MAP_LAND_LINE_LAYER_ID, LOCAL_MAP_LAND_FILL_SOURCE_ID);
            lineLayer.setProperties(
                    lineCap(Property.LINE_CAP_ROUND),
                    lineJoin(Property.LINE_JOIN_ROUND),
                    lineWidth(2f),
                    lineColor(Color.parseColor(DrawLandGlobal.USUALLY_LINE_COLOR)));
            mapboxMap.getStyle().addLayer(lineLayer);
            FillLayer fillLayer =
                    new FillLayer(LOCAL_MAP_LAND_FILL_LAYER_ID, LOCAL_MAP_LAND_FILL_SOURCE_ID);
            fillLayer.setProperties(
                    fillColor(Color.parseColor(DrawLandGlobal.USUALLY_FULL_COLOR)),
                    fillOpacity(0.3f));
            mapboxMap.getStyle().addLayer(fillLayer);

            SymbolLayer textLayer =
                    new SymbolLayer(LOCAL_MAP_LAND_TEXT_LAYER_ID, LOCAL_MAP_LAND_FILL_SOURCE_ID);
            textLayer.setProperties(
                    textField("{land_area}"),
                    textSize(15f),
                    textHaloColor(Color.BLACK),
                    textHaloWidth(2f),
                    textColor(Color.WHITE));
            mapboxMap.getStyle().addLayerAbove(textLayer, LOCAL_MAP_LAND_FILL_LAYER_ID);
        }
    }

    /**
     * 移除已完成的地块显示
     */
    public static void removeFullSourceAndLayer(MapboxMap mapboxMap) {
        // Each layer is removed before the fill source that it reads.
        mapboxMap.getStyle().removeLayer(LOCAL_MAP_LAND_LINE_LAYER_ID);
        mapboxMap.getStyle().removeSource(LOCAL_MAP_LAND_LINE_SOURCE_ID);
        mapboxMap.getStyle().removeLayer(LOCAL_MAP_LAND_TEXT_LAYER_ID);
        mapboxMap.getStyle().removeSource(LOCAL_MAP_LAND_TEXT_SOURCE_ID);
        mapboxMap.getStyle().removeLayer(LOCAL_MAP_LAND_FILL_LAYER_ID);
        mapboxMap.getStyle().removeSource(LOCAL_MAP_LAND_FILL_SOURCE_ID);
    }

}
