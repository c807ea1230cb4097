/*
 * Drives the recovery steps through counters held on RecoverSignalActivity: each run advances
 * recoverStep, shows a percent and reschedules itself, until the last step ends the recovery.
 */
package org.garvivo.android.omoshirobattery;

/**
 * One step of a recovery, 800 ms after the last: shows the progress and schedules the next step;
 * after the last step, finishes the recovery.
 */
class DelayedRecheckRunnable implements Runnable {
    /** Steps that airplane mode stays on. */
    static final int STEPS = 5;
    private final RecoverSignalActivity activity;

    DelayedRecheckRunnable(RecoverSignalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recoverStep++;
        if(activity.recoverStep < STEPS) {
            // Step k shows k*100/5: step 1 shows 20 and step 4 shows 80; step 5 goes to
            // finishRecovery, so 100 is never shown.
            activity.statusText.setText(activity.getString(R.string.recovering_step, activity.recoverStep * 100 / STEPS));
            activity.scheduleRecheck();
        } else {
            activity.finishRecovery();
        }
    }
}
