/*
 * Binder callback that hands a package's PackageStats to a waiting thread: the waiter blocks on
 * the latch and reads stats once it opens.
 */
package org.garvivo.android.omoshirobattery;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import java.util.concurrent.CountDownLatch;

/**
 * Receives one package's sizes and releases the thread waiting on the latch.
 */
final class PackageStatsObserver extends IPackageStatsObserver.Stub
{
	private final CountDownLatch latch;
	PackageStats stats = null;

	PackageStatsObserver( CountDownLatch latch )
	{
		this.latch = latch;
	}

	@Override
	public void onGetStatsCompleted( PackageStats pStats, boolean succeeded )
	{
		// stats is written before countDown, so the thread returning from await sees the value. It
		// is kept even when succeeded is false.
		stats = pStats;
		latch.countDown();
	}
}
