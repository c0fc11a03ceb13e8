/*
 * Stores and reads primitives, strings and JSON-encoded objects in one private preference file,
 * which is opened from the application context on every call. put(String, Object) turns an object
 * into text with JsonParseUtil and stores it as a string. getObject reads the same string back and
 * parses it into the requested class. The typed getters fall back to the given default, or to
 * false or "" in their short forms, when a key is missing.
 */
package com.alviria.helper.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alviria.common.base.BaseApplication;
import com.alviria.helper.JsonParseUtil;

/**
 * 存储工具类: one SharedPreferences file of the application; objects are stored as JSON.
 */
public class SharePreferenceUtils {
    static final String FILE_NAME = "share_preference";
    /**
     * Eagerly created singleton with no state of its own, since every call fetches the preferences
     * again.
     */
    private static final SharePreferenceUtils INSTANCE = new SharePreferenceUtils();

    public static SharePreferenceUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // Called anew for each read and write, so BaseApplication.getAppContext() must already
        // return a context before the first use.
        return BaseApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Overload resolution picks this only when the argument's static type is not boolean, int,
     * float or String, so a String still goes to put(String, String) and is stored unencoded.
     */
    public void put(String key, Object value) {
        put(key, JsonParseUtil.modeToJson(value));
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences().getFloat(key, defaultValue);
    }

    public String getString(String key) {
        // A missing key yields an empty string rather than null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        try {
            // A missing key passes null to jsonToMode, and any RuntimeException from parsing, such
            // as text that doesn't fit clazz, becomes a null result.
            return JsonParseUtil.jsonToMode(preferences().getString(key, null), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
