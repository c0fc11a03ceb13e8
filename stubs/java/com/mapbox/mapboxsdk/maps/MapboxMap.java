/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map behind a MapView: camera, style, listeners and hit-testing. Styles load later on the main
 * looper; camera changes apply at once and then call every camera move listener.
 */
public final class MapboxMap {
    /**
     * How far (px) from a point feature a query still hits it: about the size of a drawn icon.
     */
    private static final double HIT_RADIUS = 24;
    /**
     * In this stub, markers, polygons and polylines are kept only in lists that nothing draws or
     * hit-tests, and queries find only GeoJSON features, placed by the camera in Java; the SDK
     * draws annotations and answers queries from what its native renderer drew.
     */
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 25.5;

    private final MapView mapView;
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double maxZoom = MAX_ZOOM;

    /**
     * The loaded style, and the one asked for by the latest setStyle until it has loaded.
     */
    private Style style;
    private Style loadingStyle;

    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    /**
     * The long click listeners are only stored: no touch in this stub calls them, whereas the SDK
     * calls them on a long press of the map.
     */
    private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new ArrayList<>();
    /**
     * The polygon, polyline and marker click listeners are only kept; no tap here reaches them,
     * while the SDK calls them when a tap lands on such an annotation.
     */
    private OnPolygonClickListener polygonClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMarkerClickListener markerClickListener;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(mapView, this);
    }

    /**
     * Loads a new, empty style. Nothing is fetched, so any url (null or empty too) will do. The
     * callback runs later on the main looper; a newer setStyle before then replaces this one and its
     * callback is not called.
     */
    public void setStyle(String url, final Style.OnStyleLoaded callback) {
        final Style newStyle = new Style(url);
        loadingStyle = newStyle;
        mapView.postToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (loadingStyle != newStyle) {
                    return;
                }
                loadingStyle = null;
                style = newStyle;
                if (callback != null) {
                    callback.onStyleLoaded(newStyle);
                }
            }
        });
    }

    /**
     * The loaded style, or null before the first one has loaded and while a new one is loading.
     */
    @Nullable
    public Style getStyle() {
        return loadingStyle != null ? null : style;
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        setCamera(update.getCameraPosition(this));
    }

    /**
     * The stand-in draws no frames, so the animation ends at once.
     */
    public void animateCamera(@NonNull CameraUpdate update, int durationMs) {
        setCamera(update.getCameraPosition(this));
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = Math.max(MIN_ZOOM, Math.min(maxZoom, MAX_ZOOM));
        if (cameraPosition.zoom > this.maxZoom) {
            cameraPosition = new CameraPosition(cameraPosition.target, this.maxZoom,
                    cameraPosition.tilt, cameraPosition.bearing);
        }
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @NonNull
    public Projection getProjection() {
        return projection;
    }

    /**
     * The camera that shows the bounds inside the map view minus the padding (left, top, right,
     * bottom in px), keeping the current tilt and bearing.
     */
    @NonNull
    public CameraPosition getCameraForLatLngBounds(@NonNull LatLngBounds bounds, @NonNull int[] padding) {
        int[] size = mapView.mapSize();
        double width = size[0] - padding[0] - padding[2];
        double height = size[1] - padding[1] - padding[3];
        double west = Projection.lngToX(bounds.getLonWest());
        double east = Projection.lngToX(bounds.getLonEast());
        double north = Projection.latToY(bounds.getLatNorth());
        double south = Projection.latToY(bounds.getLatSouth());
        // Size of the box in px at zoom 0; each zoom level doubles it.
        double spanX = (east - west) * Projection.TILE_SIZE;
        double spanY = (south - north) * Projection.TILE_SIZE;
        double zoom;
        if (spanX <= 0 && spanY <= 0) {
            zoom = maxZoom;
        } else {
            double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE,
                    spanY > 0 ? height / spanY : Double.MAX_VALUE);
            zoom = scale > 0 ? Math.log(scale) / Math.log(2) : MIN_ZOOM;
        }
        zoom = clampZoom(zoom);
        // Centre the box in the padded area rather than in the whole view.
        double worldSize = Projection.worldSize(zoom);
        double centerX = (west + east) / 2 - (padding[0] - padding[2]) / 2.0 / worldSize;
        double centerY = (north + south) / 2 - (padding[1] - padding[3]) / 2.0 / worldSize;
        return new CameraPosition(new LatLng(Projection.yToLat(centerY), Projection.xToLng(centerX)),
                zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void addOnCameraMoveListener(@NonNull OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void setOnPolygonClickListener(@Nullable OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnPolylineClickListener(@Nullable OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The features of the given layers (all layers when none is named) found at a point of the map
     * view, nearest first. Only GeoJSON sources hold features: a point or line within 24 px of the
     * screen point is hit, a polygon when the point lies inside it. Hidden layers and layers outside
     * their zoom range are skipped. The features come back with their properties.
     */
    @NonNull
    public List<Feature> queryRenderedFeatures(@NonNull final PointF coordinates, @Nullable String... layerIds) {
        List<Hit> hits = new ArrayList<>();
        for (GeoJsonSource source : queriedSources(layerIds)) {
            // Every feature of the source is tested, because no layer filter is applied here,
            // unlike the SDK, which returns only features that its layers actually rendered.
            for (Feature feature : source.querySourceFeatures(null)) {
                double distance = distance(feature.geometry(), coordinates);
                if (distance <= HIT_RADIUS) {
                    hits.add(new Hit(feature, distance));
                }
            }
        }
        // A stable sort, so equally near features keep the top layer first.
        Collections.sort(hits, new Comparator<Hit>() {
            @Override
            public int compare(Hit a, Hit b) {
                return Double.compare(a.distance, b.distance);
            }
        });
        List<Feature> result = new ArrayList<>();
        for (Hit hit : hits) {
            result.add(hit.feature);
        }
        return result;
    }

    /**
     * The features of the given layers with a vertex inside the rect (or, for a polygon, covering its
     * centre).
     */
    @NonNull
    public List<Feature> queryRenderedFeatures(@NonNull RectF coordinates, @Nullable String... layerIds) {
        // Only vertices are tested, so a line or polygon edge that crosses the rect with no vertex
        // inside it is left out here, while the SDK returns rendered features that intersect the
        // box.
        List<Feature> result = new ArrayList<>();
        PointF center = new PointF(coordinates.centerX(), coordinates.centerY());
        for (GeoJsonSource source : queriedSources(layerIds)) {
            for (Feature feature : source.querySourceFeatures(null)) {
                if (anyVertexInside(feature.geometry(), coordinates)
                        || distance(feature.geometry(), center) == 0) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    public Marker addMarker(@NonNull MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    public void removeMarker(@NonNull Marker marker) {
        markers.remove(marker);
    }

    public Polygon addPolygon(@NonNull PolygonOptions polygonOptions) {
        Polygon polygon = polygonOptions.getPolygon();
        polygons.add(polygon);
        return polygon;
    }

    public void removePolygon(@NonNull Polygon polygon) {
        polygons.remove(polygon);
    }

    public Polyline addPolyline(@NonNull PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(@NonNull Polyline polyline) {
        polylines.remove(polyline);
    }

    /**
     * A tap on the map view at a screen point: the click listeners in turn until one consumes it.
     */
    boolean notifyMapClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(latLng)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a camera: a null target or a -1 zoom, tilt or bearing keeps the current value; the zoom
     * is kept within the zoom range. Then every camera move listener is called.
     */
    private void setCamera(CameraPosition position) {
        // Tilt and bearing are taken as given, so a tilt above 60 stays here, whereas the SDK
        // limits tilt to 0 to 60 degrees.
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        double zoom = position.zoom != -1 ? clampZoom(position.zoom) : cameraPosition.zoom;
        double tilt = position.tilt != -1 ? position.tilt : cameraPosition.tilt;
        double bearing = position.bearing != -1 ? position.bearing : cameraPosition.bearing;
        cameraPosition = new CameraPosition(new LatLng(target.getLatitude(), target.getLongitude()),
                zoom, tilt, bearing);
        // Only the move listeners are called, once per change; the SDK also reports the start of a
        // move and the camera going idle, and it calls the move listeners on each frame of an
        // animation.
        for (OnCameraMoveListener listener : new ArrayList<>(cameraMoveListeners)) {
            listener.onCameraMove();
        }
    }

    private double clampZoom(double zoom) {
        return Math.max(MIN_ZOOM, Math.min(maxZoom, zoom));
    }

    /**
     * GeoJSON sources of the visible queried layers, top layer first.
     */
    private List<GeoJsonSource> queriedSources(String[] layerIds) {
        List<GeoJsonSource> sources = new ArrayList<>();
        Style current = getStyle();
        if (current == null) {
            return sources;
        }
        List<String> wanted = layerIds == null ? Collections.<String>emptyList() : Arrays.asList(layerIds);
        List<Layer> layers = current.layers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (!wanted.isEmpty() && !wanted.contains(layer.getId())) {
                continue;
            }
            if (Property.NONE.equals(layer.getVisibility().getValue())
                    || cameraPosition.zoom < layer.getMinZoom() || cameraPosition.zoom >= layer.getMaxZoom()) {
                continue;
            }
            Source source = layer.getSourceId() == null ? null : current.getSource(layer.getSourceId());
            if (source instanceof GeoJsonSource) {
                sources.add((GeoJsonSource) source);
            }
        }
        return sources;
    }

    /**
     * Screen distance (px) from a point to a geometry; 0 inside a polygon, infinite outside it.
     */
    private double distance(Geometry geometry, PointF point) {
        double best = Double.POSITIVE_INFINITY;
        if (geometry instanceof Point) {
            PointF p = screen((Point) geometry);
            best = Math.hypot(p.x - point.x, p.y - point.y);
        } else if (geometry instanceof MultiPoint) {
            for (Point vertex : ((MultiPoint) geometry).coordinates()) {
                best = Math.min(best, distance(vertex, point));
            }
        } else if (geometry instanceof LineString) {
            best = lineDistance(((LineString) geometry).coordinates(), point);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                best = Math.min(best, lineDistance(line, point));
            }
        } else if (geometry instanceof com.mapbox.geojson.Polygon) {
            best = polygonDistance(((com.mapbox.geojson.Polygon) geometry).coordinates(), point);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> rings : ((MultiPolygon) geometry).coordinates()) {
                best = Math.min(best, polygonDistance(rings, point));
            }
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) geometry).geometries()) {
                best = Math.min(best, distance(part, point));
            }
        }
        return best;
    }

    private double lineDistance(List<Point> line, PointF point) {
        if (line.size() == 1) {
            return distance(line.get(0), point);
        }
        double best = Double.POSITIVE_INFINITY;
        for (int i = 0; i + 1 < line.size(); i++) {
            PointF a = screen(line.get(i));
            PointF b = screen(line.get(i + 1));
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0
                    : Math.max(0, Math.min(1, ((point.x - a.x) * dx + (point.y - a.y) * dy) / lengthSquared));
            best = Math.min(best, Math.hypot(a.x + t * dx - point.x, a.y + t * dy - point.y));
        }
        return best;
    }

    /**
     * 0 when the point is inside the outer ring and in no hole, otherwise infinite.
     */
    private double polygonDistance(List<List<Point>> rings, PointF point) {
        if (rings.isEmpty() || !insideRing(rings.get(0), point)) {
            return Double.POSITIVE_INFINITY;
        }
        for (int i = 1; i < rings.size(); i++) {
            if (insideRing(rings.get(i), point)) {
                return Double.POSITIVE_INFINITY;
            }
        }
        return 0;
    }

    private boolean insideRing(List<Point> ring, PointF point) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            PointF a = screen(ring.get(i));
            PointF b = screen(ring.get(j));
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    private boolean anyVertexInside(Geometry geometry, RectF rect) {
        List<Point> vertices = new ArrayList<>();
        collectVertices(geometry, vertices);
        for (Point vertex : vertices) {
            PointF p = screen(vertex);
            if (rect.contains(p.x, p.y)) {
                return true;
            }
        }
        return false;
    }

    private void collectVertices(Geometry geometry, List<Point> vertices) {
        if (geometry instanceof Point) {
            vertices.add((Point) geometry);
        } else if (geometry instanceof MultiPoint) {
            vertices.addAll(((MultiPoint) geometry).coordinates());
        } else if (geometry instanceof LineString) {
            vertices.addAll(((LineString) geometry).coordinates());
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                vertices.addAll(line);
            }
        } else if (geometry instanceof com.mapbox.geojson.Polygon) {
            for (List<Point> ring : ((com.mapbox.geojson.Polygon) geometry).coordinates()) {
                vertices.addAll(ring);
            }
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> rings : ((MultiPolygon) geometry).coordinates()) {
                for (List<Point> ring : rings) {
                    vertices.addAll(ring);
                }
            }
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) geometry).geometries()) {
                collectVertices(part, vertices);
            }
        }
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private static final class Hit {
        final Feature feature;
        final double distance;

        Hit(Feature feature, double distance) {
            this.feature = feature;
            this.distance = distance;
        }
    }

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(@NonNull LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(@NonNull Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(@NonNull Polyline polyline);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }
}
