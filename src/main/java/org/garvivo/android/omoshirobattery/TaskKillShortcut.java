/*
 * Builds the broadcast a launcher receives to add a shortcut. The shortcut's intent targets
 * MainActivity by class and by action.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the launcher (legacy INSTALL_SHORTCUT broadcast) for a home-screen shortcut that opens
 * MainActivity with action_taskkill_shortcut, which starts the task kill.
 */
final class TaskKillShortcut {
    private TaskKillShortcut() {
    }

    static void create(Context ctx) {
        Intent target = new Intent(ctx, MainActivity.class);
        target.setAction("action_taskkill_shortcut");
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        // The name and icon come from this app's resources; the icon is passed as a resource
        // reference that the launcher loads.
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.taskkill_shortcut));
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(ctx, R.drawable.icon));
        // Nothing comes back from the broadcast, so the caller cannot tell whether the launcher
        // added the shortcut.
        ctx.sendBroadcast(install);
    }
}
