/*
 * Reports one main-screen impression to the application's event tracking each time init runs.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;

/**
 * Sends the main screen's impression event.
 */
class ActivityInitializer {
    final void init(Activity activity) {
        ArtsApplication.getInstance().sendClickEvent("Main_Imps", "メイン画面_表示数");
    }
}
