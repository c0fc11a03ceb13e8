/*
 * Reverse-geocodes a map point through GeoCodeAddress and hands the resulting place name, or a
 * failure, to the caller's callback.
 */
package com.alviria.ctb.business.measure.draw;

import com.mapbox.geojson.Point;
import com.alviria.common.address.GeoCodeAddress;
import com.alviria.common.address.GeoCodeAddressBean;
import com.alviria.common.address.IGeoCodeAddressCallBack;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.net.BaseCallBack;

public class DrawLandRemoteDataSource implements DrawLandDataSourceContract.Remote {
    @Override
    public void getVillageName(Point point, final BaseCallBack<String> baseCallBack) {
        GeoCodeAddress geoCodeAddress = new GeoCodeAddress();
        // Longitude is passed before latitude.
        geoCodeAddress.geoCodeAddress(point.longitude(), point.latitude(), new IGeoCodeAddressCallBack() {
            @Override
            public void onGeoCodeAddress(GeoCodeAddressBean geoCodeAddressBean) {
                String fullAddress = "";
                // A response without the address component is reported as a failure with code 0
                // rather than as an empty name.
                if (geoCodeAddressBean == null || geoCodeAddressBean.getRegeocode() == null ||
                        geoCodeAddressBean.getRegeocode().getAddressComponent() == null) {
                    baseCallBack.onDataNotAvailable(new Throwable(), new FailedNetEntity(0, "查询村失败"));
                    return;
                } else {
                    fullAddress = geoCodeAddressBean.getRegeocode().getAddressComponent().getTownship();
                    // The township name is the default; it is replaced by the first point of
                    // interest's name when the list has one and that entry is not null, e.g. a
                    // township plus two POIs gives the first POI's name.
                    if (geoCodeAddressBean.getRegeocode().getPois().size() > 0) {
                        GeoCodeAddressBean.RegeocodeBean.PoisBean poisBean = geoCodeAddressBean.getRegeocode().getPois().get(0);
                        if (poisBean != null) {
                            fullAddress = poisBean.getName();
                        }
                    }
                }
                baseCallBack.onDataComplete(fullAddress);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // The geocoder's error code and message are forwarded as they are.
                baseCallBack.onDataNotAvailable(new Throwable(), new FailedNetEntity(errorCode, errorInfo));
            }
        });
    }
}
