/*
 * A title-less dialog holding one custom view; when shown, it registers itself with its owning
 * BaseActivity so that dismissDialog can close it.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title that shows one custom view. Once shown, it is the dialog that its
 * BaseActivity's dismissDialog() dismisses.
 */
public class CancelableDialog extends Dialog {
    private final Context owner;

    public CancelableDialog(Context context) {
        super(context);
        owner = context;
        // Window features must be requested before content is set, hence the constructor, ahead of
        // any setCustomView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Only a BaseActivity owner records it; other contexts just get a shown dialog.
        if (owner instanceof BaseActivity) {
            ((BaseActivity) owner).shownDialog = this;
        }
    }
}
