/*
 * A three-run state machine that reposts itself on the main looper. The first run only schedules
 * the second after one rotation loop. The second kills other apps' background processes, toasts
 * the count, swaps the rotation view to the success frames and waits for them to play. The third
 * finishes TaskKillActivity.
 */
package org.garvivo.android.omoshirobattery;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Posted once by TaskKillActivity and runs in three steps: it lets the rotation play one loop,
 * then kills the background processes of every other running app, toasts how many apps and
 * plays the success frames, and after them closes the screen.
 */
final class DelayedTaskKillRunnable implements Runnable {
    /** One loop of the rotation: eight frames of 500 ms. */
    static final long ROTATION_MILLIS = 4000;
    static final int SUCCESS_FRAME_MILLIS = 30;

    private final TaskKillActivity activity;
    /**
     * The same instance is reposted, so step carries from one run to the next.
     */
    private int step = 0;

    DelayedTaskKillRunnable(TaskKillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        step++;
        if (step == 1) {
            DelayedRunner.postDelayed(this, ROTATION_MILLIS);
        } else if (step == 2) {
            int count = killOtherApps();
            Toast.makeText(activity, activity.getString(R.string.taskkill_done, count), Toast.LENGTH_SHORT).show();
            // Every success frame gets 30 ms, so with 10 frames the screen closes 300 ms after
            // they start.
            int[] delays = new int[TaskKillActivity.successFrames.length];
            Arrays.fill(delays, SUCCESS_FRAME_MILLIS);
            // The running animation is paused before the view gets its new frames.
            activity.pauseAnimation();
            activity.rotationView.setFrames(TaskKillActivity.successFrames, delays);
            activity.rotationView.start();
            DelayedRunner.postDelayed(this, (long) delays.length * SUCCESS_FRAME_MILLIS);
        } else {
            activity.finish();
        }
    }

    private int killOtherApps() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Set<String> killed = new HashSet<>();
        // getRunningAppProcesses may return null, which counts as zero apps.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                for (String packageName : process.pkgList) {
                    // This app's own package is skipped, and Set.add returns false for a repeat,
                    // so a package appearing in several processes is killed and counted once.
                    if (!packageName.equals(activity.getPackageName()) && killed.add(packageName)) {
                        am.killBackgroundProcesses(packageName);
                    }
                }
            }
        }
        // The count is the number of distinct packages asked to stop, not a confirmed number of
        // killed processes.
        return killed.size();
    }
}
