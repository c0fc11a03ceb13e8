/* Stand-in for the AMap location SDK (com.amap.api.location; the real client takes its fixes from
 * AMap's own positioning service and servers, which are not available here). Only the members this
 * app calls; the client hands on the fixes of Android's LocationManager GPS provider. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alviria.helper.map.CoordinateTransform;

/**
 * Hands on the fixes of the LocationManager's GPS provider, at most one per option interval, on the
 * main looper, as AMap reports them: in GCJ-02, location type GPS, error code 0, with the satellite
 * count from the fix's extras ("satellites") and its accuracy. Fixes arrive only between
 * startLocation and stopLocation.
 */
public class AMapLocationClient {
    private static final String EXTRA_SATELLITES = "satellites";

    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts (or restarts, with the option's current interval) the GPS updates. Without the
     * location permission or a GPS provider nothing arrives.
     */
    public void startLocation() {
        locationManager.removeUpdates(gpsListener);
        started = true;
        // The real AMap client reports a missing location permission through the listener, as a
        // fix with a nonzero error code; this stub sends nothing.
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f,
                    gpsListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException unavailable) {
            // no permission or no GPS provider: the client stays started but silent
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(gpsListener);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!started || listener == null) {
            return;
        }
        AMapLocation aMapLocation = new AMapLocation(location);
        double[] gcj02 = CoordinateTransform.transformLocationFromWgs84ToGcj02(location.getLatitude(),
                location.getLongitude());
        aMapLocation.setLatitude(gcj02[0]);
        aMapLocation.setLongitude(gcj02[1]);
        aMapLocation.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        Bundle extras = location.getExtras();
        aMapLocation.setSatellites(extras == null ? 0 : extras.getInt(EXTRA_SATELLITES, 0));
        if (option.isOnceLocation()) {
            stopLocation();
        }
        listener.onLocationChanged(aMapLocation);
    }
}
