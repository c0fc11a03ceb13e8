package com.alviria.ctb.business.measure.walk;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.local.box.BoxStoreManager;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.collectionPoint.CollectionPointService;
import com.alviria.ctb.collectionPoint.event.WalkPointEvent;
import com.alviria.ctb.util.FarmlandHelper;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.map.BaseMapView;
import com.alviria.view.widget.dialog.HighPowerDialog;
import com.alviria.view.widget.dialog.SearchSatelliteDialog;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import io.objectbox.Box;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walk measuring: WalkLandActivity with CollectionPointService, GPS fixes fed through the
 * LocationManager, a real store and the stand-in server for the village name.
 */
@RunWith(AppTestRunner.class)
public class WalkLandJobTest {
    /** Corner A of a 100 m square (WGS84) near 张庄村; metres per degree as PolygonAreaUtil's. */
    private static final double LAT = 34.5500;
    private static final double LNG = 114.7800;
    /**
     * 100 m of latitude in degrees, about 8.98e-4; the fix helper multiplies it by a fraction of
     * the square's side.
     */
    private static final double D_LAT = 100 / 111319.49;
    /**
     * A degree of longitude shrinks with cos(latitude), so dividing by it makes an east step 100 m
     * as well; at 34.55° this gives about 1.09e-3.
     */
    private static final double D_LNG = D_LAT / Math.cos(Math.toRadians(LAT));

