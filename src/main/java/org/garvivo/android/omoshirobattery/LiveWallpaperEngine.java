/*
 * Wallpaper engine that centres the design-0 widget image for the current battery band on a white
 * canvas. It keeps the surface holder from onSurfaceCreated, draws on every surface change, and
 * listens for the app's BATTERY_CHANGED broadcast between surface creation and destruction,
 * redrawing each time.
 */
package org.garvivo.android.omoshirobattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Draws the battery character of the current percent, as the widgets show it in their first
 * design, and draws it again on each of the app's BATTERY_CHANGED while the surface exists.
 */
class LiveWallpaperEngine extends WallpaperService.Engine {
    private final WallpaperService service;
    /**
     * Null until onSurfaceCreated; draw relies on it having been set.
     */
    private SurfaceHolder holder = null;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            draw();
        }
    };

    LiveWallpaperEngine(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so the outer instance must be named in the
        // super call.
        service.super();
        this.service = service;
    }

    private void draw() {
        Canvas canvas = holder.lockCanvas();
        // A percent of 74 gives band 2, and 100 gives 4, capped to 3.
        int band = Math.min(MainService.batteryPercent / 25, 3);
        // The bitmap is decoded again on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(), IconTable.table[0][band]);
        // Filling white first clears the previous frame around the smaller image.
        canvas.drawColor(Color.WHITE);
        // Centred: a 1080-wide canvas and a 400-wide bitmap put its left edge at 340.
        canvas.drawBitmap(bitmap, (canvas.getWidth() - bitmap.getWidth()) / 2f, (canvas.getHeight() - bitmap.getHeight()) / 2f, null);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        this.holder = holder;
        // Registered here and unregistered in onSurfaceDestroyed, so broadcasts only draw while a
        // surface exists.
        service.registerReceiver(batteryReceiver, new IntentFilter(BatteryStatusReceiver.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // Runs after each size change, including the first one after creation, which gives the
        // first frame.
        draw();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        service.unregisterReceiver(batteryReceiver);
    }
}
