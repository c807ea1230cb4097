/*
 * Forwards every broadcast it gets to the held MainActivity's refreshBattery without reading the
 * intent, so the filter it is registered with alone decides what triggers a redraw.
 */
package org.garvivo.android.omoshirobattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity's receiver of the app's BATTERY_CHANGED: redraws the battery views.
 */
class ActivityRefreshReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    ActivityRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshBattery();
    }
}
