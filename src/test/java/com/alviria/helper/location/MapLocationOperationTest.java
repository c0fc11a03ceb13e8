/*
 * Feeds simulated GPS fixes to MapLocationOperation through the shadowed LocationManager and
 * records what its listener receives. This shows that LOW passes every fix in WGS84 until stop(),
 * while FOLLOW filters by accuracy and satellite count and passes fixes from the third good one
 * on. Which system FOLLOW delivers in depends on the stored current_coordinate_system. All
 * operations started go into a list, which tearDown destroys.
 */
package com.alviria.helper.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.helper.preference.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * GPS fixes from the LocationManager reach the operation's listener filtered by its accuracy level
 * and in the coordinate system the map layer needs.
 */
@RunWith(AppTestRunner.class)
public class MapLocationOperationTest {
    // A WGS84 fix in Beijing (its published GCJ-02 position is 39.91640428150164, 116.41024449916938).
    private static final double LAT = 39.915;
    private static final double LNG = 116.404;

    /**
     * Shared by every operation a test starts, so each phase clears it before it begins.
     */
    private final List<ILocation> received = new ArrayList<>();
    /**
     * Kept so tearDown can destroy each operation, including ones that were only stopped.
     */
    private final List<MapLocationOperation> operations = new ArrayList<>();

    @After
    public void tearDown() {
        for (MapLocationOperation operation : operations) {
            operation.destroy();
        }
    }

    @Test
    public void fixesArriveWhileStartedInTheLayersSystem() {
        // The permission must be granted before start(); without it, no location updates would be
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SharePreferenceUtils.getInstance().put("current_coordinate_system", "GCJ02");
        // The map's marker (LOW) takes every fix, in WGS84, until it stops.
        MapLocationOperation map = start(MapLocationOperation.AccuracyLevel.LOW);
        // 100 m of accuracy and no satellites would fail FOLLOW's filter, but LOW passes this fix.
        feed(100f, 0);
        assertReceived(LAT, LNG);
        map.stop();
        feed(100f, 0);
        // Still one after stop(), so no more fixes reached the listener.
        assertEquals(1, received.size());

        // The walk (FOLLOW) counts only fixes under 35 m with more than 10 satellites, and passes
        // them from the third on. On the GCJ02 (HD) layer it keeps them in GCJ-02.
        received.clear();
        start(MapLocationOperation.AccuracyLevel.FOLLOW);
        // Good fixes so far: 1 after this one; 10 satellites and 40 m do not count; 2 after the
        // fourth fix. The failed fixes did not reset the count, because the fifth fix is passed.
        feed(5f, 11);
        feed(5f, 10);
        feed(40f, 12);
        feed(5f, 12);
        assertEquals(0, received.size());
        feed(5f, 12);
        // The third good fix is passed, converted to GCJ-02.
        assertReceived(39.91640428150164, 116.41024449916938);
        // The FOLLOW operation, the second one started; the LOW one was already stopped.
        operations.get(1).stop();

        // On the CGCS2000 (satellite) layer the walk gets WGS84.
        received.clear();
        SharePreferenceUtils.getInstance().put("current_coordinate_system", "CGCS2000");
        start(MapLocationOperation.AccuracyLevel.FOLLOW);
        // A new operation counts from zero again: after three good fixes exactly one is passed.
        for (int i = 0; i < 3; i++) {
            feed(5f, 12);
        }
        // Passed unchanged, in WGS84.
        assertReceived(LAT, LNG);
    }

    private void assertReceived(double lat, double lng) {
        assertEquals(1, received.size());
        // The 1e-7 tolerance in degrees is about a centimetre.
        assertEquals(lat, received.get(0).getLatitude(), 1e-7);
        assertEquals(lng, received.get(0).getLongitude(), 1e-7);
    }

    private MapLocationOperation start(MapLocationOperation.AccuracyLevel level) {
        MapLocationOperation operation = new MapLocationOperation(RuntimeEnvironment.getApplication());
        // The fixes are also fed one second apart, to match this interval.
        operation.setInterval(1000L);
        operation.setAccuracyLevel(level);
        operation.setMapLocationChangedListener(received::add);
        operation.start();
        operations.add(operation);
        return operation;
    }

    /**
     * One GPS fix at the Beijing point, a second after the previous one.
     */
    private void feed(float accuracy, int satellites) {
        // Moving the clock on a second before each fix keeps it at the one-second interval after
        // the previous one.
        TestHelper.idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", satellites);
        location.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // A short idle lets the main looper deliver the fix before the test checks what was
        // received.
        TestHelper.idle(10);
    }
}
