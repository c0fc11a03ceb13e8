package com.alviria.ctb.business.splash.cmy;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.helper.preference.SharePreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The splash's config fetch (after consent): the map style and group URLs it stores.
 */
@RunWith(AppTestRunner.class)
public class SplashConfigJobTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private ActivityController<SplashMoreActivity> mSplash;

    @After
    public void tearDown() {
        if (mSplash != null) {
            // Each screen is taken through its full lifecycle so that it does not outlive its
            // test.
            mSplash.pause().stop().destroy();
        }
        StandInServer.stop();
        // Without this, the next test's server would read this test's deleted folder.
        System.clearProperty(StandInServer.DATA_DIR_PROPERTY);
    }

    private static String stored(String key) {
        return SharePreferenceUtils.getInstance().getString(key, null);
    }

    private void startSplash() {
        // Setting the consent flag first skips the privacy dialog, so the config fetch runs as
        // soon as the screen opens.
        SharePreferenceUtils.getInstance().put("agree_privacy_agreement", true);
        mSplash = Robolectric.buildActivity(SplashMoreActivity.class).setup();
    }

    @Test
    public void configFromServerIsStored() throws Exception {
        StandInServer.start();
        startSplash();
        // The group URL is the wait signal, and the map URLs are checked once it is present.
        TestHelper.waitFor(() -> stored("sp_char_group_url") != null);
        assertEquals("https://images.tiles.example/standin/hd_style.json", stored("sp_hd_map_url"));
        assertEquals("https://images.tiles.example/standin/satellite_style.json", stored("sp_usually_map_url"));
        assertEquals("https://images.app-media.example/standin/wechat_group_qr.png", stored("sp_char_group_url"));
    }

    /** Starts the splash against a config that audits these versions on the app's channel. */
    private void startAudited(String versions) throws Exception {
        // The app's channel is "official" (manifest); list entries are compared lower-cased.
        File dir = mFolder.newFolder();
        Files.write(new File(dir, "config.json").toPath(), ("{\"hdMapUrl\":\"hd\",\"usuallyMapUrl\":\"usually\","
                + "\"auditHdMapUrl\":\"audit-hd\",\"auditUsuallyMapUrl\":\"audit-usually\","
                + "\"addWechatGroupUrl\":\"group\",\"auditVersionNew\":\"" + versions + "\","
                + "\"auditChannelNew\":\"huawei,OFFICIAL\"}").getBytes(StandardCharsets.UTF_8));
        // The server also needs its places data, so the stub file is copied next to the written
        // config.
        Files.copy(new File("stubs/server/places.json").toPath(), new File(dir, "places.json").toPath());
        // The property must be set before start(), which reads the data directory.
        System.setProperty(StandInServer.DATA_DIR_PROPERTY, dir.getPath());
        StandInServer.start();
        startSplash();
        // The group URL is stored in both cases, so it signals that the fetch has finished whether
        // or not the audit applies.
        TestHelper.waitFor(() -> stored("sp_char_group_url") != null);
    }

    @Test
    public void auditChannelGetsTheAuditMapUrls() throws Exception {
        // The installed version is 1.0.0 (manifest).
        startAudited("0.9,1.0.0");
        assertEquals("audit-hd", stored("sp_hd_map_url"));
        assertEquals("audit-usually", stored("sp_usually_map_url"));
        assertEquals("group", stored("sp_char_group_url"));
    }

    @Test
    public void auditOfOtherVersionsKeepsTheUsualMapUrls() throws Exception {
        // "1.0" does not match the installed 1.0.0, so entries are compared whole and not as
        // prefixes.
        startAudited("1.0,1.1.0");
        assertEquals("hd", stored("sp_hd_map_url"));
        assertEquals("usually", stored("sp_usually_map_url"));
    }

    @Test
    public void serverDownStoresFallbackMapUrls() throws Exception {
        // Stopped before the splash opens, so the fetch fails.
        StandInServer.stop();
        startSplash();
        // Waits on the map URL, because the group URL is never written when the fetch fails.
        TestHelper.waitFor(() -> stored("sp_hd_map_url") != null);
        assertEquals("https://images.tiles.example/hd_layer_style_mark_amap_4.json", stored("sp_hd_map_url"));
        assertEquals("https://images.tiles.example/tdt_1_4.json", stored("sp_usually_map_url"));
        assertEquals(null, stored("sp_char_group_url"));
    }
}
