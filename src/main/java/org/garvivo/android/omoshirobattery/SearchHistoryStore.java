/*
 * Keeps the history in memory and rewrites the whole stored copy after every change. load must run
 * before the first add, remove or clear: save writes only the in-memory list and would otherwise
 * replace the stored history.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The search keywords, newest first, each at most once. Kept in SharedPreferences as a count and
 * one string per entry ("item0" is the newest).
 */
final class SearchHistoryStore {
    private final SharedPreferences prefs = ArtsApplication.getInstance()
            .getSharedPreferences("search_history", Context.MODE_PRIVATE);
    private final ArrayList<String> items = new ArrayList<String>();

    final void load() {
        items.clear();
        int count = prefs.getInt("count", 0);
        for (int i = 0; i < count; ++i) {
            items.add(prefs.getString("item" + i, ""));
        }
    }

    /** A keyword searched again moves to the top. */
    final void add(String keyword) {
        // For example, adding a to [b, a] gives [a, b]; a new keyword simply goes on top.
        items.remove(keyword);
        items.add(0, keyword);
        save();
    }

    /**
     * position must be within 0 to size - 1, or ArrayList throws.
     */
    final void remove(int position) {
        items.remove(position);
        save();
    }

    final void clear() {
        items.clear();
        save();
    }

    final int size() {
        return items.size();
    }

    /** A copy, so that the list shown changes only when it is set again. */
    final ArrayList<String> getItems() {
        return new ArrayList<String>(items);
    }

    private void save() {
        // Clearing first removes item keys beyond the new count, such as item2 after the list
        // shrinks from three entries to two.
        SharedPreferences.Editor editor = prefs.edit().clear().putInt("count", items.size());
        for (int i = 0; i < items.size(); ++i) {
            editor.putString("item" + i, items.get(i));
        }
        editor.apply();
    }
}
