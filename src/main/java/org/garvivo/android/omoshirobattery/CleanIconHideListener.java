/*
 * Specialises VoiceIconSwapListener with the voice button drawable; the swap itself lives in the
 * base class.
 */
package org.garvivo.android.omoshirobattery;

/**
 * Once the clear icon has faded out, the button shows the mic icon and fades in.
 */
final class CleanIconHideListener extends VoiceIconSwapListener {
    CleanIconHideListener(SearchActivity activity) {
        super(activity, R.drawable.btn_voice);
    }
}
