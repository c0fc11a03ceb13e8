/* Stand-in for Recovery (com.zxy.recovery, not served by any registry): only the members this app calls. */
package com.zxy.recovery.core;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the crash-recovery settings. init neither throws nor kills the process, and it leaves the
 * application's own uncaught-exception handler in charge.
 */
public class Recovery {
    private static final Recovery INSTANCE = new Recovery();

    private boolean mDebug;
    private boolean mRecoverInBackground;
    private boolean mRecoverStack;
    private Class<? extends Activity> mMainPage;
    private boolean mRecoverEnabled;
    private boolean mSilent;
    private SilentMode mSilentMode;
    private Context mContext;

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        mRecoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        mRecoverStack = recoverStack;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        mMainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        mRecoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        mSilent = silent;
        mSilentMode = mode;
        return this;
    }

    public void init(Context context) {
        // Only the context is kept and the settings are never read, whereas the Recovery library's
        // init installs a crash handler that restarts the app's pages.
        mContext = context.getApplicationContext();
    }

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }
}
