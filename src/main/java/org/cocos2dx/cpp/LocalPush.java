/*
 * Turns a broadcast into a status-bar notification: the receiver reads the message and
 * notification id from the intent's extras, chooses a builder that fits the device's API level,
 * and posts the result through NotificationManager.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Receives the alarm that CommonModule.addLocalPush sets and shows its push_message under the
 * notification id push_id, titled with the app's label. Tapping it opens AppActivity.
 */
public class LocalPush extends BroadcastReceiver {
    /**
     * Id shared by the channel registered on API 26 and up and by the builder that posts to it.
     */
    static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        CharSequence title = appInfo.loadLabel(context.getPackageManager());

        Notification.Builder builder;
        // From API 26 a notification is shown only through a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Re-creating a channel with an existing id does not add a second one, so registering
            // it on every broadcast is fine.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        // Request code 0 with an equal AppActivity intent means every notification reuses one
        // PendingIntent.
        PendingIntent openGame = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(appInfo.icon)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra("push_message"))
                .setContentIntent(openGame)
                .setAutoCancel(true);
        // A missing push_id falls back to 0, and notifying again with an id already shown replaces
        // that notification instead of adding one.
        notificationManager.notify(intent.getIntExtra("push_id", 0), builder.build());
    }
}
