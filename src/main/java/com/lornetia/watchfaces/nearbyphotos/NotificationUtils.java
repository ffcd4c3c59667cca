package com.lornetia.watchfaces.nearbyphotos;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notifications shown on the watch.
 */
public class NotificationUtils {

    private static final int EXPLAIN_STAR_NOTIFICATION_ID = 1;

    /**
     * Tells what the star does, and turns pref_explain_star off so that it is told once.
     */
    public static void displayExplainStarNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.btn_star_big_on)
                .setContentTitle(context.getString(R.string.explain_star_title))
                .setContentText(context.getString(R.string.explain_star_text))
                .build();
        notificationManager.notify(EXPLAIN_STAR_NOTIFICATION_ID, notification);
        ConfigUtils.saveBooleanPref(context, "pref_explain_star", false);
    }
}
