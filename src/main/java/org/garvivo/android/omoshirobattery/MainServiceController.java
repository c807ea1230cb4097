/*
 * Starts MainService, draws its status-bar notification, and restarts the service when it is
 * destroyed while the status-bar setting is on. start either launches the service or, when an
 * instance is at hand, reposts the notification under one fixed id, so repeated calls replace the
 * notification rather than stack new ones. stop removes it by the same id. notify is shared by any
 * notification that should open MainActivity with an action.
 */
package org.garvivo.android.omoshirobattery;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Keeps MainService running and shows its ongoing status-bar notification with the battery
 * percent.
 */
final class MainServiceController {
    /**
     * start and stop share this id, and posting again with it replaces the notification already
     * shown.
     */
    static final int STATUS_BAR_NOTIFICATION_ID = 100;

    private MainServiceController() {
    }

    /**
     * With no service yet it is started; its first battery change then shows the notification.
     */
    static void start(Context context, MainService service) {
        if (service == null) {
            context.startService(new Intent(context, MainService.class));
        } else {
            String text = context.getString(R.string.status_bar_text, MainService.batteryPercent);
            notify(context, STATUS_BAR_NOTIFICATION_ID, "action_quick_battery", text, true);
        }
    }

    static void stop(Context context, MainService service) {
        BatteryNotifier.getManager(context).cancel(STATUS_BAR_NOTIFICATION_ID);
    }

    static void onServiceDestroyed(Context context, MainService service) {
        // The service restarts only while the setting is on; with it off, a destroyed service
        // stays stopped.
        if (AppSettings.getInstance().isStatusBarEnabled()) {
            context.startService(new Intent(context, MainService.class));
        }
    }

    /**
     * A notification that opens MainActivity with the given action.
     */
    static void notify(Context context, int id, String action, String text, boolean ongoing) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        // Every call uses request code 0. Intents that differ only in action still get separate
        // pending intents, and FLAG_CANCEL_CURRENT replaces an earlier one for the same action.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(ongoing);
        // An ongoing notification cannot be swiped away and stays after a tap; any other
        // notification disappears when tapped.
        builder.setAutoCancel(!ongoing);
        builder.setSmallIcon(R.drawable.icon);
        BatteryNotifier.getManager(context).notify(id, builder.build());
    }
}
