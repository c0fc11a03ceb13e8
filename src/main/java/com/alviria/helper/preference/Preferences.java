/*
 * Writes strings into the same private preference file that SharePreferenceUtils uses, through an
 * instance made by build; putString returns the instance, so writes can be chained.
 */
package com.alviria.helper.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A thin SharedPreferences wrapper over the app's preference file.
 */
public class Preferences {
    private final SharedPreferences mPreferences;

    private Preferences(Context context) {
        mPreferences = context.getSharedPreferences(SharePreferenceUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Preferences build(Context context) {
        return new Preferences(context);
    }

    public Preferences putString(String key, String value) {
        // apply() writes in the background and reports no failure to the caller.
        mPreferences.edit().putString(key, value).apply();
        return this;
    }
}
