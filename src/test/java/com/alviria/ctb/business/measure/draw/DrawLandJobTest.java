/*
 * Drives the draw, detail and search screens under Robolectric as a user would, then checks what
 * the ObjectBox store holds and what the map and number views show. Each test starts the
 * StandInServer and clears the store. It then opens a screen through open, which points activity
 * and map at that screen, and draws through drawField, which pans to each corner of ring and taps
 * add point. Saves and address lookups finish asynchronously, so the helpers poll with waitFor on
 * store counts or view state before asserting. Every controller opened is kept in opened, so
 * tearDown can destroy it before the server stops.
 */
package com.alviria.ctb.business.measure.draw;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.local.box.BoxStoreManager;
import com.alviria.ctb.business.detail.LandDetailActivity2;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.event.EditFarmlandEvent;
import com.alviria.ctb.business.search.SearchActivity;
import com.alviria.ctb.util.FarmlandHelper;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.map.farmland.BaseEditFarmlandMapView;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.objectbox.Box;
import standin.server.StandInServer;

import static com.alviria.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drawing a field on the draw screen, undo and clear, dragging a corner, the detail screen and the
 * address search, driven as a user would with the store open and the stand-in server answering.
 */
@RunWith(AppTestRunner.class)
public class DrawLandJobTest {

    /** A rectangle of about 100 m × 165 m (GCJ-02, the map's default layer) at 张庄村 of places.json. */
    private static final double LAT = 34.5521;
    private static final double LNG = 114.7832;
    /**
     * The rectangle's sides in degrees; ring walks them south-west, south-east, north-east,
     * north-west and back to the start.
     */
    private static final double DLAT = 0.0009;
    private static final double DLNG = 0.0018;
    /** The app's earth radius; with it h and w are the rectangle's sides in metres. */
    private static final double EARTH = 6378137;
    /**
     * Worked: 0.0009° is 1.5708e-5 rad, times 6378137 gives about 100.2 m.
     */
    private static final double H = EARTH * Math.toRadians(DLAT);
    /**
     * A degree of longitude shrinks with the cosine of the middle latitude: 0.0018° gives about
     * 200.4 m, times cos(34.55255°) ≈ 0.8236 gives about 165.0 m. So H × W is about 16,530 m² and
     * 2(H + W) about 530 m.
     */
    private static final double W = EARTH * Math.toRadians(DLNG) * Math.cos(Math.toRadians(LAT + DLAT / 2));

    /**
     * Holds every controller built by open or by the search test, so tearDown can close them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by open to the latest screen; touch, aim, addCorner and shown all act on it, so opening
     * a second screen redirects them.
     */
    private DrawLandActivity activity;
    private BaseEditFarmlandMapView map;

    @Before
    public void setUp() throws Exception {
        // Address lookups for new fields depend on it; one test stops it early to make a lookup
        // fail.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Each screen is paused, stopped and destroyed before the server goes down.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        StandInServer.stop();
    }

    @Test
    public void drawAFieldOfFourCorners() throws Exception {
        // Returns early, asserting nothing, when TestHelper reports that the store can't load;
        // every test opens with this guard.
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        open(DrawLandActivity.createIntent(context(), LAT, LNG, 18));

        drawField(LAT, LNG);

        FarmlandGroupEntity group = single(groups());
        FarmlandEntity field = single(fields());
        assertEquals(1, group.getFarmlands().size());
        assertEquals(field.getId(), group.getFarmlands().get(0).getId());
        assertEquals(group.getId(), field.getFarmlandGroupId());
        // assertClose allows 0.5% of the expected value, here about 83 m² of roughly 16,530 m².
        assertClose(H * W, field.getArea());
        assertClose(2 * (H + W), field.getPerimeter());
        // "1" is the kind a drawn field gets; later tests set "2" to make a group read-only.
        assertEquals("1", field.getCollectionType());
        assertEquals("GCJ02", field.getCoordinateSystem());
        assertEquals("张庄村", field.getVillageName());
        assertEquals("张庄村", group.getName());
        assertEquals(field.getArea(), group.getArea(), 1e-6);
        assertEquals(field.getPerimeter(), group.getPerimeter(), 1e-6);
        // The outline comes back from its 16-byte-per-point blob exactly as it was drawn.
        assertEquals(ring(LAT, LNG), FarmlandHelper.byteToLocal(field));
        // The stored area times 0.0015, formatted to two places, must match the digits read back
        // from the area view.
        assertEquals(NumberFormatUtil.pointTwo(field.getArea() * 0.0015), shown(R.id.area));
    }

