/*
 * Drives the farmland drawing view inside a Robolectric activity the way a user would. Each corner
 * is converted to GCJ-02, the map is centred there at zoom 18, addPoint is called and the main
 * looper is drained so the map updates. The tests then read back the outline's state, its area and
 * perimeter, the labels in the map's GeoJSON sources and the outline colour held by the line
 * layer. setUp must let the map's async callback run before any test touches map.
 */
package com.alviria.map.farmland;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alviria.AppTestRunner;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Drawing a parcel as the user does: move the map until the crosshair sits on a corner, tap add,
 * and close on the first corner.
 */
@RunWith(AppTestRunner.class)
public class DrawFarmlandViewTest {
    // Corners (WGS84) of a 0.0009° (about 100 m) by 0.001° (about 96 m at 30°N) rectangle.
    private static final double[][] RECTANGLE = {{30.0, 114.0}, {30.0009, 114.0}, {30.0009, 114.001}, {30.0, 114.001}};

    private ActivityController<Activity> controller;
    private DrawFarmlandView view;
    private MapboxMap map;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        view = new DrawFarmlandView(controller.get());
        controller.get().setContentView(view);
        // getMapAsync fills map only once the main looper runs; the idle call below makes that
        // happen before label or lineColor can use it.
        view.getMapView().getMapAsync(mapboxMap -> map = mapboxMap);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        view.onDestroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void drawnRectangleClosesAndReportsAreaAndPerimeter() {
        // With no stored choice the map takes the GCJ02 (HD) layer, which shows each corner at its
        // GCJ-02 position: that is where the user puts the crosshair.
        assertEquals("GCJ02", SharePreferenceUtils.getInstance().getString("current_coordinate_system"));
        for (double[] corner : RECTANGLE) {
            addPointAt(corner);
        }
        // Four distinct corners leave the outline open, and an open outline reports zero area.
        assertFalse(view.getDrawingFarmland().isClose());
        assertEquals(0, view.getArea(), 0);
        // Tapping the first corner again is what closes it; that closing copy is the fifth entry
        // in the polygon.
        addPointAt(RECTANGLE[0]);
        assertTrue(view.getDrawingFarmland().isClose());
        assertEquals(5, view.getDrawingFarmland().getLandPolygon().size());

        // On the sphere of radius 6378137 m the sides are 100.19 m and 96.40 m. The area comes from
        // the true (WGS84) corners; the live lengths are measured on the GCJ-02 points, which the
        // offset stretches by up to about 0.3%.
        double metresPerDegree = 6378137 * Math.PI / 180;
        double north = 0.0009 * metresPerDegree;
        // The east side is measured at the rectangle's mid-latitude, 30.00045°, where the cosine
        // is about 0.866, giving about 96.40 m against 100.19 m north.
        double east = 0.001 * metresPerDegree * Math.cos(Math.toRadians(30.00045));
        // 0.0015 turns square metres into mu (1/666.67): 100.19 × 96.40 ≈ 9658.6 m², about 14.488
        // mu, checked to 0.01 mu.
        assertEquals(north * east * 0.0015, view.getArea(), 0.01);
        // The 1 m tolerance covers the slight stretch of the GCJ-02 points the perimeter is
        // measured on.
        assertEquals(2 * (north + east), view.getPerimeter(), 1.0);
        // What the map shows: the area label, and the first side's length label.
        assertEquals(NumberFormatUtil.pointTwo(view.getArea()) + "亩", label("land_area_source", 0, "land_area"));
        // The first side runs north from the first corner, so its label, with the metre suffix
        // stripped, should read about 100.19; 0.4 m covers the roughly 0.3 m GCJ-02 stretch.
        assertEquals(north, Double.parseDouble(label("text_source", 0, "distance").replace("米", "")), 0.4);
    }

    @Test
    public void repeatedPointIsRefusedAndCrossingOutlineIsRed() {
        addPointAt(RECTANGLE[0]);
        addPointAt(RECTANGLE[0]);
        // Placing the same corner twice leaves one point, so a duplicate add is ignored rather
        // than stored.
        assertEquals(1, view.getDrawingFarmland().getLandPolygon().size());

        // A bow tie: its two diagonals cross, before and after closing.
        addPointAt(RECTANGLE[2]);
        // Three points give two adjacent sides, which cannot cross, so the outline keeps its
        // normal colour.
        addPointAt(RECTANGLE[1]);
        assertEquals(Color.parseColor("#ffd24c"), lineColor());
        addPointAt(RECTANGLE[3]);
        // The fourth point adds a side from corner 1 to corner 3 that crosses the side from corner
        // 0 to corner 2, so the outline turns red.
        assertEquals(Color.parseColor("#f44336"), lineColor());
        addPointAt(RECTANGLE[0]);
        assertTrue(view.getDrawingFarmland().isClose());
        // Closing adds the side back to corner 0 without removing the crossing, so the outline
        // stays red.
        assertEquals(Color.parseColor("#f44336"), lineColor());
    }

    @Test
    public void vertexOverlayWithNoPointsDrawsNothing() {
        LandView overlay = new LandView(controller.get());
        // An empty point list with -1 as the last argument; the test only requires draw to finish
        // without throwing.
        overlay.setData(false, new ArrayList<>(), -1);
        overlay.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    private void addPointAt(double[] wgs84) {
        // addPoint takes the map centre, so centring on the converted corner is how a point is
        // placed; idling the looper lets the view's posted map updates run before the next step
        // reads them.
        double[] gcj = CoordinateTransform.transformLocationFromWgs84ToGcj02(wgs84[0], wgs84[1]);
        view.setCenter(new LatLng(gcj[0], gcj[1]), 18);
        view.addPoint();
        ShadowLooper.idleMainLooper();
    }

    private String label(String sourceId, int index, String property) {
        // Features are read by index, so index 0 is the first feature the view put into that
        // source.
        GeoJsonSource source = (GeoJsonSource) map.getStyle().getSource(sourceId);
        return source.querySourceFeatures(null).get(index).getStringProperty(property);
    }

    /**
     * The outline's colour. The stand-in renders nothing, so it is read from the layer.
     */
    @SuppressWarnings("unchecked")
    private int lineColor() {
        Layer layer = map.getStyle().getLayer("line_layer");
        try {
            // Layer keeps its properties in a private map, so reflection reads the last line-color
            // set on it; a renamed field surfaces as an AssertionError, not a silent pass.
            Field properties = Layer.class.getDeclaredField("properties");
            properties.setAccessible(true);
            return (Integer) ((Map<String, PropertyValue<?>>) properties.get(layer)).get("line-color").getValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
