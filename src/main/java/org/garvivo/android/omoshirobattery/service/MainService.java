/*
 * Runs a started service that listens for battery-changed broadcasts and passes them to
 * BatteryStatus to update, publish and redraw. onCreate resets the first-broadcast flag, stores
 * this instance statically and registers the receiver; onDestroy reverses both and notifies
 * ServiceStarter.
 */
package org.garvivo.android.omoshirobattery.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.garvivo.android.omoshirobattery.BatteryStatus;
import org.garvivo.android.omoshirobattery.ServiceStarter;

public class MainService extends Service{

  private static MainService instance;
  /**
   * Static, so onCreate must reset it for each new run to force a refresh on its first broadcast.
   */
  private static boolean initialized;

  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
        // The first broadcast always refreshes; later ones only when the status changed
        if (!initialized) {
          initialized = true;
          // The update result is ignored here, so the first broadcast publishes even when nothing
          // changed.
          BatteryStatus.update(intent);
        }
        else if (!BatteryStatus.update(intent)) {
          return;
        }
        BatteryStatus.publishBatteryChange(context);
        BatteryStatus.refreshBatteryDisplay(context);
      }
    }
  };

  public static MainService getInstance() {
    // Null before onCreate and after onDestroy.
    return  instance;
  }

  private void registerBatteryReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(batteryReceiver, intentFilter);
  }

  private void unregisterBatteryReceiver() {
    unregisterReceiver(batteryReceiver);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Null means clients cannot bind; the service only runs when started.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initialized = false;
    instance = this;
    registerBatteryReceiver();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    instance = null;
    unregisterBatteryReceiver();
    ServiceStarter.onServiceDestroyed(this.getApplicationContext(), this);
  }
}
