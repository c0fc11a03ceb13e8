/*
 * Converts between dp and px using the display density from ApplicationUtil's context. Adding 0.5
 * before the int cast rounds non-negative results to the nearest integer; for example, 10dp at
 * density 2.75 gives 27.5 + 0.5 → 28.
 */
package com.alviria.helper;

/**
 * dp 与 px 互相转换的工具类
 *
 */
public class DensityUtil {

    public static int dip2px(float dipValue) {
        final float scale = ApplicationUtil.getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = ApplicationUtil.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
