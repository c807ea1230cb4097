/*
 * Runs as the last step of a signal recovery in RecoverSignalActivity.
 */
package org.garvivo.android.omoshirobattery;

/**
 * Ends a recovery: airplane mode off and the done status.
 */
class RecoverSignalCallback implements Runnable {
    private final RecoverSignalActivity activity;

    RecoverSignalCallback(RecoverSignalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Airplane mode is turned off before the status text reports the recovery as done.
        activity.setAirplaneMode(0);
        activity.statusText.setText(R.string.recovering_done);
    }
}
