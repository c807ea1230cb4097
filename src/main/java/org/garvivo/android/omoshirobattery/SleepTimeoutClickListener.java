/*
 * Reads the system screen-off timeout and passes it to BrightnessActivity to open the dialog.
 */
package org.garvivo.android.omoshirobattery;

import android.provider.Settings;
import android.view.View;

/**
 * Opens the sleep timeout dialog with the current timeout checked.
 */
class SleepTimeoutClickListener implements View.OnClickListener
{
	private final BrightnessActivity activity;

	SleepTimeoutClickListener( BrightnessActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		// -1 is returned when the setting is absent, the same value the never row writes.
		activity.showSleepTimeoutDialog( Settings.System.getInt( activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1 ));
	}
}
