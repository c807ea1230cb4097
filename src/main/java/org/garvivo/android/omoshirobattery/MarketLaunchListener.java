/*
 * Button listener that closes the dialog before handing the package name to RandomUtil.openMarket.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and opens the store page of the package.
 */
class MarketLaunchListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String pkgName;
    private final Dialog dialog;

    MarketLaunchListener(MainActivity activity, String pkgName, Dialog dialog) {
        this.activity = activity;
        this.pkgName = pkgName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone even when no store app exists and
        // openMarket silently does nothing.
        dialog.dismiss();
        RandomUtil.openMarket(activity, pkgName);
    }
}
