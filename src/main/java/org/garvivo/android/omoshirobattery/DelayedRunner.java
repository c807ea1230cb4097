/*
 * Static helper over one Handler bound to the main looper, plus a plain thread launcher for
 * background work.
 */
package org.garvivo.android.omoshirobattery;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper, now or after a delay, or on a worker thread.
 */
final class DelayedRunner {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private DelayedRunner() {
    }

    static void post(Runnable task) {
        handler.post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    static void execute(Runnable task) {
        // Starts a new thread for each call; no pool is reused.
        new Thread(task).start();
    }
}
