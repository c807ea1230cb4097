/*
 * Broadcast receiver whose onReceive is empty, so any broadcast it receives has no effect.
 */
package org.garvivo.android.omoshirobattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
