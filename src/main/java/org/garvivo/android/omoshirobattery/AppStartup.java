/*
 * Starts or stops the MainService notification, through the application context, according to the
 * stored status-bar setting; AppSettings must already be initialised.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.content.Context;

/**
 * At the main screen's start, makes the status-bar notification match its setting.
 */
final class AppStartup {
    private AppStartup() {
    }

    static void run(Activity activity) {
        Context context = activity.getApplicationContext();
        if (AppSettings.getInstance().isStatusBarEnabled()) {
            MainServiceController.start(context, MainService.getInstance());
        } else {
            MainServiceController.stop(context, MainService.getInstance());
        }
    }
}
