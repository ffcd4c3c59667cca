package com.lornetia.watchfaces.nearbyphotos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notifications shown on the watch.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "explanations";
    private static final int EXPLAIN_STAR_NOTIFICATION_ID = 1;

    /**
     * Tells what the star does, and turns pref_explain_star off so that it is told once.
     */
    public static void displayExplainStarNotification(Context context) {
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_explanations),
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.btn_star_big_on)
                .setContentTitle(context.getString(R.string.explain_star_title))
                .setContentText(context.getString(R.string.explain_star_text))
                .build();
        notificationManager.notify(EXPLAIN_STAR_NOTIFICATION_ID, notification);
        ConfigUtils.saveBooleanPref(context, "pref_explain_star", false);
    }
}
