/*
 * Exercises the preference singleton in one pass: defaults on absent keys, then round-trips of
 * boolean, int, String and float. It then stores an object as a JSON string and reads it back
 * through getObject. It also pins the failure contract: getObject gives null on an absent or
 * malformed value, while JsonParseUtil.jsonToMode throws JsonParseException.
 */
package com.alviria.helper.preference;

import com.alviria.AppTestRunner;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.helper.JsonParseUtil;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

/**
 * The preference store: plain values and objects (as JSON) come back as they were put.
 */
@RunWith(AppTestRunner.class)
public class SharePreferenceUtilsTest {

    @Test
    public void valuesAndObjectsRoundTrip() {
        SharePreferenceUtils preferences = SharePreferenceUtils.getInstance();
        // Relies on no earlier write to these keys: the one-argument getters give false and an
        // empty string when a key is absent, and the two-argument ones give their default.
        assertFalse(preferences.getBoolean("agree_privacy_agreement"));
        assertTrue(preferences.getBoolean("agree_privacy_agreement", true));
        assertEquals(7, preferences.getInt("draw_land_count", 7));
        assertEquals("", preferences.getString("sp_hd_map_url"));

        preferences.put("agree_privacy_agreement", true);
        preferences.put("draw_land_count", 3);
        preferences.put("sp_hd_map_url", "asset://style.json");
        preferences.put("ratio", 1.5f);
        assertTrue(preferences.getBoolean("agree_privacy_agreement", false));
        assertEquals(3, preferences.getInt("draw_land_count", 0));
        assertEquals("asset://style.json", preferences.getString("sp_hd_map_url"));
        assertEquals(1.5f, preferences.getFloat("ratio", 0f), 0);

        // An object is stored as JSON and read back; absent or unparsable, it is null.
        assertNull(preferences.getObject("user_entity", UserEntity.class));

        UserEntity user = new UserEntity();
        user.setNickname("老王");
        user.setPhone("13812345678");
        preferences.put("user_entity", user);
        // Reading the same key as a plain String shows the object is kept as JSON text, so
        // getString and getObject share one key space.
        assertTrue(preferences.getString("user_entity").startsWith("{"));
        UserEntity read = preferences.getObject("user_entity", UserEntity.class);
        assertEquals("老王", read.getNickname());
        assertEquals("13812345678", read.getPhone());

        // Overwriting the key with malformed text checks that getObject swallows the parse failure
        // and returns null rather than throwing.
        preferences.put("user_entity", "{not json");
        assertNull(preferences.getObject("user_entity", UserEntity.class));
        // The network layer tells a body it can't parse by this exception.
        try {
            JsonParseUtil.jsonToMode("{not json", UserEntity.class);
            fail();
        } catch (JsonParseException expected) {
            // expected
        }
    }
}
