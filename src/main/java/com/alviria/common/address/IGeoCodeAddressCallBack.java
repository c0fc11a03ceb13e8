/*
 * Receives the outcome of GeoCodeAddress: the parsed reply, or a failure code and message.
 */
package com.alviria.common.address;

/**
 * 逆地理编码回调, called on the main thread.
 */
public interface IGeoCodeAddressCallBack {

    void onGeoCodeAddress(GeoCodeAddressBean geoCodeAddressBean);

    void onFailure(int errorCode, String errorInfo);
}
