/*
 * Opens the system location settings screen from the network screen; it launches from the activity
 * itself and changes no setting.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system's location settings.
 */
class LocationClickListener implements View.OnClickListener {
    private final NetworkActivity activity;

    LocationClickListener(NetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
