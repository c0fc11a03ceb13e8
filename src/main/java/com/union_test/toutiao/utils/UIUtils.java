/*
 * Reads the screen size in pixels from the context's display metrics and detaches a view from its
 * parent. All three helpers are static and keep no state.
 */
package com.union_test.toutiao.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 屏幕尺寸与视图工具
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 把视图从它的父布局中移除；没有父布局时什么都不做
     */
    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child. A view with no parent, or whose parent is
        // not a ViewGroup, is left where it is.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
