package org.garvivo.android.omoshirobattery;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Once the mic icon has faded out, the button shows the clear icon and fades in.
 */
final class VoiceIconSwapListener implements Animation.AnimationListener {
    private final SearchActivity activity;

    VoiceIconSwapListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.voiceOrCleanButton.setImageResource(R.drawable.btn_clean);
        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        inAnim.setDuration(50);
        activity.voiceOrCleanButton.startAnimation(inAnim);
    }
}
