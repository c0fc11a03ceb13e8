/*
 * Application class that records the application instance for static access, installs multidex,
 * wraps the default uncaught-exception handler and configures crash recovery. It also keeps a
 * stack of Activity classes fed by lifecycle callbacks. A class is pushed when an activity is
 * created fresh and removed when a finishing activity is destroyed, and isActivityExistent and
 * isActivityOnlyExistent answer from that list. The list is built in onCreate, so those queries
 * depend on onCreate having run.
 */
package com.alviria.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alviria.ctb.business.main.MainActivity;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.preference.Preferences;
import com.zxy.recovery.core.Recovery;

import io.objectbox.BoxStore;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class BaseApplication extends Application {
    private static final String TAG = "common.BaseApplication";
    /**
     * Set in attachBaseContext, so getAppContext returns null until the framework attaches this
     * application.
     */
    private static BaseApplication sAppContext;

    private static BoxStore sBoxStore;

    private boolean mTest = false;
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    private int mForegroundActivityCount;


    /**
     * Holds classes rather than instances, so the same class appears once for each fresh creation
     * that has not yet been removed by a finishing destroy.
     */
    private List<Class> mActivityList;

    public static final String STATISTICS_PAGE_START_TIME = "page_start_time";
    public static final String STATISTICS_PAGE_END_TIME = "page_end_time";
    public static final String STATISTICS_PAGE_DURATION = "page_duration";
    public static final String STATISTICS_PAGE_NAME = "page_name";
    public static final String STATISTICS_TRACK_TYPE_LIVE = "page_live";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sAppContext = this;
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        prepareActivityStackManagement();
        Log.i(TAG, "BaseApplication JPushInterface init()");
        // The previous handler is saved before being replaced so the new one can delegate to it
        // after logging.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                LogUtil.error(TAG, "!! Application Crashes !! " + ex, ex);
                // Stores the crash time in milliseconds, as a string under bugReportId, before the
                // previous handler runs, because on Android that handler normally ends the
                // process.
                Preferences.build(BaseApplication.getAppContext()).putString("bugReportId", String.valueOf(System.currentTimeMillis()));
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        });

        // Configures the Recovery library with MainActivity as the main page, activity stack
        // recovery on, background recovery off and recovery enabled.
        Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(MainActivity.class)
                .recoverEnabled(true)
                .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .init(this);
    }

    public static BaseApplication getAppContext() {
        return sAppContext;
    }


    public boolean isActivityExistent(Class activityClass) {
        // A null class counts as present here, while isActivityOnlyExistent treats null as absent.
        if (activityClass == null) return true;
        Iterator<Class> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            Class next = iterator.next();
            if (activityClass.equals(next)) {
                return true;
            }
        }
        return false;
    }

    public boolean isActivityOnlyExistent(Class activityClass) {
        if (activityClass == null) return false;
        // Returns true only when the list has exactly one entry and that entry equals the class.
        // For example, [MainActivity] checked with MainActivity gives true, but [MainActivity, X]
        // gives false.
        if (mActivityList == null || mActivityList.size() != 1) return false;
        Iterator<Class> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            Class next = iterator.next();
            if (activityClass.equals(next)) {
                return true;
            }
        }
        return false;
    }

    private void prepareActivityStackManagement() {
        if (mActivityList == null) {
            mActivityList = new Stack<>();
        } else {
            mActivityList.clear();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A non-null bundle means the system recreated an activity whose class is still
                // listed from its first creation, so the class is not added a second time.
                if (savedInstanceState == null) {
                    mActivityList.add(activity.getClass());
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only finishing activities are removed. A destroy caused by recreation keeps the
                // entry, which matches the recreated instance not being added again.
                if (activity.isFinishing()) {
                    for (int index = mActivityList.size() - 1; index >= 0; --index) {
                        Class clazz = mActivityList.get(index);
                        if (clazz.equals(activity.getClass())) {
                            // Removes one matching entry; the backward loop only confirms that a
                            // match exists before removing it.
                            mActivityList.remove(activity.getClass());
                            break;
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Finds this process's name by matching its pid among the running processes. If no entry
     * matches, the empty name does not equal the package name and the result is false.
     */
    protected boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String currProcessName = "";
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                currProcessName = process.processName;
                break;
            }
        }

        return currProcessName.equals(getPackageName());
    }


    public void logoutAndLaunchLoginPage() {
    }

    public void initUnitTests() {
    }

    public synchronized void finishAllActivity() {
        BaseActivity baseActivity;
        for (int index = mActivityList.size() - 1; index >= 0; --index) {
            Class clazz = mActivityList.get(index);
            if (clazz.getClass().isAssignableFrom(BaseActivity.class)) {
                baseActivity = (BaseActivity) clazz.cast(BaseActivity.class);
                if (baseActivity != null) {
                    baseActivity.finish();
                }

            }
        }
    }

}
