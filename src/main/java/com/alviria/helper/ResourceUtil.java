package com.alviria.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 按名称查找资源
 */
public class ResourceUtil {

    public static int getColor(Context context, String colorName) {
        // getIdentifier returns 0 for an unknown name, and ContextCompat.getColor then throws
        // Resources.NotFoundException; getDimenId passes that 0 back to the caller.
        int id = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        return ContextCompat.getColor(context, id);
    }

    public static int getDimenId(Context context, String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
    }
}
