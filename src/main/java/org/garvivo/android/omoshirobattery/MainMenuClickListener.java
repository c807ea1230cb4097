/*
 * Routes every click on the main screen to the matching MainActivity method by comparing the
 * view's id, so one instance serves all the buttons and rows. The click sound always plays first,
 * even for an id that matches no branch.
 */
package org.garvivo.android.omoshirobattery;

import android.os.Build;
import android.view.View;

/**
 * The main screen's buttons: each plays the click sound and opens its screen.
 */
class MainMenuClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playClickSound();
        // A new button needs its own branch here; a view with an unlisted id only plays the sound
        // and does nothing else.
        int id = v.getId();
        if (id == R.id.ButtonGame) {
            activity.onNewIconClicked();
        } else if (id == R.id.ButtonVolume) {
            activity.openVolume();
        } else if (id == R.id.ButtonBrightness) {
            activity.openBrightness();
        } else if (id == R.id.ButtonRecoverOrFlash) {
            // The same button shows the network artwork on SDK 16 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                activity.openRecoverSignal();
            } else {
                activity.openFlashLight();
            }
        } else if (id == R.id.ButtonNetwork) {
            activity.openNetwork();
        } else if (id == R.id.ButtonApp) {
            activity.openApp();
        } else if (id == R.id.ButtonSetWgt) {
            activity.openWidgetDesign();
        } else if (id == R.id.ButtonTaskKill) {
            activity.openTaskKill();
        } else if (id == R.id.ButtonGachaGame) {
            activity.onGachaClicked();
        } else if (id == R.id.ButtonMemo) {
            activity.openMemo();
        } else if (id == R.id.LayoutSetting) {
            activity.openPref();
        } else if (id == R.id.LayoutAlarm) {
            activity.openAlarm();
        } else if (id == R.id.LayoutCalc) {
            activity.openCalculator();
        } else if (id == R.id.LayoutSearch) {
            activity.openSearch();
        } else if (id == R.id.LayoutUserData) {
            activity.openUserPolicy();
        }
    }
}
