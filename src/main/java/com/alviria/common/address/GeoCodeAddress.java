/*
 * Builds a reverse-geocode query from a longitude/latitude pair and hands the call to
 * MapWebService. Its reply or failure is then passed unchanged to the caller's callback.
 * MapWebService does the network work on a background thread and posts both outcomes to the main
 * thread, so callBack runs there.
 */
package com.alviria.common.address;

import com.alviria.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 逆地理编码: asks the map web service what lies at a GCJ-02 point. The answer comes later, on the
 * main thread.
 */
public class GeoCodeAddress {

    public void geoCodeAddress(double longitude, double latitude, final IGeoCodeAddressCallBack callBack) {
        Map<String, String> query = new HashMap<>();
        // Longitude comes first, so 116.4 and 39.9 become "116.4,39.9".
        query.put("location", longitude + "," + latitude);
        MapWebService.get(BaseApplication.getAppContext(), "geocode/reverse", query, GeoCodeAddressBean.class,
                new MapWebService.Listener<GeoCodeAddressBean>() {
                    @Override
                    public void onReply(GeoCodeAddressBean geoCodeAddressBean) {
                        // callBack is used without a null check, so callers must pass one.
                        callBack.onGeoCodeAddress(geoCodeAddressBean);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callBack.onFailure(code, message);
                    }
                });
    }
}
