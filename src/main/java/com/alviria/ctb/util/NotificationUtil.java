/*
 * Builds the ongoing notification shown during a walk-around measurement. It posts it as a
 * service's foreground notification or as a plain notification.
 */
package com.alviria.ctb.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 绕地测量时的常驻通知
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "walk_land";
    private static final String CHANNEL_NAME = "绕地测量";

    /**
     * Shows the ongoing walk notification. A service shows it with startForeground, which keeps
     * the service alive while the walk records.
     */
    public static void notify(int id, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating a channel that already exists is
        // harmless, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("正在绕地测量")
                .setContentText("请沿地块边界行走，结束时长按结束按钮")
                .setOngoing(true)
                .build();
        // Posting again with the same id replaces the shown notification rather than adding a
        // second one.
        if (context instanceof Service) {
            ((Service) context).startForeground(id, notification);
        } else {
            manager.notify(id, notification);
        }
    }
}
