/*
 * Passes the toggle's new checked state to NetworkActivity as an airplane-mode value.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Switches airplane mode (1 on, 0 off) as the toggle now shows it.
 */
class NetworkSignalToggleListener implements View.OnClickListener {
    private final NetworkActivity activity;

    NetworkSignalToggleListener(NetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button has already toggled when onClick runs, so isChecked is the state the user
        // chose.
        activity.setAirplaneMode(((CompoundButton)v).isChecked() ? 1 : 0);
    }
}
