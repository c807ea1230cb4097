// Stand-in for the ad service's icon ads: it loads no ad, so the icon and its text stay empty.
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

public class AdIconLoader {
    public void load(Activity activity, ImageView iconView, TextView textView) {
    }
}
