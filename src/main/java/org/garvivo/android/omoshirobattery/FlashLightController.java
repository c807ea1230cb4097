/*
 * Wraps one activity for flashlight use: start keeps its screen awake, and init cancels any
 * flashlight notification through the application context.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The screen-on flag of a flashlight screen, and the cleanup of a flashlight notification.
 */
class FlashLightController {
    private final Activity activity;

    FlashLightController(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the screen on while the activity's window shows. */
    final void start() {
        // The flag lasts as long as the window; nothing here removes it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Removes a flashlight notification left from an earlier run. */
    final void init() {
        // Cancels notification id 400 through BatteryNotifier.
        BatteryNotifier.onFlashLightOff(activity.getApplicationContext());
    }
}
