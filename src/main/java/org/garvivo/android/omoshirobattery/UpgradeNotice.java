/*
 * Inflates the notice layout, places it in a CancelableDialog and wires its close button before
 * showing it.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The what's-new dialog shown from the upgrade notification.
 */
final class UpgradeNotice {
    private UpgradeNotice() {
    }

    static void show(Activity activity) {
        // The layout is inflated with no parent because the dialog takes the view as its content.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade_notice, null);
        CancelableDialog dialog = new CancelableDialog(activity);
        dialog.setCustomView(view);
        view.findViewById(R.id.ButtonClose).setOnClickListener(new MainDialogDismissListener(activity, dialog));
        dialog.show();
    }
}
