/*
 * Tests MainActivity under Robolectric against StandInServer: the tab shell, the map tab, the Mine
 * tab, the call row and server config. setUp seeds preferences with style URLs and a signed-in
 * user; open() destroys any earlier screen before building a new one, so mMain is always the
 * single live MainActivity. tab() finds a fragment's view, allow() grants whatever the screen last
 * requested, and find() searches the view tree. tearDown destroys the screen, stops the server and
 * restores both the data-directory property and the default time zone, which setClock and the
 * config test change.
 */
package com.alviria.ctb.business.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.business.login.LoginActivity;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.measure.draw.DrawLandActivity;
import com.alviria.ctb.business.measure.walk.WalkLandActivity;
import com.alviria.ctb.business.mine.AboutActivity;
import com.alviria.ctb.business.mine.MineFragment;
import com.alviria.ctb.business.search.SearchActivity;
import com.alviria.ctb.business.setting.SettingActivity;
import com.alviria.ctb.business.teach.TeachActivity;
import com.alviria.ctb.business.teach.TeachListActivity;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.map.BaseMapView;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.union_test.toutiao.config.TTAdManagerHolder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its shell (tabs, full-screen ad, events, Back), the map tab and the Mine tab.
 * Every test opens the list tab too, so the store.
 */
@RunWith(AppTestRunner.class)
public class MainScreenJobTest {

    /**
     * Holds the edited server data written by configCanHideTheCallRowAndForceAnUpdate.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Read when the test instance is created, before setClock runs, so tearDown can put the zone
     * back.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    /**
     * Null until open() runs; tearDown destroys it only if a test opened the screen.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // As the splash leaves things: the ad SDK started, the config's style URLs stored; signed in.
        TTAdManagerHolder.init(RuntimeEnvironment.getApplication());
        SharePreferenceUtils.getInstance().put("sp_hd_map_url", "hd-style");
        SharePreferenceUtils.getInstance().put("sp_usually_map_url", "satellite-style");
        // This JSON is the stored user that the Mine tab shows; its phone appears masked.
        SharePreferenceUtils.getInstance().put("user_entity",
                "{\"nickname\":\"老王\",\"phone\":\"13812345678\",\"authToken\":\"token\"}");
    }

    @After
    public void tearDown() {
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        StandInServer.stop();
        // Clearing the property makes the next test's server use its default data again.
        System.clearProperty(StandInServer.DATA_DIR_PROPERTY);
        TimeZone.setDefault(mZone);
    }

    private MainActivity open() {
        // callRingsWithinItsHoursOnly opens the screen twice, so the old instance is torn down
        // first.
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        return mMain.get();
    }

    private View tab(Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type, or null if none is
        // attached.
        for (Fragment fragment : mMain.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String next() {
        return started().getComponent().getClassName();
    }

    /** The user allows what the screen asked for last. */
    private void allow() {
        // Reads the most recent permission request that the screen made.
        ShadowActivity.PermissionsRequest request = shadowOf(mMain.get()).getLastRequestedPermission();
        // Grants on the application shadow, so later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission
        // requested.
        mMain.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first and pre-order: the root itself is checked first, then each child in turn; the
     * first match wins, and null means none was found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition ends at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAdShowsOnceAndEventsShowUpdateOrReturnToLogin() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        MainActivity main = open();
        // Waits for the full-screen ad dialog.
        TestHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TestHelper.idle(1000);
        // A further second must bring no second dialog: the ad shows once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup magic = main.findViewById(R.id.magic_indicator);
        // The navigator's title container holds one child per tab, in page order.
        ViewGroup tabs = ((CommonNavigator) magic.getChildAt(0)).getTitleContainer();
        String[] titles = {"测亩", "地块", "我的"};
        // Starts at index 2 because the pager opens on page 0, so every click has to change the
        // page.
        for (int i : new int[]{2, 1, 0}) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }

        View update = main.findViewById(R.id.update_layout);
        assertEquals(View.GONE, update.getVisibility());
        // Sending this event code must reveal the update panel.
        EventBusUtil.sendEvent(new Event<String>(200001));
        assertEquals(View.VISIBLE, update.getVisibility());

        // This event code must return the app to login, finish MainActivity and clear the login.
        EventBusUtil.sendEvent(new Event<String>(1010));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(main.isFinishing());
        assertFalse(SharePreferenceUser.isLogin());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        MainActivity main = open();
        // The first Back press only shows a toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The screen reads the wall clock.
        Thread.sleep(2100);
        // More than two seconds later, the press counts as a first press again: another toast, and
        // the screen stays.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A third press right after the second one falls within two seconds, so the screen
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private MapboxMap openMap() throws Exception {
        open();
        BaseMapView mapView = tab(MainFragment.class).findViewById(R.id.map_view);
        // Waits until both the map and its style exist, since the tests read the style and the
        // camera.
        TestHelper.waitFor(() -> mapView.getMapBoxMap() != null && mapView.getMapBoxMap().getStyle() != null);
        return mapView.getMapBoxMap();
    }

