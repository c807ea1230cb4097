// Stand-in for the ad service's banner: it loads and shows no ad.
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.view.ViewGroup;

public class AdBanner {
    public AdBanner(Activity activity) {
    }

    public void load() {
    }

    public void prepare() {
    }

    public void attach(ViewGroup container) {
    }
}
