/*
 * Pushes the auto-brightness toggle into BrightnessActivity and keeps the manual slider usable
 * only while automatic mode is off.
 */
package org.garvivo.android.omoshirobattery;

import android.widget.CompoundButton;
import android.widget.SeekBar;

/**
 * Writes the brightness mode; the slider is enabled only in manual mode.
 */
class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener
{
	private final BrightnessActivity activity;
	private final SeekBar seekBar;

	AutoBrightnessListener( BrightnessActivity activity, SeekBar seekBar )
	{
		this.activity = activity;
		this.seekBar = seekBar;
	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		activity.setAutoBrightness( isChecked );
		// Checked means automatic mode, so the slider is disabled exactly when isChecked is true.
		seekBar.setEnabled( !isChecked );
	}
}
