/*
 * Advances GachaAnimImageView's shared frame state one step per run, rescheduling itself through
 * the view until the capsule frames are exhausted.
 */
package org.garvivo.android.omoshirobattery;

/**
 * Shows the next capsule frame and schedules the one after; after the last frame the view stops
 * playing and its listener is told.
 */
class GachaAnimFrameAdvancer implements Runnable {
    private final GachaAnimImageView view;

    GachaAnimFrameAdvancer(GachaAnimImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The index is advanced before the check: with 3 frames, runs show frames 1 and 2, and the
        // run that reaches 3 ends the animation.
        view.frameIndex++;
        if (view.frameIndex < GachaAnimImageView.capsuleFrames.length) {
            view.setImageResource(GachaAnimImageView.capsuleFrames[view.frameIndex]);
            view.scheduleNextFrame();
        } else {
            // playing is cleared before the listener runs, so the listener sees a stopped view.
            view.playing = false;
            view.listener.onAnimationEnd();
        }
    }
}
