/*
 * Backs the app manager's list view with a replaceable list of AppInfo, sorts that list in place
 * by size or name, and binds each row while recycling convertView.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the app manager. Each row's tag is its package name, which AppActivity.onItemClick
 * reads; the check box's tag is its AppInfo, so a toggle lands in that item's checked.
 */
final class AppListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
{
	private final LayoutInflater inflater;
	/**
	 * Shared by reference: setItems keeps the caller's list and getItems hands it out, so
	 * AppListController removes entries from this very list and must then call
	 * notifyDataSetChanged itself.
	 */
	private List<AppInfo> items = new ArrayList<>();

	AppListAdapter( AppActivity activity, Context ctx )
	{
		inflater = activity.getLayoutInflater();
	}

	final void setItems( List<AppInfo> list )
	{
		items = list;
		notifyDataSetChanged();
	}

	final List<AppInfo> getItems()
	{
		return items;
	}

	final void clearItems()
	{
		// Empties the list in place, which also empties any list a caller got earlier from
		// getItems.
		items.clear();
		notifyDataSetChanged();
	}

	/** Largest cache + code size first. */
	final void sortBySize()
	{
		// Sorts in place without notifying the list view, so the caller redraws. The comparator
		// compares b with a for a descending order: sizes 10+5=15 and 3+20=23 put the second app
		// first.
		Collections.sort( items, new Comparator<AppInfo>()
		{
			@Override
			public int compare( AppInfo a, AppInfo b )
			{
				return Long.compare( b.cacheSize + b.codeSize, a.cacheSize + a.codeSize );
			}
		});
	}

	/** By label, ignoring case. */
	final void sortByName()
	{
		Collections.sort( items, new Comparator<AppInfo>()
		{
			@Override
			public int compare( AppInfo a, AppInfo b )
			{
				// Case is ignored, so "apple" sorts before "Banana".
				return a.label.compareToIgnoreCase( b.label );
			}
		});
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem( int position )
	{
		return items.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// The id is only the position, so an item's id changes after a sort or a removal.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View row = convertView;
		if( row == null )
		{
			row = inflater.inflate( R.layout.row_app, parent, false );
		}
		AppInfo item = items.get( position );
		row.setTag( item.packageName );
		((ImageView)row.findViewById( R.id.ImageIcon )).setImageDrawable( item.icon );
		((TextView)row.findViewById( R.id.TextLabel )).setText( item.label );
		((TextView)row.findViewById( R.id.TextSize )).setText( AppActivity.formatSize( item.cacheSize + item.codeSize ));
		CheckBox check = (CheckBox)row.findViewById( R.id.CheckApp );
		// The listener is detached first because a recycled row's box still carries the previous
		// item as its tag; setChecked would otherwise fire and overwrite that item's checked flag.
		check.setOnCheckedChangeListener( null );
		check.setChecked( item.checked );
		// The tag is set before the listener comes back, so later toggles land in this row's item.
		check.setTag( item );
		check.setOnCheckedChangeListener( this );
		return row;
	}

	@Override
	public void onCheckedChanged( CompoundButton button, boolean isChecked )
	{
		((AppInfo)button.getTag()).checked = isChecked;
	}
}
