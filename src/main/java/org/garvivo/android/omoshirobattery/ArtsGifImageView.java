/*
 * ImageView that plays a sequence of drawable resources, each shown for its own delay, by posting
 * GifFrameRunnable on a Handler. setFrames must come first and shows frame 0. start then calls
 * showNextFrame, which shows the current frame and schedules the runnable after that frame's
 * delay, and stop cancels the pending call.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ArtsGifImageView extends ImageView
{
	private int[] frames;
	private int[] delays;

	int frameIndex = 0;
	private boolean loop = true;
	private boolean running = false;

	private final Handler handler = new Handler();
	private final Runnable frameRunnable = new GifFrameRunnable(this);

	public ArtsGifImageView(Context context) {
		super(context);
	}

	public ArtsGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Removing pending callbacks before posting keeps at most one frame change scheduled; delays
	 * is indexed like frames, so it needs at least as many entries.
	 */
	final void showNextFrame()
	{
		if(frames != null)
		{
			if (frameIndex >= frames.length)
			{
				frameIndex = 0;
				if (!loop) {
					// 最初のフレームの画像を表示する
					this.setImageResource(frames[0]);
					handler.removeCallbacks(frameRunnable);
					this.running = false;
					return;
				}
			}

			// 次フレームを表示
			this.setImageResource(frames[frameIndex]);
			// このフレームの表示時間後に、次フレームを表示
			handler.removeCallbacks(frameRunnable);
			handler.postDelayed(frameRunnable, delays[frameIndex]);
		}
	}

	public void setFrames(int[] frames, int[] delays)
	{
		this.frames = frames;
		this.delays = delays;
		frameIndex = 0;
		this.setImageResource(this.frames[frameIndex]);
	}

	public boolean start()
	{
		if((this.frames == null) || (this.delays == null))
		{
			return false;
		}

		frameIndex++;
		this.loop = true;
		this.running = true;
		showNextFrame();

		return true;
	}

	public boolean stop()
	{
		handler.removeCallbacks(frameRunnable);
		frameIndex = 0;
		running = false;
		return true;
	}
}
