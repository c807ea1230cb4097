/*
 * Static resource tables that other code indexes directly; nothing is computed here.
 */
package org.garvivo.android.omoshirobattery;

/**
 * Image tables: the main screen's characters, and the widget images of each design by battery
 * band (0-24, 25-49, 50-74, 75-100).
 */
final class IconTable {
    /**
     * Seven character images, indexed from 0 to 6.
     */
    static final int[] iconImages = {
            R.drawable.img_char_1_1, R.drawable.img_char_2_1, R.drawable.img_char_3_1,
            R.drawable.img_char_4_1, R.drawable.img_char_5_1, R.drawable.img_char_6_1,
            R.drawable.img_char_7_1,
    };

    /**
     * Rows are designs and columns are battery bands, found as percent/25 capped at 3: 60% gives
     * column 2, and 100% gives 4, capped to 3. LiveWallpaperEngine always reads row 0.
     */
    static final int[][] table = {
            {R.drawable.img_widget_0_0, R.drawable.img_widget_0_1, R.drawable.img_widget_0_2, R.drawable.img_widget_0_3},
            {R.drawable.img_widget_1_0, R.drawable.img_widget_1_1, R.drawable.img_widget_1_2, R.drawable.img_widget_1_3},
            {R.drawable.img_widget_2_0, R.drawable.img_widget_2_1, R.drawable.img_widget_2_2, R.drawable.img_widget_2_3},
            {R.drawable.img_widget_3_0, R.drawable.img_widget_3_1, R.drawable.img_widget_3_2, R.drawable.img_widget_3_3},
    };

    private IconTable() {
    }
}
