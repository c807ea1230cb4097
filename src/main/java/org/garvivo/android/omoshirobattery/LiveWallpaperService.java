/*
 * A wallpaper service that only hands the system a LiveWallpaperEngine bound to itself.
 */
package org.garvivo.android.omoshirobattery;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {

	/**
	 * エンジンを取得する
	 */
	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this);
	}

}
