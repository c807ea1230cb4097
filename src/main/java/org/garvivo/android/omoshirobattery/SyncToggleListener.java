/*
 * Writes the toggle's checked state to the system master auto-sync setting through
 * ContentResolver.
 */
package org.garvivo.android.omoshirobattery;

import android.content.ContentResolver;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Switches auto-sync as the toggle now shows it.
 */
class SyncToggleListener implements View.OnClickListener {
    SyncToggleListener(NetworkActivity activity) {
    }

    @Override
    public void onClick(View v) {
        // The toggle has already flipped when onClick runs, so isChecked is the new state.
        ContentResolver.setMasterSyncAutomatically(((CompoundButton)v).isChecked());
    }
}
