/*
 * Hooks SearchActivity.updateButtonAnimation into the search box's text changes; only the
 * after-change callback is used.
 */
package org.garvivo.android.omoshirobattery;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search text updates the mic / clear button.
 */
final class SearchTextWatcher implements TextWatcher {
    private final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // This also runs when text is set from code, as when a speech result is inserted.
        activity.updateButtonAnimation();
    }
}
