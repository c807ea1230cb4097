/*
 * An ImageView that plays a fixed sequence of capsule images. start() resets to the first frame,
 * shows it and posts a GachaAnimFrameAdvancer holding this view through DelayedRunner with a 200
 * ms delay. The stored AnimationEndListener is kept for the end of the sequence.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GachaAnimImageView extends ImageView {
	/**
	 * Frame sequence stepped through by index. Repeated ids keep the same picture on screen across
	 * several consecutive indices: the first image fills six slots and the last fills three.
	 */
	static final int [] capsuleFrames = {
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_01,
        R.drawable.img_capsule_02,
        R.drawable.img_capsule_03,
        R.drawable.img_capsule_04,
        R.drawable.img_capsule_04,
        R.drawable.img_capsule_04
    };

	int frameIndex = 0;
	/**
	 * Guards start() so that a second call during playback does not restart the sequence from
	 * frame 0.
	 */
	boolean playing = false;
	AnimationEndListener listener = null;

	public GachaAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	final void scheduleNextFrame() {
		DelayedRunner.postDelayed(new GachaAnimFrameAdvancer(this), 200L);
	}

	public void start() {
        if (!playing) {
            // Resetting before the first image is set means every run begins on capsuleFrames[0],
            // whatever index a previous run stopped at.
            frameIndex = 0;
            playing = true;
            setImageResource(capsuleFrames[frameIndex]);
            scheduleNextFrame();
        }
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }
}
