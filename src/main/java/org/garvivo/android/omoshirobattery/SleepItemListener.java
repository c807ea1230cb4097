/*
 * Maps the tapped row to a timeout through two parallel arrays and applies it in
 * BrightnessActivity.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;

/**
 * A row of the sleep timeout dialog: the row's id tells the timeout, which is written and shown
 * before the dialog closes.
 */
class SleepItemListener implements View.OnClickListener
{
	/**
	 * Row ids are in the same order as TIMEOUTS, and both arrays must keep the same length.
	 */
	private static final int[] ITEMS = { R.id.LayoutItem01, R.id.LayoutItem02, R.id.LayoutItem03, R.id.LayoutItem04, R.id.LayoutItem05, R.id.LayoutItem06, R.id.LayoutItem07, R.id.LayoutItem08, R.id.LayoutItem09 };
	/** Milliseconds for each row; -1 is "never". */
	private static final int[] TIMEOUTS = { 15000, 30000, 45000, 60000, 120000, 180000, 300000, 600000, -1 };
	private final BrightnessActivity activity;
	private final CancelableDialog dialog;

	SleepItemListener( BrightnessActivity activity, View contentView, CancelableDialog dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v )
	{
		for( int i = 0; i < ITEMS.length; i++ )
		{
			// For example, LayoutItem05 is index 4, which gives 120000 ms, two minutes. An id not
			// in the list writes nothing, yet the text refresh and dismiss still run.
			if( ITEMS[i] == v.getId() )
			{
				activity.setSleepTimeout( TIMEOUTS[i] );
			}
		}
		activity.updateSleepTimeoutText();
		dialog.dismiss();
	}
}
