/*
 * Debounces clicks through one static timestamp shared by every caller, so taps on two different
 * buttons count as one click stream.
 */
package com.alviria.helper.ui;

import android.os.SystemClock;

/**
 * 防止按钮重复点击
 */
public class ButtonUtils {
    private static final long MIN_INTERVAL = 800;
    private static long sLastClickTime;

    /**
     * True when the previous call was less than 800 ms ago. Every call records its time.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The zero check lets the very first call through. elapsedRealtime keeps counting during
        // sleep and ignores changes to the wall clock.
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}
