/*
 * Searches places by keyword through MapWebService and turns each result into a SearchAddressBean
 * with WGS84 coordinates. The caller sets a callback with setOnSearchAddressCallBack and then
 * calls search. The reply arrives later on the main thread and becomes a list, which is empty
 * rather than null when nothing was found. The callback field is read only when the reply comes
 * back, so it must be set before then.
 */
package com.alviria.common.address;

import android.content.Context;

import com.alviria.helper.map.CoordinateTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址搜索: keyword search of the map web service. The service answers in GCJ-02; the results are
 * handed on in WGS84, later, on the main thread.
 */
public class SearchAddress {

    private Context mContext;

    private IOnSearchAddressCallBack mCallBack;

    public SearchAddress(Context context) {
        mContext = context;
    }

    public void setOnSearchAddressCallBack(IOnSearchAddressCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * city may be null; a location of 0, 0 means no location bias.
     */
    public void search(String keyword, String city, double longitude, double latitude) {
        Map<String, String> query = new HashMap<>();
        query.put("keywords", keyword);
        // A null city is dropped by MapWebService, which skips null query values.
        query.put("city", city);
        // The bias is left out only when both values are zero: (0, 0) sends no location, but (0,
        // 30.5) sends "0.0,30.5".
        if (longitude != 0 || latitude != 0) {
            query.put("location", longitude + "," + latitude);
        }
        MapWebService.get(mContext, "place/search", query, SearchReply.class,
                new MapWebService.Listener<SearchReply>() {
                    @Override
                    public void onReply(SearchReply reply) {
                        List<SearchAddressBean> list = new ArrayList<>();
                        if (reply != null && reply.pois != null) {
                            for (SearchReply.Poi poi : reply.pois) {
                                // "lng,lat" in GCJ-02
                                String[] lngLat = poi.location.split(",");
                                // The transform gets latitude first, then longitude. Its result is
                                // read back as latitude at index 0 and longitude at index 1, which
                                // matches the order of SearchAddressBean's constructor.
                                double[] wgs84 = CoordinateTransform.transformLocationFromGcj02ToWgs84(
                                        Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
                                list.add(new SearchAddressBean(poi.name, poi.address, wgs84[0], wgs84[1]));
                            }
                        }
                        mCallBack.onSearchAddress(list);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        mCallBack.onSearchFail(code, message);
                    }
                });
    }

    /**
     * The service's reply: {"pois":[{"name":"…","address":"…","location":"lng,lat"}]}.
     */
    static class SearchReply {

        /**
         * Null when the reply has no pois key, which onReply treats as no results; Gson fills
         * these package-private fields by reflection.
         */
        List<Poi> pois;

        static class Poi {
            String name;
            String address;
            String location;
        }
    }
}
