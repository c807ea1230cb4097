/*
 * Application object that publishes itself through getInstance in onCreate, starts MainService,
 * initializes the settings, widget and notifier singletons, and lazily builds one analytics
 * tracker for click events; getInstance returns null until onCreate has run.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ArtsApplication extends Application
{
	Tracker tracker;
	private static ArtsApplication instance = null;

	public static ArtsApplication getInstance()
	{
		return instance;
	}

	/**
	 * Synchronized so that concurrent first calls create only one tracker.
	 */
	public synchronized Tracker getTracker()
	{
		if( tracker == null )
		{
			tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return tracker;
	}

	/**
	 * Every event goes under the category Click with the given action and label.
	 */
	public void sendClickEvent( String action, String label )
	{
		getTracker().send(new HitBuilders.EventBuilder()
			.setCategory("Click")
			.setAction(action)
			.setLabel(label)
			.build());
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		AppSettings.getInstance().init( getApplicationContext() );
		Intent service = new Intent( getApplicationContext(), MainService.class );
		startService( service );
		WidgetItemManager.getInstance().init();
		BatteryNotifier.getInstance().init(getApplicationContext());
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		BatteryNotifier.getInstance().release();
	}
}
