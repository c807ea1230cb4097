/*
 * A started service that keeps a static reference to itself and holds battery percent and status
 * in public static fields, which MainActivity reads. On create it registers a
 * BatteryStatusReceiver for battery-changed and power-connected broadcasts. On destroy it
 * unregisters the receiver and notifies MainServiceController. The two widget checks report
 * whether either widget provider has any ids.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MainService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance() returns null while no service runs.
     */
    private static MainService instance = null;

	/**
	 * Both values stay 0 until written, and they are read straight from other classes without the
	 * service instance.
	 */
	public static int batteryPercent = 0;
	public static int batteryStatus = 0;
	
	private BroadcastReceiver batteryReceiver = new BatteryStatusReceiver(this);
	


	public static MainService getInstance() {
		return instance;
	}


	//バッテリーの変化を取得
	private void registerBatteryReceiver() {
		IntentFilter filter = new IntentFilter();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
		// state as soon as it is registered.
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		//充電を開始したときに呼び出される
		filter.addAction(Intent.ACTION_POWER_CONNECTED);

		registerReceiver(batteryReceiver, filter);
	}
	
	private void unregisterBatteryReceiver() {
	    unregisterReceiver(batteryReceiver);
	}


	/**
	 * True only when the provider returns at least one id; a null array counts as no widget.
	 */
	static boolean hasPesoWidget(Context context) {
		int [] widgetIDs = PesoWidgetProvider.getWidgetIds(context);
		if(widgetIDs != null && widgetIDs.length > 0) {
			return true;
		} else {
			return false;
		}
	}

    static boolean hasPesoWidget2(Context context) {
        int [] widgetIDs = PesoWidgetProvider2.getWidgetIds(context);
        if(widgetIDs != null && widgetIDs.length > 0) {
            return true;
        } else {
            return false;
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and runs only as a started service.
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		registerBatteryReceiver();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reference is cleared before the controller is notified, so getInstance() already
		// returns null during that callback.
		instance = null;

		unregisterBatteryReceiver();
		MainServiceController.onServiceDestroyed(getApplicationContext(), this);

	}

}
