/*
 * Applies the toggle to Wi-Fi through WifiManager, then has NetworkActivity redraw its toggles.
 */
package org.garvivo.android.omoshirobattery;

import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Switches Wi-Fi as the toggle now shows it, then shows the state read back.
 */
class WifiToggleListener implements View.OnClickListener {
    private final NetworkActivity activity;
    private final WifiManager manager;

    WifiToggleListener(NetworkActivity activity, WifiManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.setWifiEnabled(((CompoundButton)v).isChecked());
        // setWifiEnabled only requests the change, and the toggles are refreshed right after that
        // request.
        activity.refreshToggles();
    }
}
