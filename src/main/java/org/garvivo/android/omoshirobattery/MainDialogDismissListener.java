/*
 * Closes a dialog when the button it is set on is clicked; the dialog is fixed at construction and
 * used for every later click.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that only dismisses its dialog.
 */
class MainDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    MainDialogDismissListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
