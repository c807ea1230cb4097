/*
 * Submits the search from the search box's key listener.
 */
package org.garvivo.android.omoshirobattery;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box searches its text.
 */
final class SearchKeyListener implements View.OnKeyListener {
    private final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN triggers a search, so one Enter press searches once. Returning true
        // consumes the press, so no line break is typed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.submitSearch(v);
            return true;
        }
        return false;
    }
}
