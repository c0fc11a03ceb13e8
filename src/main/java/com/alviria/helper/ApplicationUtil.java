/*
 * Finds the running process's Application once, in a static initializer, by reflectively calling
 * hidden framework methods, and then hands out its application context. It first asks
 * AppGlobals.getInitialApplication. If that throws or returns null, it asks
 * ActivityThread.currentApplication instead. getContext dereferences INSTANCE directly, so it
 * depends on one of these two lookups having succeeded when the class loaded.
 */
package com.alviria.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alviria.helper.log.LogUtil;

/**
 * apk 全局工具类
 */
public class ApplicationUtil {
    private static final String TAG = "ApplicationUtil";
    /**
     * 正式环境
     */
    public static final int ENV_RELEASE = 0;
    /**
     * 联调环境
     */
    public static final int ENV_BETA = 1;
    /**
     * 内测环境
     */
    public static final int ENV_ALPHA = 2;


    @SuppressLint("StaticFieldLeak")
    private static Application INSTANCE;


    static {
        try {
            INSTANCE = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke((Object) null);
            if (INSTANCE == null) {
                // Throwing here sends a null result into the catch block, so the ActivityThread
                // fallback is tried in that case too.
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (Exception e) {
            Log.e("ApplicationUtil", "Failed to get current application from AppGlobals." + e.getMessage());

            try {
                INSTANCE = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke((Object) null);
            } catch (Exception e1) {
                LogUtil.error("ApplicationUtil", "Failed to get current application from ActivityThread." + LogUtil.getStackTrace(e1));
            }
        }
    }



    /**
     * Returns the application context, not the Application itself.
     */
    public static Context getContext(){
        return INSTANCE.getApplicationContext();
    }
}
