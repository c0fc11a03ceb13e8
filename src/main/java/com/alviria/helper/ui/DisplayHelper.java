/*
 * Converts dp to pixels and reads the screen width and the status-bar height from a context's
 * resources.
 */
package com.alviria.helper.ui;

import android.content.Context;

import com.alviria.helper.DensityUtil;

/**
 * 屏幕尺寸工具类
 */
public class DisplayHelper {

    public static int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(int dp) {
        // Converts through DensityUtil, so no context is needed here.
        return DensityUtil.dip2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The framework's status_bar_height dimension, or 0 when it is absent.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such name exists, and that falls to the 0 result.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
