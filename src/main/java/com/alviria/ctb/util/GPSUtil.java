/*
 * Checks the system location settings to see whether a position can be obtained.
 */
package com.alviria.ctb.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS 工具类
 */
public class GPSUtil {

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so a device with only network location on still reports true;
        // other providers are not checked.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
