/*
 * Draws the 1x1 home-screen widget. Each instance shows an icon chosen from IconTable by the level
 * stored for that widget and the static battery percent in MainService.batteryPercent, and tapping
 * it opens MainActivity. All instances are redrawn on the system update callback and on the app's
 * battery broadcast, while the preference broadcast redraws one named instance. Deleting an
 * instance drops its stored data, and placing the first or removing the last instance sends an
 * analytics click event.
 */
package org.garvivo.android.omoshirobattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

public class PesoWidgetProvider extends AppWidgetProvider {
    /**
     * Each widget's id is appended to this base URI, so every widget gets its own intent data.
     */
    private static final Uri contentUri = Uri.parse("content://org.garvivo.android.omoshirobattery");
    /**
     * Sent as the is_big extra on every tap intent; this provider always sends false.
     */
    private static boolean isBig = false;

    /**
     * Maps percent to one of four columns in the row for categoryId: 0-24 gives 0, 25-49 gives 1,
     * 50-74 gives 2, and anything else gives 3. For example, 60 lands in column 2, while both 100
     * and any negative value fall through to column 3.
     */
    private static int getImageId(int categoryId, int percent) {
        int imageId = 0;

        if(percent >= 0 && percent <= 24) {
            imageId = IconTable.table[categoryId][0];
        } else if(percent >= 25 && percent <= 49) {
            imageId = IconTable.table[categoryId][1];
        } else if(percent >= 50 && percent <= 74) {
            imageId = IconTable.table[categoryId][2];
        } else {
            imageId = IconTable.table[categoryId][3];
        }
        return imageId;
    }

    private static void removeWidgetData(Context context, int widgetId) {
        AppSettings pref = AppSettings.getInstance();
        pref.removeWidgetData(widgetId);
    }

    public static int[] getWidgetIds(Context context) {
        ComponentName name = new ComponentName(context, PesoWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        return manager.getAppWidgetIds(name);
    }

    private static void updateWidget(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        AppSettings settings = AppSettings.getInstance();
        int level = settings.getWidgetLevel(widgetId);
        // The static percent is read at draw time, so the icon matches whatever value was last
        // stored there.
        int image = getImageId(level, MainService.batteryPercent);
        views.setImageViewResource(R.id.ImageKumamon, image);

        // Widget 42, for example, gets the base URI with /42 appended. PendingIntent matching
        // compares intent data but not extras, so this keeps each widget's tap intent distinct
        // under the shared request code 0.
        Uri uri = ContentUris.withAppendedId(contentUri, widgetId);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(uri);
        intent.putExtra("is_big", isBig);

        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.ImageKumamon, pending);

        AppWidgetManager app = AppWidgetManager.getInstance(context);
        app.updateAppWidget(widgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for(int appWidgetId :  appWidgetIds) {
            removeWidgetData(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        final ArtsApplication app = ArtsApplication.getInstance();
        app.sendClickEvent("Widget_Disable_1x1", "ウィジェット削除（1x1）");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        final ArtsApplication app = ArtsApplication.getInstance();
        app.sendClickEvent("Widget_Enable_1x1", "ウィジェット設置（1x1）");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super routes the standard widget broadcasts to onUpdate, onDeleted and the other
        // callbacks; the two custom actions are checked after that.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if(TextUtils.equals(action, "org.garvivo.android.omoshirobattery.action.BATTERY_CHANGED")) {
            int[] widgetIds = getWidgetIds(context);
            for(int appWidgetId : widgetIds) {
                updateWidget(context, appWidgetId);
            }
        } else if(TextUtils.equals(action, "org.garvivo.android.omoshirobattery.action.PREF_CHANGED")) {
            final Bundle bundle = intent.getExtras();
            // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id extra.
            int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            updateWidget(context, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for(int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }
}
