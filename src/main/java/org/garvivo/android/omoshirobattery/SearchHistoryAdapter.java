/*
 * Shows whatever keyword list setItems last gave it. It keeps that list itself rather than a copy,
 * and is empty until the first setItems.
 */
package org.garvivo.android.omoshirobattery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row for each history keyword.
 */
final class SearchHistoryAdapter extends BaseAdapter {
    private final SearchActivity activity;
    private ArrayList<String> items = new ArrayList<String>();

    SearchHistoryAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    final void setItems(ArrayList<String> items) {
        // setItems does not notify the list view, so notifyDataSetChanged must follow for the
        // change to show.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled. The root of the row layout must be a TextView for the cast below.
            convertView = activity.getLayoutInflater().inflate(R.layout.row_search_history, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }
}
