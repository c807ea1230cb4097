/*
 * Builds a send intent for the design index and title fixed at construction, and offers it through
 * a chooser.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shares the won design: its title and its share image, then closes the dialog.
 */
class ShareItemListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;
    private final int index;
    private final String title;

    ShareItemListener(MainActivity activity, Dialog dialog, int index, String title) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // An android.resource URI made of the package name and the image's resource id, which the
        // receiving app opens through its content resolver.
        Uri image = Uri.parse("android.resource://" + activity.getPackageName() + "/"
                + WidgetItemManager.getInstance().getShareImage(index));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.putExtra(Intent.EXTRA_STREAM, image);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));

        // The dialog is closed after the chooser starts, so it is gone when the user returns.
        dialog.dismiss();
    }
}