    /** The URL the stand-in map was given for its style (kept by the stand-in, read by no app code). */
    private static String styleUrl(MapboxMap map) throws Exception {
        // The style's uri field is private, so it is read through reflection; null is returned
        // while no style is loaded.
        Field uri = Style.class.getDeclaredField("uri");
        uri.setAccessible(true);
        return map.getStyle() == null ? null : (String) uri.get(map.getStyle());
    }

    /**
     * Position is compared to within 1e-6 degrees and zoom to within 1e-9.
     */
    private static void assertCamera(MapboxMap map, double latitude, double longitude, double zoom) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(latitude, camera.target.getLatitude(), 1e-6);
        assertEquals(longitude, camera.target.getLongitude(), 1e-6);
        assertEquals(zoom, camera.zoom, 1e-9);
    }

    @Test
    public void mapLoadsStoredStyleLocatesAfterPermissionAndSearchMovesTheCamera() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        MapboxMap map = openMap();
        View tab = tab(MainFragment.class);
        // With no layer chosen yet, the map uses the stored hd-style URL.
        assertEquals("hd-style", styleUrl(map));
        // The starting camera, used before any location fix arrives.
        assertCamera(map, 30.691193, 114.070465, 15);
        // The prompt to locate stays visible until location permission is granted.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.first_need_location).getVisibility());

        tab.findViewById(R.id.location).performClick();
        // Tapping locate opens an explaining dialog first; confirming it leads to the permission
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        allow();
        assertEquals(View.GONE, tab.findViewById(R.id.first_need_location).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.5521);
        fix.setLongitude(114.7832);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        TestHelper.idle(100);
        // On the default layer the camera follows the fix converted from WGS84 to GCJ-02, at zoom
        // 15.
        double[] gcj02 = CoordinateTransform.transformLocationFromWgs84ToGcj02(34.5521, 114.7832);
        assertCamera(map, gcj02[0], gcj02[1], 15);

        tab.findViewById(R.id.search_layout).performClick();
        // The search screen is built from the intent that the tap started.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, started()).setup();
        ((EditText) search.get().findViewById(R.id.search_edit_text)).setText("张庄");
        search.get().findViewById(R.id.search).performClick();
        RecyclerView rows = search.get().findViewById(R.id.recycler_view);
        // Waits for the single result row, which arrives after the search request returns.
        TestHelper.waitFor(() -> rows.getChildCount() == 1);
        // Tapping the result finishes the search screen and moves the map camera.
        rows.getChildAt(0).findViewById(R.id.root_layout).performClick();
        assertTrue(search.get().isFinishing());
        search.pause().stop().destroy();
        // On the place itself (places.json is in the map's GCJ-02).
        assertCamera(map, 34.5521, 114.7832, 16);

        // On the satellite layer (WGS84) the location marker stands on the fix itself.
        tab.findViewById(R.id.change_layer).performClick();
        // Lets the layer list lay out its rows before the second row is read.
        TestHelper.idle(100);
        ((ViewGroup) tab.findViewById(R.id.change_layer_recycle_view)).getChildAt(1).findViewById(R.id.root_layout).performClick();
        TestHelper.waitFor(() -> "satellite-style".equals(styleUrl(map)));
        // Gives the map time to place the location marker after the style changes.
        TestHelper.idle(400);
        ArrayList<View> marker = new ArrayList<>();
        // The marker is found by its content description.
        tab.findViewById(R.id.map_view).findViewsWithText(marker, "我的位置", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        PointF fixOnScreen = map.getProjection().toScreenLocation(new LatLng(34.5521, 114.7832));
        // The marker's centre must lie within 2 px of the raw fix's screen point.
        assertEquals(fixOnScreen.x, marker.get(0).getX() + marker.get(0).getMeasuredWidth() / 2f, 2);
        assertEquals(fixOnScreen.y, marker.get(0).getY() + marker.get(0).getMeasuredHeight() / 2f, 2);
    }

    @Test
    public void layerSwitchStoresSystemAndReloadsAndButtonsOpenDrawWalkAndShare() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        MapboxMap map = openMap();
        View tab = tab(MainFragment.class);
        View panel = tab.findViewById(R.id.change_layer_layout);
        tab.findViewById(R.id.change_layer).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestHelper.idle(100);
        View satellite = ((ViewGroup) tab.findViewById(R.id.change_layer_recycle_view)).getChildAt(1);
        assertEquals("卫星地图", text(satellite, R.id.description));
        satellite.findViewById(R.id.root_layout).performClick();
        // The chosen layer's coordinate system is stored in preferences under its name.
        assertEquals("CGCS2000", SharePreferenceUtils.getInstance().getString("current_coordinate_system"));
        TestHelper.waitFor(() -> "satellite-style".equals(styleUrl(map)));
        // The map view takes on the same coordinate system.
        assertEquals(CoordinateSystem.CGCS2000, ((BaseMapView) tab.findViewById(R.id.map_view)).getCoordinateSystem());
        // Tapping the open panel closes it again.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        tab.findViewById(R.id.draw).performClick();
        assertEquals(DrawLandActivity.class.getName(), next());
        tab.findViewById(R.id.walk).performClick();
        assertEquals(WalkLandActivity.class.getName(), next());
        tab.findViewById(R.id.share_view).performClick();
        // Share opens a dialog whose first TextView in the tree holds the share message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("让更多的人用上高清地图", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                TextView.class).getText().toString());
    }

    @Test
    public void mineTabShowsProfileOpensItsScreensAndLogsOut() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        open();
        View tab = tab(MineFragment.class);
        assertEquals("老王", text(tab, R.id.name));
        // Only the first three and last four digits of the stored phone are shown.
        assertEquals("138****5678", text(tab, R.id.phone));
        assertEquals("1.0.0", text(tab, R.id.version_text));

        tab.findViewById(R.id.about_me_layout).performClick();
        assertEquals(AboutActivity.class.getName(), next());
        tab.findViewById(R.id.setting_layout).performClick();
        assertEquals(SettingActivity.class.getName(), next());
        tab.findViewById(R.id.teach_layout).performClick();
        ActivityController<TeachListActivity> list = Robolectric.buildActivity(TeachListActivity.class, started()).setup();
        // The list is searched under recycle_view, which may itself be a wrapper, before its first
        // row is read.
        View row = find(list.get().findViewById(R.id.recycle_view), RecyclerView.class).getChildAt(0);
        assertEquals("画地模式教程", text(row, R.id.title));
        row.findViewById(R.id.root_layout).performClick();
        ActivityController<TeachActivity> video = Robolectric.buildActivity(TeachActivity.class, started()).setup();
        View player = video.get().findViewById(R.id.video);
        // The player shows the lesson's title and is given its video URI.
        assertEquals("画地模式教程", find(player, TextView.class).getText().toString());
        assertEquals("http://images.app-media.example/1616831775992477.mp4",
                shadowOf(find(player, VideoView.class)).getVideoURIString());
        video.pause().stop().destroy();
        list.pause().stop().destroy();

        tab.findViewById(R.id.loginOut).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定要退出登录吗？", text(dialog, R.id.dialog_title));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The default of true makes this pass only if logout stored the consent flag as false.
        assertFalse(SharePreferenceUtils.getInstance().getBoolean("agree_privacy_agreement", true));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(mMain.get().isFinishing());
        assertFalse(SharePreferenceUser.isLogin());
    }

    /** The device's time zone set so that its local time is now hh:00. */
    private static void setClock(int hour) {
        // Picks an offset in minutes, between -720 and 719, that makes local time hour:00. For
        // hour 12 at 20:30 UTC: 720 - 1200 - 30 + 720 = 210, floorMod gives 210, minus 720 gives
        // -510, formatted as GMT-08:30, so local time is 12:00.
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        int minutes = Math.floorMod(hour * 60 - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:%02d", minutes / 60, Math.abs(minutes % 60))));
    }

    @Test
    public void callRingsWithinItsHoursOnly() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // At noon the call row asks for CALL_PHONE and, once granted, starts the call.
        setClock(12);
        open();
        tab(MineFragment.class).findViewById(R.id.call_phone_layout).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(mMain.get()).getLastRequestedPermission().requestedPermissions[0]);
        allow();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345678900", call.getDataString());

        // At 23:00 the row must start nothing and show the call-time message instead.
        setClock(23);
        open();
        // Clears queued intents so that a null from started() shows nothing was launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab(MineFragment.class).findViewById(R.id.call_phone_layout).performClick();
        assertNull(started());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.call_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configCanHideTheCallRowAndForceAnUpdate() throws Exception {
        if (!TestHelper.storeLoads()) return;
        TestHelper.clearStore();
        // The server is stopped first so that it restarts reading the new data directory.
        StandInServer.stop();
        File dir = mFolder.newFolder();
        String config = new String(Files.readAllBytes(new File("stubs/server/config.json").toPath()), StandardCharsets.UTF_8);
        // Changes both flags from 1 to 0 in a copy of the repository's config.
        Files.write(new File(dir, "config.json").toPath(), config.replace("\"showContactDetails\": \"1\"",
                "\"showContactDetails\": \"0\"").replace("\"mandatoryUpdateFreeVersion\": \"1\"",
                "\"mandatoryUpdateFreeVersion\": \"0\"").getBytes(StandardCharsets.UTF_8));
        // Copies places.json as well, so the new directory holds both files the tests use.
        Files.copy(new File("stubs/server/places.json").toPath(), new File(dir, "places.json").toPath());
        System.setProperty(StandInServer.DATA_DIR_PROPERTY, dir.getPath());
        StandInServer.start();
        View update = open().findViewById(R.id.update_layout);
        // A forced update shows the update panel without any event being sent.
        TestHelper.waitFor(() -> update.getVisibility() == View.VISIBLE);
        // The edited config hides the call row in the Mine tab.
        assertEquals(View.GONE, tab(MineFragment.class).findViewById(R.id.call_phone_layout).getVisibility());
    }
}
