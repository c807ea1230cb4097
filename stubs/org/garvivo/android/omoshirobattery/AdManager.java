// Stand-in for the ad service's screen ads: it loads no ad.
package org.garvivo.android.omoshirobattery;

import android.app.Activity;

public class AdManager {
    public AdManager(Activity activity) {
    }

    public void loadAd() {
    }
}
