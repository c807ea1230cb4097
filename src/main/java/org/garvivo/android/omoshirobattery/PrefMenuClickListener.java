/*
 * Sends each click on the settings screen to the PrefActivity method for that view id, so one
 * instance is set on every toggle and row. The sound plays before the action, so it is heard even
 * when the action starts another screen. A view with an unlisted id gets only the sound.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;

/**
 * The toggles and rows of the settings screen. Every click plays the click sound first.
 */
class PrefMenuClickListener implements View.OnClickListener {
    private final PrefActivity activity;

    PrefMenuClickListener(PrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playClickSound();
        // A switch on R.id values needs them to be compile-time constants, which they are in an
        // application module.
        switch(v.getId()) {
        case R.id.ToggleStatusBar:
            activity.toggleStatusBar();
            break;
        case R.id.ToggleBatteryPopup:
            activity.toggleBatteryPopup();
            break;
        case R.id.ToggleVibration:
            activity.toggleVibration();
            break;
        case R.id.ToggleSound:
            activity.toggleSound();
            break;
        case R.id.LayoutLWP:
            activity.openLiveWallpaperChooser();
            break;
        case R.id.LayoutReview:
            activity.rateApp();
            break;
        case R.id.LayoutApp01:
            activity.openCatLineStamp();
            break;
        case R.id.LayoutApp02:
            activity.openCatPhotoMemo();
            break;
        case R.id.LayoutApp03:
            activity.openCatWhatIf();
            break;
        case R.id.LayoutShare:
            activity.shareApp();
            break;
        case R.id.LayoutNews:
            activity.openNews();
            break;
        case R.id.LayoutLisence:
            activity.showLicenseDialog();
            break;
        case R.id.LayoutPolicy:
            activity.openPrivacyPolicy();
            break;
        }
    }
}
