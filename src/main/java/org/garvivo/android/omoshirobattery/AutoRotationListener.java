/*
 * Listens for clicks rather than checked changes, so a programmatic setChecked writes nothing; the
 * new toggle state maps to 1 for on and 0 for off.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Writes auto rotation 1 or 0 as the toggle now shows it.
 */
class AutoRotationListener implements View.OnClickListener
{
	private final BrightnessActivity activity;

	AutoRotationListener( BrightnessActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.setAutoRotation( ((CompoundButton)v).isChecked() ? 1 : 0 );
	}
}
