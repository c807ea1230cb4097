/*
 * Fills a list with one row per owned design. A tap stores the design for the widget id from the
 * starting intent, then sends PREF_CHANGED to the matching provider class. The widget id and the
 * is_big flag both come from that intent, so the screen must be opened with them.
 */
package org.garvivo.android.omoshirobattery;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the owned widget designs. A tap stores the design for the widget that opened the main
 * screen, has that widget redrawn and closes the screen.
 */
public class WidgetDesginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_design);

        LinearLayout list = (LinearLayout) findViewById(R.id.LayoutDesigns);
        WidgetItemManager items = WidgetItemManager.getInstance();
        for (int i = 0; i < items.getCount(); i++) {
            // Unowned designs get no row, so a row's tag never names an unowned design.
            if (AppSettings.getInstance().isDesignOwned(i)) {
                TextView row = new TextView(this);
                row.setText(items.getTitle(i));
                // The design's share image is drawn to the left of its title.
                row.setCompoundDrawablesWithIntrinsicBounds(items.getShareImage(i), 0, 0, 0);
                row.setTag(Integer.valueOf(i));
                row.setOnClickListener(this);
                list.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        playClickSound();
        int design = ((Integer) v.getTag()).intValue();
        // Without the extra, the widget id is 0.
        int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        AppSettings.getInstance().setWidgetLevel(widgetId, design);

        Intent intent = new Intent("org.garvivo.android.omoshirobattery.action.PREF_CHANGED");
        // is_big selects PesoWidgetProvider2. Because the class is explicit, only that provider
        // receives the broadcast.
        if (getIntent().getBooleanExtra("is_big", false)) {
            intent.setClass(this, PesoWidgetProvider2.class);
        } else {
            intent.setClass(this, PesoWidgetProvider.class);
        }
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        sendBroadcast(intent);
        // The screen finishes only after the broadcast is sent.
        finish();
    }
}