    /**
     * Held so tearDown can take the screen through pause, stop and destroy even when a test fails
     * midway.
     */
    private ActivityController<WalkLandActivity> mController;
    /**
     * The service is built by the test, because Robolectric records a started service but never
     * runs it.
     */
    private ServiceController<CollectionPointService> mService;
    private ShadowLocationManager mGps;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the activity is created, because the village lookup for the
        // first fix goes to it.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants the location requests would be refused and no fix would reach the
        // service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        mGps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // simulateLocation delivers fixes only to listeners of an enabled provider.
        mGps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service's statics outlive the test's service (on Android they live as long as it):
        // the location operation keeps the first instance's listener.
        setStatic("sOperation", null);
        setStatic("count", 0);
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        if (mService != null) {
            mService.destroy();
        }
        StandInServer.stop();
    }

    @Test
    public void walkAroundASquareSavesOneFieldWithItsAreaAndPoints() throws Exception {
        // When the store cannot be opened in this environment, the test returns early without
        // checking anything.
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        WalkLandActivity activity = openAndStart();
        View area = activity.findViewById(R.id.area);

        // Standing at A while the satellites are found: FOLLOW passes the third good fix on.
        fix(0, 0);
        fix(0, 0);
        fix(0, 0);
        waitForVillage();
        // A, half AB, B, half BC, C: the live area is the triangle ABC, half the square.
        fix(0, 0.5);
        fix(0, 1);
        fix(0.5, 1);
        fix(1, 1);
        // Points are written in fives; A plus the four fixes after it make the first batch of
        // five.
        waitForStoredPoints(5);
        // Triangle ABC is 5000 m²; with the screen's unit of 666.67 m² this reads 7.5, and the
        // 0.05 tolerance absorbs the projection error.
        assertEquals(7.5, Double.parseDouble(shown(area)), 0.05);
        // By now the satellite search dialog has closed, because a fix was passed on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Half CD, D, half DA, back at A: the whole square.
        fix(1, 0.5);
        fix(1, 0);
        fix(0.5, 0);
        fix(0, 0);
        // The full square, 10000 m², reads 15.0 in the same unit.
        assertEquals(15.0, Double.parseDouble(shown(area)), 0.05);

        holdEnd(activity);
        // Ending the walk shows the start button again, ready for another walk.
        assertEquals(View.VISIBLE, activity.findViewById(cn.jzvd.R.id.start_layout).getVisibility());
        // The finished field stays drawn with its label.
        GeoJsonSource drawn = (GeoJsonSource) ((BaseMapView) activity.findViewById(R.id.land_map_view))
                .getMapBoxMap().getStyle().getSource("local_map_land_fill_source");
        // Passing null returns every feature in the source; one walk must draw exactly one field.
        List<Feature> features = drawn.querySourceFeatures(null);
        assertEquals(1, features.size());
        String label = features.get(0).getStringProperty("land_area");
        assertTrue(label.endsWith("亩"));
        assertEquals(15.0, Double.parseDouble(label.replace("亩", "")), 0.05);

        // Waits for two writes that happen late: the group's totals, and the last four points
        // written when the walk ends, which bring the field to nine.
        TestHelper.waitFor(() -> onlyGroup().getArea() != null
                && FarmlandHelper.byteToLocal(farmlands().get(0)).size() == 9);
        FarmlandGroupEntity group = onlyGroup();
        assertEquals(1, group.getFarmlands().size());
        FarmlandEntity field = group.getFarmlands().get(0);
        assertEquals(1, farmlands().size());
        // The tolerances are 1%, because the area and the perimeter come from projected
        // coordinates and not from the exact 100 m steps.
        assertEquals(10000, field.getArea(), 100);
        assertEquals(400, field.getPerimeter(), 4);
        // With one field, the group's totals must equal that field's own values.
        assertEquals(field.getArea(), group.getArea(), 0);
        assertEquals(field.getPerimeter(), group.getPerimeter(), 0);
        assertEquals("2", field.getCollectionType());
        // Points are stored in the map's GCJ-02 system, so the loop below converts each WGS84 fix
        // before comparing.
        assertEquals("GCJ02", field.getCoordinateSystem());
        assertEquals("张庄村", group.getName());
        assertEquals("张庄村", field.getName());
        // Every fix, the last four (fewer than five) too, in GCJ-02 as the map shows them.
        List<Point> points = FarmlandHelper.byteToLocal(field);
        double[][] walked = {{0, 0}, {0, 0.5}, {0, 1}, {0.5, 1}, {1, 1}, {1, 0.5}, {1, 0}, {0.5, 0}, {0, 0}};
        for (int i = 0; i < walked.length; i++) {
            double[] gcj = CoordinateTransform.transformLocationFromWgs84ToGcj02(
                    LAT + walked[i][0] * D_LAT, LNG + walked[i][1] * D_LNG);
            // The tight 1e-9 tolerance requires the same transform as the service's, and the same
            // order of points.
            assertEquals(gcj[0], points.get(i).latitude(), 1e-9);
            assertEquals(gcj[1], points.get(i).longitude(), 1e-9);
        }
    }

    @Test
    public void endingAWalkWithTooFewPointsSavesNoField() throws Exception {
        // Returns early, like the first test, when the store cannot be opened.
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        WalkLandActivity activity = openAndStart();
        fix(0, 0);
        fix(0, 0);
        fix(0, 0);
        waitForVillage();
        fix(0, 1);
        // Ending after only two passed fixes, A and B, leaves too few points for a field.
        holdEnd(activity);
        // The two fixes are written to the field row; the group gets no field and no totals.
        waitForStoredPoints(2);
        // The group is checked only after late writes have had time to land, so that a write that
        // comes too late cannot make this pass by accident.
        settle();
        assertTrue(onlyGroup().getFarmlands().isEmpty());
        assertNull(onlyGroup().getArea());
    }

    @Test
    public void laterWalksJoinTheGroupAndExitsWithoutAWalkChangeNothing() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        WalkLandActivity activity = openAndStart();
        // Walks the 100 m square from A.
        walkSquare(0, 1);
        holdEnd(activity);
        TestHelper.waitFor(() -> onlyGroup().getArea() != null);

        // A second walk on the same screen: a new field in the same group (a 50 m square).
        activity.findViewById(cn.jzvd.R.id.start_layout).performClick();
        assertEquals(CollectionPointService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The same service instance receives a second start command with start id 2, as Android
        // would deliver it to a running service.
        mService.startCommand(0, 2);
        // The second start creates a new field row before any fix arrives.
        TestHelper.waitFor(() -> farmlands().size() == 2);
        // A 50 m square whose corner is 200 m north and 200 m east of A, so it does not overlap
        // the first.
        walkSquare(2, 0.5);
        holdEnd(activity);
        // An area over 11000 is reached only once the second field's 2500 m² has been added to the
        // first field's 10000.
        TestHelper.waitFor(() -> onlyGroup().getFarmlands().size() == 2 && onlyGroup().getArea() > 11000);
        // The expected values are 10000 + 2500 m² of area and 400 + 200 m of perimeter.
        assertEquals(12500, onlyGroup().getArea(), 125);
        assertEquals(600, onlyGroup().getPerimeter(), 6);

        // Back with no walk running sends the stop event again: the totals stay.
        activity.onBackPressed();
        // Gives any late write from the repeated stop event a chance to change the totals before
        // they are checked.
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(2, onlyGroup().getFarmlands().size());
        assertEquals(12500, onlyGroup().getArea(), 125);
        assertEquals(600, onlyGroup().getPerimeter(), 6);
    }

    /** A point the service sends before the screen's map has loaded breaks nothing. */
    @Test
    public void pointBeforeTheMapLoads() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // Only create() runs, so the map has not loaded when the event arrives.
        mController = Robolectric.buildActivity(WalkLandActivity.class).create();
        WalkPointEvent walk = new WalkPointEvent();
        // Point.fromLngLat takes longitude first; these are the square's four corners in WGS84.
        walk.setLatLngs(Arrays.asList(Point.fromLngLat(LNG, LAT), Point.fromLngLat(LNG + D_LNG, LAT),
                Point.fromLngLat(LNG + D_LNG, LAT + D_LAT), Point.fromLngLat(LNG, LAT + D_LAT)));
        EventBusUtil.sendEvent(new Event<>(100031, walk));
        // The bus catches what a subscriber throws and logs it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            // Any subscriber exception would show up as an error-level log under the bus's tag, so
            // every entry must stay below ERROR.
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }

    /** After a walk, a new screen with a new service (the old one gone) collects its own points. */
    @Test
    public void aNewServiceCollectsTheNextWalk() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // A walk ended with no fixes, so that the old service exists and then goes away.
        holdEnd(openAndStart());
        mController.pause().stop().destroy();
        mService.destroy();
        // The power warning was confirmed today, so the new screen starts collecting as it opens.
        mController = Robolectric.buildActivity(WalkLandActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        mService = Robolectric.buildService(CollectionPointService.class, started).create().startCommand(0, 1);
        // The new service's start creates the second field row.
        TestHelper.waitFor(() -> farmlands().size() == 2);
        fix(2, 2);
        fix(2, 2);
        fix(2, 2);
        fix(2, 3);
        fix(3, 3);
        fix(3, 2);
        fix(2, 2);
        // Five points show that the new service's listener gets fixes: the third fix at (2,2),
        // then the next four corners of a 100 m square.
        waitForStoredPoints(5);
    }

    /** Opens the walk screen, taps start, confirms the power warning and brings up the service. */
    private WalkLandActivity openAndStart() throws Exception {
        // setup() runs create, start and resume; idling the looper lets posted work, such as the
        // map's loading, finish before the tap.
        mController = Robolectric.buildActivity(WalkLandActivity.class).setup();
        ShadowLooper.idleMainLooper();
        WalkLandActivity activity = mController.get();
        activity.findViewById(cn.jzvd.R.id.start_layout).performClick();
        Dialog power = ShadowDialog.getLatestDialog();
        assertTrue(power instanceof HighPowerDialog);
        power.findViewById(com.alviria.view.R.id.dialog_confirm).performClick();
        // Confirming the power warning replaces it with the satellite search dialog and shows the
        // end button.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchSatelliteDialog);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.end_layout).getVisibility());
        // ShouHuEnv started the service; bring it up as Android would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        mService = Robolectric.buildService(CollectionPointService.class, started).create().startCommand(0, 1);
        // The service creates the walk's field row when it starts; waiting for it keeps fixes from
        // arriving before there is a row to store them.
        TestHelper.waitFor(() -> farmlands().size() == 1);
        return activity;
    }

    /** Three fixes at the corner (the satellite search), then the corners of a square and back. */
    private void walkSquare(double corner, double side) throws Exception {
        // Three equal fixes at the starting corner, of which FOLLOW passes only the third.
        fix(corner, corner);
        fix(corner, corner);
        fix(corner, corner);
        waitForVillage();
        fix(corner, corner + side);
        fix(corner + side, corner + side);
        fix(corner + side, corner);
        fix(corner, corner);
        // The starting corner plus four more fixes make exactly one batch of five.
        waitForStoredPoints(5);
    }

    /**
     * The village name of the first fix reaches the group and the field. Like the save of every
     * fifth fix below, it is awaited before the walk goes on (on a phone the fixes are 1 s apart).
     */
    private static void waitForVillage() throws Exception {
        // Both names are required, because the group and the field are written separately.
        TestHelper.waitFor(() -> "张庄村".equals(onlyGroup().getVillageName())
                && "张庄村".equals(newestField().getVillageName()));
    }

    private static void waitForStoredPoints(int count) throws Exception {
        // The row is polled until it holds exactly count decoded points; it is not enough to
        // exceed count.
        TestHelper.waitFor(() -> FarmlandHelper.byteToLocal(newestField()).size() == count);
    }

    /** A good GPS fix (accuracy 5 m, 12 satellites), the given parts of the square from A. */
    private void fix(double north, double east) {
        // Advancing the clock a second first keeps the fixes at the operation's one-second
        // spacing, as they would be on a phone.
        TestHelper.idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT + north * D_LAT);
        location.setLongitude(LNG + east * D_LNG);
        // 5 m of accuracy and 12 satellites meet FOLLOW's limits of under 35 m and more than 10.
        location.setAccuracy(5f);
        // The times come from the clocks the test advances, so each fix is newer than the one
        // before.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 12);
        location.setExtras(extras);
        mGps.simulateLocation(location);
        // Runs the listener callbacks that the simulated location posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Holds the end button for 1.5 s. */
    private void holdEnd(WalkLandActivity activity) {
        View end = activity.findViewById(R.id.end_layout);
        long now = SystemClock.uptimeMillis();
        // Both events use the same down time; the up event is stamped 1.5 s later to match the
        // held interval.
        end.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The clock runs before the up event, so a hold callback timed within that interval has
        // fired by then.
        TestHelper.idle(1500);
        end.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The number a CustomNumberView shows, read from its digit images. */
    private static String shown(View numberView) {
        ViewGroup digits = (ViewGroup) numberView;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            View child = digits.getChildAt(i);
            if (child instanceof ImageView) {
                // Each digit image is identified by the resource it was inflated from; an entry
                // name ending in 5 adds the digit 5.
                int res = shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId();
                String name = numberView.getResources().getResourceEntryName(res);
                text.append(name.charAt(name.length() - 1));
            } else {
                // Any child that is not an image is taken as the decimal point.
                text.append('.');
            }
        }
        return text.toString();
    }

    /** Lets late store writes and events arrive. */
    private static void settle() throws Exception {
        // Thirty rounds of idling the looper, with a 10 ms sleep each, give work off the main
        // thread about 300 ms to post its results.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static FarmlandGroupEntity onlyGroup() {
        List<FarmlandGroupEntity> groups = box(FarmlandGroupEntity.class).getAll();
        // Every call also asserts that no second group has been created.
        assertEquals(1, groups.size());
        return groups.get(0);
    }

    private static FarmlandEntity newestField() {
        List<FarmlandEntity> fields = farmlands();
        // The last row returned by getAll is taken as the row of the walk started most recently.
        return fields.get(fields.size() - 1);
    }

    private static List<FarmlandEntity> farmlands() {
        return box(FarmlandEntity.class).getAll();
    }

    private static <T> Box<T> box(Class<T> type) {
        return BoxStoreManager.getInstance().getBoxStore().boxFor(type);
    }

    private static void setStatic(String name, Object value) throws Exception {
        // The fields are private statics, so they are reached through reflection; a renamed field
        // fails here with NoSuchFieldException.
        Field field = CollectionPointService.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
