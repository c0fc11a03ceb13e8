/* Stand-in for the AMap location SDK (com.amap.api.location; the real client takes its fixes from
 * AMap's own positioning service and servers, which are not available here). Only the members this
 * app calls; the client hands on the fixes of Android's LocationManager GPS provider. */
package com.amap.api.location;

/**
 * AMap's coordinate converter. The app only declares a field of this type and never uses it.
 */
public class CoordinateConverter {

    /**
     * Private here; AMap's public constructor takes a Context.
     */
    private CoordinateConverter() {
    }
}
