/*
 * Reports facts about the device and install: whether the build's manufacturer or brand names a
 * given vendor, compared without case, and the market channel read from the application's manifest
 * meta-data.
 */
package com.alviria.helper.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alviria.common.base.BaseApplication;

/**
 * 设备信息工具类
 */
public class DeviceHelper {
    /**
     * Name of the application meta-data that holds the market channel.
     */
    private static final String META_CHANNEL = "CHANNEL";

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 当前渠道名(小写), from the application's meta-data; "" when none is set.
     */
    public static String getCurrentMarketChannel() {
        Context context = BaseApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reading through get rather than getString means a channel stored as a number or
            // another type still comes back as text through String.valueOf.
            if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
                return String.valueOf(info.metaData.get(META_CHANNEL)).toLowerCase();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged and falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
