/*
 * Click listener that asks TaskKillShortcut to add the task-kill shortcut, with the activity as
 * its context.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;

final class ShortcutClickListener implements View.OnClickListener {
    private final TaskKillActivity activity;

    ShortcutClickListener(TaskKillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskKillShortcut.create(activity);
    }
}
