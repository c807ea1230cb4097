/*
 * Turns Bluetooth on or off to match the toggle after a click, then lets NetworkActivity redraw
 * its toggles from the adapter.
 */
package org.garvivo.android.omoshirobattery;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Switches Bluetooth as the toggle now shows it, then shows the state read back.
 */
class BluetoothToggleListener implements View.OnClickListener {
    private final NetworkActivity activity;
    private final BluetoothAdapter adapter;

    BluetoothToggleListener(NetworkActivity activity, BluetoothAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(((CompoundButton)v).isChecked()) {
            adapter.enable();
        } else {
            adapter.disable();
        }
        // enable and disable return before the radio has switched, so the state read back here may
        // still be the old one.
        activity.refreshToggles();
    }
}
