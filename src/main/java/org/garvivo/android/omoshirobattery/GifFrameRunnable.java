/*
 * Advances ArtsGifImageView's shared frame index by one and asks the view to show that frame.
 */
package org.garvivo.android.omoshirobattery;

class GifFrameRunnable implements Runnable {
    private final ArtsGifImageView view;

    GifFrameRunnable(ArtsGifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.frameIndex++;
        view.showNextFrame();
    }
}
