/*
 * Static lookups that fetch theme colors and a corner radius by resource name through
 * ResourceUtil, so each string must match a resource name defined in the app.
 */
package com.alviria.view.widget.util;

import android.content.Context;

import com.alviria.helper.ResourceUtil;

public class CustomResourceUtil {

    public static int getNormalBackgroundStartColor(Context context) {
        return ResourceUtil.getColor(context, "custom_normal_background_start_color");
    }

    public static int getNormalBackgroundEndColor(Context context) {
        return ResourceUtil.getColor(context, "custom_normal_background_end_color");
    }

    public static int getDisableBackgroundColor(Context context) {
        return ResourceUtil.getColor(context, "custom_disable_background_color");
    }

    public static int getNormalTextColor(Context context) {
        return ResourceUtil.getColor(context, "custom_normal_text_color");
    }

    public static int getDisableTextColor(Context context) {
        return ResourceUtil.getColor(context, "custom_disable_text_color");
    }

    public static int getThemeColor(Context context) {
        return ResourceUtil.getColor(context, "theme_color");
    }

    public static int getBackgroundRadius(Context context) {
        // Unlike the color getters, this returns whatever ResourceUtil.getDimenId gives for the
        // name rather than a color.
        return ResourceUtil.getDimenId(context, "custom_back_ground_radius");
    }

}
