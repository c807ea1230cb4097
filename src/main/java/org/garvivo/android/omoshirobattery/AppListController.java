/*
 * Drops every row whose package matches the removed package from the adapter's shared list, then
 * redraws the list.
 */
package org.garvivo.android.omoshirobattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * PACKAGE_REMOVED while the app manager is open: drops that package's row.
 */
final class AppListController extends BroadcastReceiver
{
	private final AppActivity activity;

	AppListController( AppActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		// The intent data is a package URI, so "package:com.example.app" gives "com.example.app".
		String packageName = intent.getData().getSchemeSpecificPart();
		List<AppInfo> list = activity.adapter.getItems();
		// Walking backwards keeps indices of unvisited entries stable when remove(i) shifts the
		// tail, and it removes every duplicate row.
		for( int i = list.size()-1; i>=0 ; i-- )
		{
			if( list.get( i ).packageName.equals( packageName ))
			{
				list.remove( i );
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
