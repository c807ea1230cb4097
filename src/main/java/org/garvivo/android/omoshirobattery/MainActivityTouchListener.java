/*
 * Swaps the main character image on touch, using the current charIndex and image tables held on
 * MainActivity.
 */
package org.garvivo.android.omoshirobattery;

import android.view.MotionEvent;
import android.view.View;

/**
 * The main character: an alternate frame while pressed, a random character on release.
 */
class MainActivityTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    MainActivityTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int[][] frames = MainActivity.characterImages[activity.charIndex];
            // Picks a random row of the current character's frames and shows that row's column 1.
            activity.mainIcon.setImageResource(frames[RandomUtil.randomIndex(frames.length, -1)][1]);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture also restores an image, so the pressed frame never stays on
            // screen.
            activity.mainIcon.setImageResource(activity.randomCharacterImage());
        }
        // Returning true consumes ACTION_DOWN, which is what makes the later UP or CANCEL arrive
        // here.
        return true;
    }
}
