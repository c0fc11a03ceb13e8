/*
 * Base for a long-running service whose subclasses supply the decisions and the work; this class
 * calls them on every start or bind. onStart asks shouldStopService first and isWorkRunning
 * second, so work that already runs is not started twice. Task removal and destruction both lead
 * to onServiceKilled.
 */
package com.alviria.common.shouhu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * 守护服务基类: a start command runs startWork unless the service should stop (then stopWork) or
 * the work already runs. The constructor does nothing.
 */
public abstract class AbsWorkService extends Service {

    /**
     * TRUE stops the work; null counts as false.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /**
     * TRUE when the work already runs; null counts as "not running".
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    /**
     * onBind(Intent) below always passes null as the second parameter; it only tells the two
     * overloads apart.
     */
    @Nullable
    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * This class schedules no job or alarm, so there is nothing to cancel.
     */
    public static void cancelJobAlarmSub() {
    }

    protected int onStart(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
        } else if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        // START_STICKY asks Android to recreate the service after it is killed, and a recreated
        // service may get a null intent, which then reaches the subclass methods.
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding also runs the start logic, with 0 for flags and startId because a bind has
        // neither.
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Passes null as the root intent, so onServiceKilled must accept null.
        onServiceKilled(null);
        super.onDestroy();
    }
}
