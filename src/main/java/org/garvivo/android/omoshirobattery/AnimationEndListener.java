/*
 * GachaAnimFrameAdvancer calls this once, after its capsule frames run out.
 */
package org.garvivo.android.omoshirobattery;

/**
 * Told when an animation has shown its last frame.
 */
interface AnimationEndListener {
    void onAnimationEnd();
}
