/*
 * Opens the page in WebActivity through RandomUtil.openWebPage; RandomUtil.openNewIconPage opens
 * the English counterpart.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;

/**
 * The Japanese new-icon page.
 */
final class NewIconPage {
    private NewIconPage() {
    }

    static void open(Activity activity) {
        RandomUtil.openWebPage(activity, "http://company.example/newicon/index_ja.html", R.string.new_icon);
    }
}
