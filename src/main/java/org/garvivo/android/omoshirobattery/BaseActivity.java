/*
 * Shared base for the screens: click feedback gated by the sound and vibration settings, and
 * tracking of the CancelableDialog last shown so that it can be closed later.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Base of every screen: click feedback as set in the settings, and the dialog it shows.
 */
public class BaseActivity extends Activity {
    /**
     * Set by CancelableDialog.show; it holds only the most recently shown dialog.
     */
    CancelableDialog shownDialog = null;

    public void playClickSound() {
        if (AppSettings.getInstance().isSoundEnabled()) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        if (AppSettings.getInstance().isVibrationEnabled()) {
            // A short 30 ms buzz as click feedback.
            BatteryNotifier.vibrate(this, 30L);
        }
    }

    public void dismissDialog() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a repeated call does nothing.
        shownDialog = null;
    }

    public void closeOpenMenus() {
        closeOptionsMenu();
        dismissDialog();
    }
}
