/*
 * Ties the end of the animation to the reward. The dialog goes first, then the draw is stored as
 * owned before MainActivity shows it, so the design is already owned when it appears.
 */
package org.garvivo.android.omoshirobattery;

/**
 * At the end of the capsule animation: closes its dialog, draws a design other than design 0,
 * keeps it as won and shows it.
 */
class MainDialogRewardListener implements AnimationEndListener {
    private final MainActivity activity;
    private final CancelableDialog dialog;

    MainDialogRewardListener(MainActivity activity, CancelableDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd() {
        dialog.dismiss();

        // With the four designs WidgetItemManager lists, randomIndex(4, 0) returns 1, 2 or 3.
        int index = RandomUtil.randomIndex(WidgetItemManager.getInstance().getCount(), 0);
        AppSettings.getInstance().setDesignOwned(index);
        activity.showGachaHit(index);
    }
}
