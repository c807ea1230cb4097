/*
 * Listener of the brightness bar in BrightnessActivity; only changes to the value are acted on.
 */
package org.garvivo.android.omoshirobattery;

import android.widget.SeekBar;

/**
 * Writes the brightness the user slides to. Progress p stands for brightness p + 30.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	private final BrightnessActivity activity;

	SeekBarListener( BrightnessActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// fromUser is false when the bar is set from code, so positioning it does not write the
		// brightness back.
		if( fromUser )
		{
			// Progress 0 writes 30, and progress 100 writes 130.
			activity.setBrightness( progress + 30 );
		}
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
	}
}
