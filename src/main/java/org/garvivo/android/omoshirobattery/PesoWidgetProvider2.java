/*
 * Draws the 2x2 home-screen widget from layout widget2. Its icon comes from IconTable, using the
 * level stored per widget and the static MainService.batteryPercent, and a tap opens MainActivity
 * with is_big set to true. The battery broadcast redraws every instance this provider owns, the
 * preference broadcast redraws the one instance named in its extras, and the system update
 * callback redraws the ids it is given. Deleted instances have their stored data removed, and the
 * first placement and last removal each send an analytics click event.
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

public class PesoWidgetProvider2 extends AppWidgetProvider {
    /**
     * The same base URI as the 1x1 provider; each widget id is appended to it per widget.
     */
    private static final Uri contentUri = Uri.parse("content://org.garvivo.android.omoshirobattery");
    /**
     * Always true here, and passed to MainActivity as the is_big extra so the activity can tell a
     * tap on this larger widget apart.
     */
    private static boolean isBig = true;

    /**
     * Bands percent into four columns of the categoryId row: 0-24, 25-49, 50-74, and everything
     * else. A value of 30 picks column 1, while 75, 100 and any negative value all pick column 3.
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
        ComponentName name = new ComponentName(context, PesoWidgetProvider2.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        return manager.getAppWidgetIds(name);
    }

    private static void updateWidget(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget2);
        AppSettings settings = AppSettings.getInstance();
        int level = settings.getWidgetLevel(widgetId);
        // Uses the shared static percent as it stands when the widget is drawn.
        int image = getImageId(level, MainService.batteryPercent);
        views.setImageViewResource(R.id.ImageKumamon, image);

        // With widget id 7, the data becomes the base URI plus /7. Since PendingIntent equality
        // ignores extras, this per-widget data is what keeps each instance's tap intent separate
        // under request code 0.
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
        app.sendClickEvent("Widget_Disable_2x2", "ウィジェット削除（2x2）");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        final ArtsApplication app = ArtsApplication.getInstance();
        app.sendClickEvent("Widget_Enable_2x2", "ウィジェット設置（2x2）");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget actions are dispatched by super first; only the two app-defined actions
        // are handled below.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if(TextUtils.equals(action, "org.garvivo.android.omoshirobattery.action.BATTERY_CHANGED")) {
            int[] widgetIds = getWidgetIds(context);
            for(int appWidgetId : widgetIds) {
                updateWidget(context, appWidgetId);
            }
        } else if(TextUtils.equals(action, "org.garvivo.android.omoshirobattery.action.PREF_CHANGED")) {
            final Bundle bundle = intent.getExtras();
            // The widget id comes from the extras, with INVALID_APPWIDGET_ID as the default when
            // it is absent.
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
