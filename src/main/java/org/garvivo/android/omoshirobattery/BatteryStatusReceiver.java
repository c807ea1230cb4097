/*
 * MainService's receiver for battery changes and charger connection. On a battery change it stores
 * the new percent and status in MainService's static fields, rebroadcasts the app's own
 * BATTERY_CHANGED to listening screens and to each placed widget provider, refreshes the
 * status-bar notification, and posts a low-battery alert when a watched level is reached while
 * discharging. On charger connection it may open the charging popup.
 */
package org.garvivo.android.omoshirobattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * MainService's receiver of the system battery changes and of the charger being connected.
 */
class BatteryStatusReceiver extends BroadcastReceiver {
    /**
     * The app's own action, heard by MainActivity, the live wallpaper and the widget providers.
     */
    static final String ACTION_BATTERY_CHANGED = "org.garvivo.android.omoshirobattery.action.BATTERY_CHANGED";
    static final int LOW_BATTERY_NOTIFICATION_ID = 300;
    private final MainService service;

    BatteryStatusReceiver(MainService service) {
        this.service = service;
    }

    /**
     * An alert is due when the percent has just fallen to 20, 40 or 60 with that alert on.
     */
    private static boolean isAlertDue(int before, int percent) {
        AppSettings settings = AppSettings.getInstance();
        // Only a drop can trigger an alert: 41 then 40 alerts, while 40 then 40 or 39 then 40
        // doesn't.
        if (percent >= before) {
            return false;
        }
        return (percent == 20 && settings.isAlert20Enabled())
                || (percent == 40 && settings.isAlert40Enabled())
                || (percent == 60 && settings.isAlert60Enabled());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // The old percent is read before it is overwritten so isAlertDue can compare the two.
            int before = MainService.batteryPercent;
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percent: level 37 on scale 50 gives 3700/50 = 74. A missing scale counts as
            // 100, and a missing level as 0.
            MainService.batteryPercent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
            MainService.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            context.sendBroadcast(new Intent(ACTION_BATTERY_CHANGED));
            if (MainService.hasPesoWidget(context)) {
                // Addressed by class so the broadcast reaches that provider, and sent only when
                // one of its widgets is placed.
                context.sendBroadcast(new Intent(ACTION_BATTERY_CHANGED).setClass(context, PesoWidgetProvider.class));
            }
            if (MainService.hasPesoWidget2(context)) {
                context.sendBroadcast(new Intent(ACTION_BATTERY_CHANGED).setClass(context, PesoWidgetProvider2.class));
            }

            if (AppSettings.getInstance().isStatusBarEnabled()) {
                // Called on every change while the setting is on.
                MainServiceController.start(context, service);
            }
            // No alert while charging, even if the percent lands on 20, 40 or 60.
            if (MainService.batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING
                    && isAlertDue(before, MainService.batteryPercent)) {
                String text = context.getString(R.string.low_battery_text, MainService.batteryPercent);
                // The fixed id 300 means a new low-battery alert replaces the previous one.
                MainServiceController.notify(context, LOW_BATTERY_NOTIFICATION_ID, "action_low_battery", text, false);
            }
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            if (AppSettings.getInstance().isBatteryPopupEnabled()) {
                Intent popup = new Intent(context, BatteryChargeActivity.class);
                // NEW_TASK is needed because a receiver's context is not an activity.
                popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(popup);
            }
        }
    }
}
