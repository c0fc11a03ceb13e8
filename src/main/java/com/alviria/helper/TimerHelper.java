/*
 * Runs one repeating main-thread task through a shared Handler; a new timer() cancels the previous
 * one, so only one timer ticks at a time.
 */
package com.alviria.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器: calls OnNext on the main thread every period until cancel(). One timer at a time.
 */
public class TimerHelper {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sTask;

    public static void timer(final long periodMillis, final OnNext next) {
        cancel();
        sTask = new Runnable() {
            private long mTick = 0;

            @Override
            public void run() {
                // Scheduled before doNext, so a cancel() inside doNext stops the next tick.
                sHandler.postDelayed(this, periodMillis);
                next.doNext(mTick++);
            }
        };
        // The first tick comes one period after the call, not at once; ticks are numbered 0, 1, 2
        // and so on.
        sHandler.postDelayed(sTask, periodMillis);
    }

    public static void cancel() {
        if (sTask != null) {
            sHandler.removeCallbacks(sTask);
            sTask = null;
        }
    }

    public interface OnNext {
        void doNext(long tick);
    }
}
