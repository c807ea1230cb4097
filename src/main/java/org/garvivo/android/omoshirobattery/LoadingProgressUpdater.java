/*
 * Posted with a fixed percentage, it writes that value into the app manager's loading text: 40
 * shows "Loading 40%".
 */
package org.garvivo.android.omoshirobattery;

final class LoadingProgressUpdater implements Runnable
{
	private final AppActivity activity;
	private final int progress;

	LoadingProgressUpdater( AppActivity activity, int progress )
	{
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void run()
	{
		activity.loadingText.setText( "Loading " + progress + "%" );
	}
}
