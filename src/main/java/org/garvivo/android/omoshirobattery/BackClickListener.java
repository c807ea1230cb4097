/*
 * Click handler for a close or back button on any screen: it finishes the held activity and does
 * nothing else.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.view.View;

/**
 * A close button that only finishes its screen.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
