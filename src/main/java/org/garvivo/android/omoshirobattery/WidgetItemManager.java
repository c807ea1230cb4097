/*
 * A process-wide singleton. init must run before any getter, since the arrays are null until then.
 */
package org.garvivo.android.omoshirobattery;

/**
 * One item per widget design: its title and its share image. Which designs are owned is kept in
 * AppSettings.
 */
public class WidgetItemManager {
    private static final WidgetItemManager instance = new WidgetItemManager();
    private int[] titles;
    private int[] shareImages;

    public static WidgetItemManager getInstance() {
        return instance;
    }

    public void init() {
        // getCount counts these titles, so the number of designs is the length of this array.
        titles = new int[]{R.string.widget_design_0, R.string.widget_design_1, R.string.widget_design_2, R.string.widget_design_3};
        shareImages = new int[IconTable.table.length];
        for (int i = 0; i < shareImages.length; i++) {
            // Takes column 3 of each IconTable row, so share image indexes follow the IconTable
            // rows.
            shareImages[i] = IconTable.table[i][3];
        }
    }

    public int getCount() {
        return titles.length;
    }

    public int getTitle(int index) {
        return titles[index];
    }

    public int getShareImage(int index) {
        return shareImages[index];
    }
}
