/*
 * Checks whether the app may show notifications, and opens the system screen where the user can
 * turn them on. The check covers the app as a whole, not single channels.
 */
package com.alviria.common.keepalive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限: whether notifications are on, and the system page that switches them.
 */
public class NotificationUtil {

    /**
     * Opens the notification settings of this app (the app details page before API 26).
     */
    public static void startNotice(Context context) {
        Intent intent;
        // The per-app notification settings action exists from API 26; older systems offer only
        // the app's details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Android throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so service and application contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
