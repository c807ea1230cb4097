/*
 * Writes each alert check box's new state into AppSettings as soon as it changes; one instance
 * serves all three boxes.
 */
package org.garvivo.android.omoshirobattery;

import android.widget.CompoundButton;

/**
 * The 20, 40 and 60 % alert check boxes of the settings screen, told apart by the button id.
 */
class PrefAlertListener implements CompoundButton.OnCheckedChangeListener {

    PrefAlertListener(PrefActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires on every checked change, including setChecked called from code, so restoring
        // the saved state writes the same value back. Other ids are ignored.
        switch(buttonView.getId()) {
        case R.id.CheckPrefAlert20:
            AppSettings.getInstance().setAlert20Enabled(isChecked);
            break;
        case R.id.CheckPrefAlert40:
            AppSettings.getInstance().setAlert40Enabled(isChecked);
            break;
        case R.id.CheckPrefAlert60:
            AppSettings.getInstance().setAlert60Enabled(isChecked);
            break;
        }
    }
}
