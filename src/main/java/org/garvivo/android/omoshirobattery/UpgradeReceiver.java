/*
 * Shows a notification when this app has itself been replaced by a newer install. Tapping it opens
 * MainActivity with a dedicated action. onReceive narrows PACKAGE_REPLACED broadcasts to this
 * app's own package and then calls showUpgradeNotification, which is static and takes any Context.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * Receives the {@code PACKAGE_REPLACED} broadcast after the app is upgraded
 * and shows an upgrade notification to the user.
 */
public class UpgradeReceiver extends BroadcastReceiver {

    public static void showUpgradeNotification(Context context) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction("action_upgrade_notify");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of the same
        // match with this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.upgrade_notification_title));
        builder.setContentText(context.getString(R.string.upgrade_notification_desc));
        builder.setTicker(context.getString(R.string.upgrade_notification_desc));
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Tapping the notification removes it.
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.img_upgrade_notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 200, so a later upgrade replaces this notification instead of adding a
        // second one.
        notificationManager.notify(200, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if(intent != null){
            String action = intent.getAction();
            if(TextUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)){
                // The data string of the broadcast names the replaced package as "package:<name>".
                // Replacements of any other package are skipped.
                String packageToken = "package:" + context.getPackageName();
                String replacedDataStr = intent.getDataString();
                if(TextUtils.equals(packageToken, replacedDataStr)){
                    showUpgradeNotification(context);
                }
            }
        }
    }
}
