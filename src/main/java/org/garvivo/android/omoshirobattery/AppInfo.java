/*
 * Data holder for one listed app: label, icon, package and sizes are fixed, while checked is the
 * only mutable field and is written by the list adapter when that row's box is toggled.
 */
package org.garvivo.android.omoshirobattery;

import android.graphics.drawable.Drawable;

/**
 * One installed app of the app manager list; checked marks it for Delete.
 */
final class AppInfo
{
	final String label;
	final Drawable icon;
	final String packageName;
	final long cacheSize;
	final long codeSize;
	boolean checked = false;

	AppInfo( String label, Drawable icon, String packageName, long cacheSize, long codeSize )
	{
		this.label = label;
		this.icon = icon;
		this.packageName = packageName;
		this.cacheSize = cacheSize;
		this.codeSize = codeSize;
	}
}
