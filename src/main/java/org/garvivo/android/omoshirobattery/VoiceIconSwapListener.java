/*
 * Second half of a fade swap on SearchActivity's mic/clear button. Set as the listener of the
 * fade-out, it changes the image while the button is invisible and starts the fade-in.
 */
package org.garvivo.android.omoshirobattery;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Once the button has faded out, it shows its new icon (the clear icon unless given) and fades in.
 */
class VoiceIconSwapListener implements Animation.AnimationListener {
    private final SearchActivity activity;
    private final int image;

    /**
     * Used for the switch to the clear icon; any other icon needs the second constructor.
     */
    VoiceIconSwapListener(SearchActivity activity) {
        this(activity, R.drawable.btn_clean);
    }

    VoiceIconSwapListener(SearchActivity activity, int image) {
        this.activity = activity;
        this.image = image;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.voiceOrCleanButton.setImageResource(image);
        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        // A 50 ms fade from fully transparent to opaque.
        inAnim.setDuration(50);
        activity.voiceOrCleanButton.startAnimation(inAnim);
    }
}
