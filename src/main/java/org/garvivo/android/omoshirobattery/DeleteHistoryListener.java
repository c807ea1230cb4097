/*
 * Removes the history entry at the position captured when the dialog was built, redraws the
 * history list, then closes the confirmation dialog.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;

/**
 * Yes of the delete dialog: removes that history row.
 */
final class DeleteHistoryListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final int position;
    private final CancelableDialog dialog;

    DeleteHistoryListener(SearchActivity activity, int position, CancelableDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.historyStore.remove(position);
        activity.refreshHistory();
        dialog.dismiss();
    }
}
