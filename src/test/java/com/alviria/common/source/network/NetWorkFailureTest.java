/*
 * Tests the app's network layer against StandInServer. A 4xx error body and an unparseable 2xx
 * reply must each reach the failure callback exactly once, with a code, a message and a
 * disposable. An OkHttpClient handed to NetWorkClient.Builder must be the one that sends the
 * requests, and an upload must send every file. Custom server data goes in a temporary folder
 * named through DATA_DIR_PROPERTY before the server starts. tearDown stops the server and clears
 * that property so later tests see the default data.
 */
package com.alviria.common.source.network;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.common.source.network.callback.BaseNetWorkCallBack;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.mine.data.MineRemoteDataSource;
import com.alviria.ctb.business.mine.data.entiy.ConfigEntity;
import com.alviria.ctb.business.phone.data.BindPhoneRemoteDataSource;
import com.alviria.ctb.business.phone.data.entiy.BindPhoneNetEntity;
import com.alviria.ctb.net.AppUrlUtil;
import com.alviria.ctb.net.BaseCallBack;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okio.Buffer;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A request the server refuses, and a reply the app can't parse, each reach the caller's failure
 * callback once, with a message and the request's disposable. Also the client the builder is
 * handed, and an upload's parts.
 */
@RunWith(AppTestRunner.class)
public class NetWorkFailureTest {

    /**
     * A fresh folder for each test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty(StandInServer.DATA_DIR_PROPERTY);
    }

    /** Runs the main looper a while longer, so a second report would show. */
    private static void settle() throws Exception {
        // waitFor with a deadline 500 ms ahead keeps the looper running for half a second, so any
        // duplicate callback would be delivered and counted.
        long end = System.currentTimeMillis() + 500;
        TestHelper.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void failuresReachTheCallerOnce() throws Exception {
        // A config whose map URL is an object, not a string.
        File dir = mFolder.newFolder();
        // The app reads hdMapUrl as a string. An object in its place is what makes the config
        // reply fail to parse.
        Files.write(new File(dir, "config.json").toPath(),
                "{\"hdMapUrl\":{\"url\":\"x\"}}".getBytes(StandardCharsets.UTF_8));
        // The replacement data folder still gets the default places.json from stubs/server.
        Files.copy(new File("stubs/server/places.json").toPath(), new File(dir, "places.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Set before start(), so the server starts with this folder.
        System.setProperty(StandInServer.DATA_DIR_PROPERTY, dir.getPath());
        StandInServer.start();

        // The server's 4xx error body: binding a phone to a user it doesn't know.
        final List<FailedNetEntity> bindFailures = new ArrayList<>();
        // Both requests are in flight at the same time, and their failures are collected in
        // separate lists.
        new BindPhoneRemoteDataSource().bindPhone("404404", "13800138000", new BaseCallBack<BindPhoneNetEntity>() {
            @Override
            public void onDataComplete(BindPhoneNetEntity data) {
            }

            @Override
            public void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity) {
                bindFailures.add(failedEntity);
            }
        });

        // A 2xx reply that doesn't parse.
        final List<FailedNetEntity> configFailures = new ArrayList<>();
        new MineRemoteDataSource().getConfig(new BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<ConfigEntity> entity) {
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                configFailures.add(failedNetEntity);
            }
        });

        // Waits for both failures, then settles so that a second report for either would arrive
        // before the counts are checked.
        TestHelper.waitFor(() -> !bindFailures.isEmpty() && !configFailures.isEmpty());
        settle();
        assertEquals(1, bindFailures.size());
        // The caller sees the error body's code and message.
        assertEquals(400, bindFailures.get(0).getCode());
        assertEquals("用户不存在", bindFailures.get(0).getMessage());
        assertNotNull(bindFailures.get(0).getDisposable());

        assertEquals(1, configFailures.size());
        // 1001 with this message is the app's report for a reply it cannot parse, as opposed to
        // 1002 for no connection.
        assertEquals(1001, configFailures.get(0).getCode());
        assertEquals("解析后台数据错误", configFailures.get(0).getMessage());
        // Each failure carries the request's disposable, so the caller can still dispose of it.
        assertNotNull(configFailures.get(0).getDisposable());
    }

    /** A client handed to the builder carries its requests. */
    @Test
    public void aSuppliedClientCarriesTheRequests() throws Exception {
        StandInServer.start();
        final List<String> seen = new ArrayList<>();
        // The interceptor records each request path, which shows the requests really go through
        // this client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            seen.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build();
        final List<ConfigEntity> configs = new ArrayList<>();
        // The success callback stores the parsed config data, whose arrival ends the wait below.
        new NetWorkClient.Builder(AppUrlUtil.getBaseUrl()).client(client).build().get(AppUrlUtil.getConfigUrl(), false,
                new BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<ConfigEntity> entity) {
                        configs.add(entity.getData());
                    }
                });
        TestHelper.waitFor(() -> !configs.isEmpty());
        // Exactly one request passed through the client, and it went to the config path.
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).endsWith("/config"));
    }

    /** Two files of the same name, from two folders, each go up under their own key. */
    @Test
    public void uploadSendsEachFileUnderItsKey() throws Exception {
        StandInServer.start();
        Map<String, File> files = new LinkedHashMap<>();
        for (String text : new String[]{"first", "second"}) {
            // Each file sits in its own new folder, all named photo.jpg but with different
            // content. A mix-up by file name would therefore lose one of them.
            File file = new File(mFolder.newFolder(), "photo.jpg");
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            // Keys come from the map's size before each put, giving photo0 and photo1.
            // LinkedHashMap keeps that order.
            files.put("photo" + files.size(), file);
        }
        final List<String> bodies = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // Copies the request body into a buffer and reads it as UTF-8. This works because the
            // file contents are plain text.
            chain.request().body().writeTo(body);
            bodies.add(body.readUtf8());
            return chain.proceed(chain.request());
        }).build();
        new NetWorkClient.Builder(AppUrlUtil.getBaseUrl()).client(client).build().upload("upload", files,
                new BaseNetWorkCallBack<BaseNetEntity<ConfigEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<ConfigEntity> entity) {
                    }
                }, null);
        TestHelper.waitFor(() -> !bodies.isEmpty());
        // Both contents appearing in the one body shows that neither file replaced the other. The
        // body itself is used as the failure message.
        assertTrue(bodies.get(0), bodies.get(0).contains("first") && bodies.get(0).contains("second"));
    }
}
