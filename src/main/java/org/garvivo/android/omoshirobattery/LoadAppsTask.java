/*
 * Loads the app manager list off the main thread and then applies it on the main thread, using one
 * instance whose built flag tells the two runs apart.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;

import java.util.List;

/**
 * Runs twice: first on DelayedRunner's worker thread, where it builds the list and posts itself;
 * then on the main thread, where it shows the list unless the scan was abandoned (null).
 */
final class LoadAppsTask implements Runnable
{
	private final AppActivity activity;
	/**
	 * False on the worker-thread run and true on the main-thread run that follows.
	 */
	private boolean built = false;
	private List<AppInfo> list = null;

	LoadAppsTask( AppActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if( !built )
		{
			list = activity.buildAppList();
			built = true;
			// Reposts this instance to the main looper so the views are touched only on the UI
			// thread.
			DelayedRunner.post( this );
			return;
		}
		if( list == null )
		{
			return;
		}
		// setItems comes first so that applySort works on the new list.
		activity.adapter.setItems( list );
		activity.applySort();
		activity.updateTitle();
		activity.loadingText.setVisibility( View.GONE );
		activity.listView.setVisibility( View.VISIBLE );
		activity.findViewById( R.id.LayoutBottom ).setVisibility( View.VISIBLE );
	}
}
