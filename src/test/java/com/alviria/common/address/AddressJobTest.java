/*
 * Tests two uses of the map web service against StandInServer, which is started and stopped around
 * each test. The first is DrawLandRemoteDataSource's reverse geocode of a point into a village
 * name; the second is SearchAddress's keyword search. Both answer asynchronously, so each test
 * collects its callbacks into a list and uses TestHelper.waitFor to run the main looper until an
 * answer arrives.
 */
package com.alviria.common.address;

import android.os.Looper;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.common.base.BaseApplication;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.measure.draw.DrawLandRemoteDataSource;
import com.alviria.ctb.net.BaseCallBack;
import com.mapbox.geojson.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The map web service through the app: a drawn field's village name (reverse geocode) and the
 * address search.
 */
@RunWith(AppTestRunner.class)
public class AddressJobTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The village name of a GCJ-02 point, or the failure's message. */
    private static String villageName(double longitude, double latitude) throws Exception {
        // A list lets the anonymous callback record its answer. Success adds the name, failure
        // adds "failed" with the code and message, and only the first entry is returned.
        final List<String> answer = new ArrayList<>();
        new DrawLandRemoteDataSource().getVillageName(Point.fromLngLat(longitude, latitude), new BaseCallBack<String>() {
            @Override
            public void onDataComplete(String data) {
                answer.add(data);
            }

            @Override
            public void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity) {
                answer.add("failed " + failedEntity.getCode() + " " + failedEntity.getMessage());
            }
        });
        // Returns as soon as either callback has fired. The looper runs meanwhile, so callbacks
        // posted to the main thread are delivered.
        TestHelper.waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void villageNameOfADrawnField() throws Exception {
        // Some 200 m from 张庄村 (114.7832, 34.5521); the nearest place names the field.
        assertEquals("张庄村", villageName(114.7850, 34.5530));
        // Far from every place: no address component.
        assertEquals("failed 0 查询村失败", villageName(100.0, 40.0));
        // No service at all.
        StandInServer.stop();
        // With the server stopped the request cannot connect, which the app reports as code 1002
        // with its connection-failure message.
        assertEquals("failed 1002 连接失败", villageName(114.7850, 34.5530));
    }

    @Test
    public void searchFindsPlacesInWgs84Later() throws Exception {
        final List<List<SearchAddressBean>> results = new ArrayList<>();
        // Records the looper each result arrives on, to show the search callback is delivered on
        // the main thread.
        final List<Looper> loopers = new ArrayList<>();
        SearchAddress searchAddress = new SearchAddress(BaseApplication.getAppContext());
        searchAddress.setOnSearchAddressCallBack(new IOnSearchAddressCallBack() {
            @Override
            public void onSearchAddress(List<SearchAddressBean> list) {
                results.add(list);
                loopers.add(Looper.myLooper());
            }

            @Override
            public void onSearchFail(int errorCode, String error) {
                results.add(null);
            }
        });
        searchAddress.search("张庄", null, 0d, 0d);
        // Nothing is delivered synchronously; the result arrives only after the looper has run.
        assertTrue(results.isEmpty());
        TestHelper.waitFor(() -> !results.isEmpty());
        assertSame(Looper.getMainLooper(), loopers.get(0));
        // The search finds exactly one place, and its title and full address come from the
        // server's table.
        assertEquals(1, results.get(0).size());
        SearchAddressBean bean = results.get(0).get(0);
        assertEquals("张庄村", bean.getTitle());
        assertEquals("河南省开封市杞县城关镇张庄村", bean.getAddress());
        // The table's GCJ-02 (114.7832, 34.5521) is WGS84 (114.77759, 34.55328), some 500 m off.
        Point wgs84 = bean.getLatLng();
        // Converted coordinates are compared to within 0.00005 degrees, about 5 m of latitude.
        assertEquals(114.77759, wgs84.longitude(), 0.00005);
        assertEquals(34.55328, wgs84.latitude(), 0.00005);
    }
}
