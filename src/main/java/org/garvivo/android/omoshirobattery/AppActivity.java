/*
 * Lists the installed non-system apps with their cache and code sizes, and lets the user reload,
 * sort by size or name, open an app's details screen or uninstall the checked apps. onCreate
 * registers AppListController for package-removal broadcasts, builds the views and calls loadApps,
 * which clears the stopped flag and hands a LoadAppsTask to DelayedRunner. buildAppList asks the
 * package manager for each app's sizes one at a time and posts a LoadingProgressUpdater after each
 * app. It gives up once onStop has set stopped. applySort and updateTitle both read sortMode, so
 * the list order and the title agree.
 */
package org.garvivo.android.omoshirobattery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AppActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	AppListAdapter adapter = null;
	ListView listView = null;
	private AppListController receiver = null;
	TextView loadingText = null;
	private TextView titleText = null;
	/**
	 * Set by onStop and cleared by loadApps; buildAppList checks it after each app and abandons
	 * the scan.
	 */
	boolean stopped = false;
	/**
	 * 1 means sort by size; onClick flips it between 1 and 2, and applySort and updateTitle treat
	 * any other value as name order.
	 */
	private int sortMode = 1;

	/**
	 * Finds getPackageSizeInfo by reflection and calls it with an observer that holds a one-count
	 * latch, then blocks the calling thread on the latch before reading the observer's stats
	 * field. Any exception, including an interrupt while waiting, is printed and gives null, which
	 * buildAppList records as sizes of 0.
	 */
	private static PackageStats queryPackageStats( final PackageManager pm, final String packageName )
	{
		try
		{
			final CountDownLatch latch = new CountDownLatch(1);
			final PackageStatsObserver observer = new PackageStatsObserver( latch );

			pm.getClass().getMethod( "getPackageSizeInfo", String.class, IPackageStatsObserver.class ).invoke( pm, packageName, observer );
			latch.await();
			return observer.stats;
		} catch(NoSuchMethodException nsme)
		{
			nsme.printStackTrace();
		} catch(IllegalArgumentException iae)
		{
			iae.printStackTrace();
		} catch(IllegalAccessException iae)
		{
			iae.printStackTrace();
		} catch(InvocationTargetException ite)
		{
			ite.printStackTrace();
		} catch(InterruptedException ite)
		{
			ite.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}


	private void initViews()
	{
		setContentView(R.layout.activity_app);
		findViewById(R.id.ImageBack).setOnClickListener(new BackClickListener(this));
		loadingText = (TextView)findViewById(R.id.TextLoading);
		titleText = (TextView)findViewById(R.id.TextActivityTitle);
		listView = (ListView)findViewById(R.id.ListApp);
		adapter = new AppListAdapter(this, getApplicationContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.ButtonReload).setOnClickListener(this);
		findViewById(R.id.ButtonDelete).setOnClickListener(this);
		findViewById(R.id.ButtonSort).setOnClickListener( this );
	}

	/**
	 * Uses GB or MB (1024-based) when the value there is at least 1, otherwise KB, even below 1
	 * KB, and rounds half up to one decimal; 1572864 bytes gives 1.5 MB, so "1.5MB", and 512 bytes
	 * gives "0.5KB".
	 */
	static String formatSize( long size )
	{
		String sizeText;
		float sizeF = size;
		float GB = sizeF / 1024f / 1024f / 1024f;
		if( GB >= 1 )
		{
			String pointStr = String.valueOf( new BigDecimal( GB ).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
			sizeText = pointStr + "GB";
		}else
		{
			float MB = sizeF / 1024 / 1024;
			if( MB >= 1 )
			{
				String pointStr = String.valueOf( new BigDecimal( MB ).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
				sizeText = pointStr + "MB";
			}else
			{
				float KB = sizeF / 1024;
				String pointStr = String.valueOf( new BigDecimal( KB ).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
				sizeText = pointStr + "KB";
			}
		}
		return sizeText;
	}

	private void loadApps()
	{
		stopped = false;
		DelayedRunner.execute( new LoadAppsTask( this ));
	}

	/**
	 * Counts the non-system apps first so that progress can be a percentage of them, then builds
	 * one AppInfo per such app in the package manager's order. Returns null instead of a partial
	 * list when stopped becomes true mid-scan.
	 */
	final List<AppInfo> buildAppList()
	{
		List<AppInfo> list = new ArrayList<>();
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> appInfoList = pm.getInstalledApplications( PackageManager.GET_META_DATA );
		int storeAppCount = 0;
		for( ApplicationInfo appInfo : appInfoList )
		{
			if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM )
			{
				storeAppCount++;
			}
		}

		int index = 0;
		for( ApplicationInfo appInfo : appInfoList )
		{
			if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM )continue;

			PackageStats stats = queryPackageStats(pm, appInfo.packageName);
			if( stats == null )
			{
				list.add( new AppInfo( appInfo.loadLabel( pm ).toString(), appInfo.loadIcon( pm ), appInfo.packageName, 0, 0 ));
			}else
			{
				list.add( new AppInfo( appInfo.loadLabel( pm ).toString(), appInfo.loadIcon( pm ), appInfo.packageName, stats.cacheSize, stats.codeSize ));
			}
			// Only non-system apps advance the count, matching the first pass; with 4 such apps
			// the third gives 3 * 100 / 4 = 75.
			index++;
			// 0 ~ 100
			int progress = ( index * 100 / storeAppCount );
			DelayedRunner.post( new LoadingProgressUpdater( this, progress ));
			if( stopped )
			{
				list = null;
				break;
			}
		}
		return list;
	}

	final void applySort()
	{
		if( sortMode == 1 )
		{
			adapter.sortBySize();
		} else
		{
			adapter.sortByName();
		}
	}

	final void updateTitle()
	{
		String sizeSort = getString( R.string.sort_size );
		String nameSort = getString( R.string.sort_name );
		if( sortMode == 1 )
		{
			titleText.setText( getString( R.string.app_activity_title ) + " : " + sizeSort );
		} else
		{
			titleText.setText( getString( R.string.app_activity_title ) + " : " + nameSort );
		}
	}

	@Override
	public void onClick( View v )
	{
		int viewId = v.getId();
		if( viewId == R.id.ButtonReload )
		{
			playClickSound();
			// Hides the list and the bottom bar and empties the adapter before the fresh scan, so
			// old rows are not shown while loading.
			findViewById(R.id.TextLoading).setVisibility( View.VISIBLE );
			titleText.setText( R.string.app_activity_title );
			findViewById(R.id.LayoutBottom).setVisibility( View.GONE );
			findViewById(R.id.LayoutRoot).setBackgroundColor(Color.WHITE);
			listView.setVisibility(View.GONE);
			adapter.clearItems();
			loadingText.setText("Loading 0%");
			loadApps();
		}else if( viewId == R.id.ButtonDelete )
		{
			playClickSound();
			List<AppInfo> list = adapter.getItems();
			// Walks the adapter's items from last to first and starts one system uninstall request
			// per checked app; the list itself is not changed here.
			for( int i = list.size()-1; i>=0 ; i-- )
			{
				AppInfo item = list.get( i );
				if( item.checked )
				{
					Uri packageURI = Uri.fromParts("package", item.packageName, null);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
					startActivity(uninstallIntent);
				}
			}
		} else if( viewId == R.id.ButtonSort )
		{
			playClickSound();
			if( sortMode == 1 )
			{
				sortMode = 2;
			} else
			{
				sortMode = 1;
			}
			applySort();
			updateTitle();
			// Makes the ListView rebind every row after the adapter has reordered its items.
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		receiver = new AppListController(this);

		// The package scheme is needed because removal broadcasts carry a package: URI, and a
		// filter without a scheme only matches intents that have no data.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);

		initViews();
		loadApps();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		playClickSound();
		// The package name comes from the row view's tag, not from the position.
		String packageName = (String)view.getTag();
		Uri packageURI = Uri.parse("package:" + packageName);
		try
		{
			Intent setting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										packageURI);
			startActivity(setting);
		}catch(ActivityNotFoundException notFound )
		{
			// If no app-details screen exists, the uninstall screen for the same package is tried,
			// and a failure there is ignored.
			try
			{
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
			} catch (Exception e) {
				// ignored
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resumeRefresh();
	}

	private void resumeRefresh()
	{
		// Do nothing
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		stopped = true;
	}
}