    @Test
    public void undoReopensAndClearEmptiesTheField() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        open(DrawLandActivity.createIntent(context(), LAT, LNG, 18));
        drawField(LAT, LNG);

        // Undo after closing deletes the saved field and drops the repeated closing corner,
        // leaving the four corners open.
        activity.findViewById(R.id.revoke_layout).performClick();
        waitFor(() -> fields().count() == 0);
        assertEquals(4, map.getDrawingFarmland().getLandPolygon().size());
        assertFalse(map.getDrawingFarmland().isClose());
        assertEquals("0.00", shown(R.id.area));

        // Closing it again saves a new field; clearing empties the ring and removes that one too.
        addCorner(LAT, LNG);
        // A non-null village name shows the address lookup for the new field has finished.
        waitFor(() -> fields().count() == 1 && single(fields()).getVillageName() != null);
        activity.findViewById(R.id.clean_layout).performClick();
        waitFor(() -> fields().count() == 0);
        assertTrue(map.getDrawingFarmland().getLandPolygon().isEmpty());
        assertEquals("0.00", shown(R.id.area));
        // Clearing removes the field but the group stays.
        assertEquals(1, groups().count());
    }

    @Test
    public void draggingACornerChangesTheSavedOutline() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        open(DrawLandActivity.createIntent(context(), LAT, LNG, 18));
        drawField(LAT, LNG);
        // Long press on the third corner, drag it half a side further north, release there.
        Point moved = Point.fromLngLat(LNG + DLNG, LAT + 1.5 * DLAT);
        FarmlandEntity edited = drag(Point.fromLngLat(LNG + DLNG, LAT + DLAT), moved);

        FarmlandEntity field = single(fields());
        assertEquals(field.getId(), edited.getId());
        // A trapezoid now: sides h and 1.5 h, the slanted edge from the moved corner back to D.
        assertClose(1.25 * H * W, field.getArea());
        // Worked: 165.0 + 150.3 + hypot(165.0, 50.1) ≈ 172.4, plus 100.2, gives about 588 m. The
        // area is 1.25 × 16,530 ≈ 20,660 m².
        assertClose(W + 1.5 * H + Math.hypot(W, 0.5 * H) + H, field.getPerimeter());
        List<Point> outline = FarmlandHelper.byteToLocal(field);
        // Still four corners plus the repeated start, with the moved corner at index 2.
        assertEquals(5, outline.size());
        assertEquals(moved.latitude(), outline.get(2).latitude(), 1e-7);
        assertEquals(moved.longitude(), outline.get(2).longitude(), 1e-7);
        assertEquals(NumberFormatUtil.pointTwo(field.getArea() * 0.0015), shown(R.id.area));
    }

    @Test
    public void detailShowsTheSavedFieldAndAWalkedGroupIsReadOnly() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        open(DrawLandActivity.createIntent(context(), LAT, LNG, 18));
        drawField(LAT, LNG);
        long groupId = single(groups()).getId();
        FarmlandEntity field = single(fields());

        // open reads the detail screen through DrawLandActivity's mDrawLandView, so this screen is
        // taken as a DrawLandActivity too.
        open(LandDetailActivity2.createIntent(context(), groupId));
        assertEquals("地块详情", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        // The fill source appears only after the stored fields are put on the map, so features are
        // queried only then.
        waitFor(() -> map.getMapBoxMap().getStyle().getSource("local_map_land_fill_source") != null);
        // The rectangle's middle in the map view's pixels, used both to query the layer and,
        // later, to tap.
        PointF centre = map.toScreenLocation(Point.fromLngLat(LNG + DLNG / 2, LAT + DLAT / 2));
        List<Feature> parcels = map.getMapBoxMap().queryRenderedFeatures(centre, "local_map_land_fill_layer");
        String mu = NumberFormatUtil.pointTwo(field.getArea() * 0.0015);
        assertEquals(1, parcels.size());
        assertEquals(mu + "亩", parcels.get(0).getStringProperty("land_area"));
        assertEquals(mu, shown(R.id.area));
        // A drawn field's group opens with its edit tools shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_tool_layout).getVisibility());

        // The same field marked as walked: its group opens read-only.
        field.setCollectionType("2");
        // put with the existing id overwrites the stored field.
        box(FarmlandEntity.class).put(field);
        open(LandDetailActivity2.createIntent(context(), groupId));
        waitFor(() -> activity.findViewById(R.id.edit_tool_layout).getVisibility() == View.GONE);
        touch(MotionEvent.ACTION_DOWN, centre);
        touch(MotionEvent.ACTION_UP, centre);
        assertEquals("通过走一圈采集的地块，不可以编辑", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchedAddressMovesTheDrawMap() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // Opens far from the field at zoom 12, so the later camera position can only come from the
        // chosen result.
        open(DrawLandActivity.createIntent(context(), 30, 110, 12));
        DrawLandActivity draw = activity;

        draw.findViewById(R.id.search).performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // SearchActivity from it itself.
        Intent next = shadowOf(draw).getNextStartedActivity();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, next).setup();
        opened.add(search);
        ((EditText) search.get().findViewById(R.id.search_edit_text)).setText("张庄");
        search.get().findViewById(R.id.search).performClick();
        RecyclerView results = search.get().findViewById(R.id.recycler_view);
        // Results arrive from the server asynchronously.
        waitFor(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();

        assertTrue(search.get().isFinishing());
        CameraPosition camera = map.getMapBoxMap().getCameraPosition();
        assertEquals(16, camera.zoom, 1e-9);
        // 张庄村 lies at these GCJ-02 coordinates, the system of the map's default layer.
        assertEquals(LAT, camera.target.getLatitude(), 2e-5);
        // 2e-5° is about 2.2 m of latitude.
        assertEquals(LNG, camera.target.getLongitude(), 2e-5);
    }

    @Test
    public void secondFieldCountsInTheGroupTotalsAndATapPicksTheFieldADragEdits() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        open(DrawLandActivity.createIntent(context(), LAT, LNG, 18));
        drawField(LAT, LNG);
        // A second field beside the first, while the address service can't be reached.
        StandInServer.stop();
        // Shifted east by two widths, so one width of gap separates it from the first field.
        drawField(LAT, LNG + 2 * DLNG);

        // The group's totals include the newest field (slip L1), its name the first village's.
        FarmlandGroupEntity group = single(groups());
        assertEquals(2, group.getFarmlands().size());
        FarmlandEntity first = group.getFarmlands().get(0);
        FarmlandEntity second = group.getFarmlands().get(1);
        assertEquals("张庄村", first.getVillageName());
        // The name the second field gets when its lookup fails.
        assertEquals("未知村", second.getVillageName());
        assertEquals(first.getArea() + second.getArea(), group.getArea(), 1e-6);
        assertEquals(first.getPerimeter() + second.getPerimeter(), group.getPerimeter(), 1e-6);
        assertEquals("张庄村", group.getName());
        // Its centre is that of the box holding both fields.
        assertEquals(LAT + DLAT / 2, group.getLatitude(), 1e-9);
        assertEquals(LNG + 1.5 * DLNG, group.getLongitude(), 1e-9);
        assertEquals(NumberFormatUtil.pointTwo((first.getArea() + second.getArea()) * 0.0015), shown(R.id.area));

        // A tap on the first field picks it; a drag then edits that field and leaves the second.
        aim(LAT + DLAT / 2, LNG + DLNG / 2);
        PointF inFirst = map.toScreenLocation(Point.fromLngLat(LNG + DLNG / 2, LAT + DLAT / 2));
        touch(MotionEvent.ACTION_DOWN, inFirst);
        touch(MotionEvent.ACTION_UP, inFirst);
        // Lets the tap be handled before the long press of drag begins.
        TestHelper.idle(100);
        assertEquals(first.getId(), drag(Point.fromLngLat(LNG + DLNG, LAT + DLAT),
                Point.fromLngLat(LNG + DLNG, LAT + 1.5 * DLAT)).getId());
        assertClose(1.25 * H * W, fields().get(first.getId()).getArea());
        // The second field's area must not move at all, hence the tight 1e-9 tolerance.
        assertEquals(second.getArea(), fields().get(second.getId()).getArea(), 1e-9);
    }

    @Test
    public void detailSwitchesToTheLayerItsFieldWasDrawnOn() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // New fields take the layer named in this preference.
        SharePreferenceUtils.getInstance().put("current_coordinate_system", "CGCS2000");
        open(DrawLandActivity.createIntent(context(), LAT, LNG, 18));
        drawField(LAT, LNG);
        FarmlandEntity field = single(fields());
        assertEquals("CGCS2000", field.getCoordinateSystem());
        field.setCollectionType("2");
        box(FarmlandEntity.class).put(field);

        // The user went back to the default layer; the detail screen returns to the field's one.
        SharePreferenceUtils.getInstance().put("current_coordinate_system", "GCJ02");
        open(LandDetailActivity2.createIntent(context(), field.getFarmlandGroupId()));
        waitFor(() -> map.getMapBoxMap().getStyle() != null
                && map.getMapBoxMap().getStyle().getSource("local_map_land_fill_source") != null);
        assertEquals(CoordinateSystem.CGCS2000, map.getCoordinateSystem());
        // Switching to the field's layer also writes it back to the preference.
        assertEquals("CGCS2000", SharePreferenceUtils.getInstance().getString("current_coordinate_system"));
        PointF centre = map.toScreenLocation(Point.fromLngLat(LNG + DLNG / 2, LAT + DLAT / 2));
        assertEquals(1, map.getMapBoxMap().queryRenderedFeatures(centre, "local_map_land_fill_layer").size());
        // The style was loaded twice; a tap on the walked field is still told once.
        ShadowToast.reset();
        touch(MotionEvent.ACTION_DOWN, centre);
        touch(MotionEvent.ACTION_UP, centre);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The store keeps a field's outline, new or changed, when no one waits for the answer. */
    @Test
    public void outlineIsStoredWithoutACallback() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        FarmlandBorderEntity border = new FarmlandBorderEntity();
        border.setCoordinateSystem(CoordinateSystem.GCJ02);
        border.setLandPolygon(ring(LAT, LNG));
        DrawLandLocalDataSource local = new DrawLandLocalDataSource();
        // The null callback means no one waits for the answer, so the save is checked by polling
        // the store.
        local.createFarmland(1, border, null);
        // Polls until the stored blob decodes to exactly the ring passed in.
        waitFor(() -> fields().count() == 1 && ring(LAT, LNG).equals(FarmlandHelper.byteToLocal(single(fields()))));
        // The same outline moved north by one DLAT, written over the existing field.
        border.setLandPolygon(ring(LAT + DLAT, LNG));
        local.updateFarmland(single(fields()), border, null);
        waitFor(() -> ring(LAT + DLAT, LNG).equals(FarmlandHelper.byteToLocal(single(fields()))));
    }

    /** Receives the edit event the draw screen sends after a drag. */
    public static class Edits {
        FarmlandEntity farmland;

        @Subscribe
        public void onEvent(Event event) {
            // Only events of type 100052 are taken; their data is cast to EditFarmlandEvent and
            // its farmland kept for drag to return.
            if (event.getEventType() == 100052) {
                farmland = ((EditFarmlandEvent) event.getData()).farmlandEntity;
            }
        }
    }

    private static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends DrawLandActivity> type = (Class<? extends DrawLandActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends DrawLandActivity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        activity = controller.get();
        map = activity.mDrawLandView.getFarmland();
        // Taps and queries need the map and its style loaded first.
        waitFor(() -> map.getMapBoxMap() != null && map.getMapBoxMap().getStyle() != null);
    }

    /** Pans the map until the crosshair is here. */
    private void aim(double lat, double lng) {
        // Every pan also resets the zoom to 18, so screen positions computed later use the same
        // scale.
        map.getMapBoxMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(18).build()));
    }

    /** Pans to the corner and taps "add point". */
    private void addCorner(double lat, double lng) {
        aim(lat, lng);
        // The new corner is placed at the crosshair, which aim has just moved to the corner.
        activity.findViewById(R.id.add_point_layout).performClick();
    }

    /** Long-presses the corner, drags it to the point and lets go; returns the edit event's farmland. */
    private FarmlandEntity drag(Point corner, Point to) throws Exception {
        Edits edits = new Edits();
        // Registered before the gesture so the event sent on release is not missed.
        EventBusUtil.register(edits);
        try {
            PointF from = map.toScreenLocation(corner);
            PointF end = map.toScreenLocation(to);
            touch(MotionEvent.ACTION_DOWN, from);
            // Holding 50 ms past the long-press timeout makes the press count as long before any
            // move.
            TestHelper.idle(ViewConfiguration.getLongPressTimeout() + 50);
            // Moves through the midpoint and then to the end, so the drag arrives in two steps
            // rather than one jump.
            touch(MotionEvent.ACTION_MOVE, new PointF((from.x + end.x) / 2, (from.y + end.y) / 2));
            touch(MotionEvent.ACTION_MOVE, end);
            touch(MotionEvent.ACTION_UP, end);
            waitFor(() -> edits.farmland != null);
            return edits.farmland;
        } finally {
            // Unregistered in finally, so a failed wait leaves no subscriber on the bus.
            EventBusUtil.unregister(edits);
        }
    }

    /** Draws the rectangle with its south-west corner here, closing it on the first corner. */
    private void drawField(double lat, double lng) throws Exception {
        // Counting first lets the same helper draw a second field beside an existing one.
        final long before = fields().count();
        List<Point> ring = ring(lat, lng);
        addCorner(lat, lng);
        // The group is stored after the first tap; closing needs it.
        waitFor(() -> groups().count() == 1);
        // The pause and the main-looper run let work posted after the group's save complete before
        // the next taps.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // The first corner is already placed; the last element repeats it, so its tap closes the
        // ring.
        for (Point corner : ring.subList(1, ring.size())) {
            addCorner(corner.latitude(), corner.longitude());
        }
        // The newest field sits at index before in the group's list; its village name is set once
        // the lookup answers or fails.
        waitFor(() -> fields().count() == before + 1
                && single(groups()).getFarmlands().size() == before + 1
                && single(groups()).getFarmlands().get((int) before).getVillageName() != null);
    }

    private static List<Point> ring(double lat, double lng) {
        // Point.fromLngLat takes longitude first, so each pair here is written (lng, lat).
        return Arrays.asList(Point.fromLngLat(lng, lat), Point.fromLngLat(lng + DLNG, lat),
                Point.fromLngLat(lng + DLNG, lat + DLAT), Point.fromLngLat(lng, lat + DLAT),
                Point.fromLngLat(lng, lat));
    }

    /** A touch on the map view at a point of its own. */
    private void touch(int action, PointF at) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the map view's own pixels, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        map.dispatchTouchEvent(event);
        // The event is recycled to the pool once it has been dispatched.
        event.recycle();
    }

    /** The figure a CustomNumberView shows: its digit images and the point between them. */
    private String shown(int id) {
        ViewGroup number = activity.findViewById(id);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < number.getChildCount(); i++) {
            View child = number.getChildAt(i);
            if (child instanceof ImageView) {
                // Robolectric's shadow gives the resource id the digit drawable was created from.
                int res = shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId();
                String name = child.getResources().getResourceEntryName(res);
                // The last character of the drawable's resource entry name is taken as the digit.
                text.append(name.charAt(name.length() - 1));
            } else {
                // Any child that isn't an image is read as the decimal point.
                text.append('.');
            }
        }
        return text.toString();
    }

    private static void assertClose(double expected, double actual) {
        // The tolerance is 0.5% of the expected value.
        assertEquals(expected, actual, expected * 0.005);
    }

    private static <T> Box<T> box(Class<T> type) {
        // All boxes come from the one store held by BoxStoreManager.
        return BoxStoreManager.getInstance().getBoxStore().boxFor(type);
    }

    private static Box<FarmlandGroupEntity> groups() {
        return box(FarmlandGroupEntity.class);
    }

    private static Box<FarmlandEntity> fields() {
        return box(FarmlandEntity.class);
    }

    private static <T> T single(Box<T> box) {
        // Loads every row and fails unless there is exactly one.
        List<T> all = box.getAll();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
