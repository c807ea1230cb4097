/*
 * Drives the app list and task kill screens through Robolectric shadows. Fake packages are
 * installed into the shadow package manager with their storage sizes, the screens are opened from
 * the main screen's buttons, and the tests read back the adapter's items, the intents the screens
 * start, the toasts shown and the broadcasts sent.
 */
package org.garvivo.android.omoshirobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsTaskKillTest {

    /**
     * The cache and code sizes go into the package's stats, which the list adds up; 3 << 20 bytes
     * of code shows as 3.0MB.
     */
    private static void install(String pkg, String label, long cache, long code) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        stats.codeSize = code;
        shadowOf(TestSupport.app().getPackageManager()).addPackage(info, stats);
    }

    /**
     * Labels in the adapter's current order, so sort assertions can compare positions.
     */
    private static List<String> labels(AppActivity apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo item : apps.adapter.getItems()) {
            labels.add(item.label);
        }
        return labels;
    }

    /** The worker waits on size callbacks that the main looper delivers. */
    private static void waitForList(AppActivity apps) throws InterruptedException {
        // Up to 400 rounds of idling plus 5 ms of sleep, about 2 seconds, give the background
        // loader time before the list must be visible.
        for (int i = 0; i < 400 && apps.listView.getVisibility() != View.VISIBLE; i++) {
            TestSupport.idle();
            Thread.sleep(5);
        }
        assertEquals(View.VISIBLE, apps.listView.getVisibility());
    }

    @Test
    public void appManagerListsSortsOpensDeletesAndDropsRemovedApps() throws Exception {
        install("com.example.big", "Big", 0, 3 << 20);
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(R.id.ButtonApp).performClick();
        ActivityController<AppActivity> screen = Robolectric.buildActivity(AppActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppActivity apps = screen.get();
        // Right after setup the list is hidden while sizes load.
        assertEquals(View.GONE, apps.listView.getVisibility());
        waitForList(apps);

        assertEquals(View.GONE, apps.loadingText.getVisibility());
        assertEquals(View.VISIBLE, apps.findViewById(R.id.LayoutBottom).getVisibility());
        assertEquals("Apps : by size", ((TextView) apps.findViewById(R.id.TextActivityTitle)).getText().toString());
        View row = apps.adapter.getView(0, null, apps.listView);
        assertEquals("com.example.big", row.getTag());
        assertEquals("3.0MB", ((TextView) row.findViewById(R.id.TextSize)).getText().toString());
        // The app's own package has no stats added, so its size is 0.0KB.
        View own = apps.adapter.getView(labels(apps).indexOf("Omoshiro Battery"), null, apps.listView);
        assertEquals("0.0KB", ((TextView) own.findViewById(R.id.TextSize)).getText().toString());

        apps.findViewById(R.id.ButtonSort).performClick();
        assertEquals("Apps : by name", ((TextView) apps.findViewById(R.id.TextActivityTitle)).getText().toString());
        // The first sort press switches from size to name order, where Big comes first.
        assertEquals("Big", labels(apps).get(0));

        // A tap on a row opens the system details page for that package.
        apps.listView.performItemClick(row, 0, 0);
        Intent details = shadowOf(apps).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.big", details.getDataString());
        // Leaves for the details page and returns, so the delete that follows runs on a resumed
        // screen.
        screen.pause().stop().restart().start().resume();

        ((CheckBox) row.findViewById(R.id.CheckApp)).setChecked(true);
        // The row view for position 0 was checked above, so delete asks the system to uninstall
        // com.example.big.
        apps.findViewById(R.id.ButtonDelete).performClick();
        Intent delete = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.big", delete.getDataString());

        // The removal broadcast drops the package from the list without a reload.
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.big")));
        TestSupport.idle();
        assertFalse(labels(apps).contains("Big"));

        apps.findViewById(R.id.ButtonReload).performClick();
        // Reload empties the adapter at once and fills it again in the background.
        assertEquals(0, apps.adapter.getCount());
        waitForList(apps);
        assertTrue(labels(apps).contains("Omoshiro Battery"));
    }

    @Test
    public void sortsBySummedSizeLargestFirstAndByNameIgnoringCase() {
        AppActivity apps = Robolectric.buildActivity(AppActivity.class).get();
        AppListAdapter adapter = new AppListAdapter(apps, apps);
        // Summed sizes are b 300, C 400 and a 100, giving C, b, a by size; by name case is
        // ignored, giving a, b, C.
        adapter.setItems(new ArrayList<>(Arrays.asList(
                new AppInfo("b", null, "b", 0, 300),
                new AppInfo("C", null, "c", 200, 200),
                new AppInfo("a", null, "a", 100, 0))));
        adapter.sortBySize();
        assertEquals("C", adapter.getItems().get(0).label);
        assertEquals("a", adapter.getItems().get(2).label);
        adapter.sortByName();
        assertEquals("a", adapter.getItems().get(0).label);
        assertEquals("C", adapter.getItems().get(2).label);
    }

    @Test
    public void formatSizeUsesBinaryUnitsWithOneDecimalRoundedHalfUp() {
        assertEquals("0.0KB", AppActivity.formatSize(0));
        assertEquals("1.0KB", AppActivity.formatSize(1023));
        // Sizes are divided by 1024 and rounded half up to one place: 1075 is 1.0498KB, giving
        // 1.0KB, and 1076 is 1.0508KB, giving 1.1KB; 1023 rounds up to 1.0KB rather than showing
        // bytes.
        assertEquals("1.0KB", AppActivity.formatSize(1075));
        assertEquals("1.1KB", AppActivity.formatSize(1076));
        // 1572864 is 1.5 × 1024², and 1610612736 is 1.5 × 1024³.
        assertEquals("1.5MB", AppActivity.formatSize(1572864));
        assertEquals("1.5GB", AppActivity.formatSize(1610612736L));
    }

    @Test
    public void taskKillKillsOtherAppsToastsThenPlaysSuccessAndCloses() {
        ActivityManager am = TestSupport.app().getSystemService(ActivityManager.class);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.pkgList = new String[]{"com.example.other"};
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
        self.pkgList = new String[]{TestSupport.app().getPackageName()};
        // Two running processes, one for another package and one for this app; only the other is
        // expected to be killed.
        shadowOf(am).setProcesses(Arrays.asList(other, self));
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(R.id.ButtonTaskKill).performClick();
        TaskKillActivity screen = TestSupport.follow(main);

        // After one rotation the kill has run: getBackgroundPackage reports the last package
        // passed to killBackgroundProcesses, and the toast counts one app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DelayedTaskKillRunnable.ROTATION_MILLIS));
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
        assertEquals("1 apps cleaned up", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Waiting out every success frame ends the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                (long) TaskKillActivity.successFrames.length * DelayedTaskKillRunnable.SUCCESS_FRAME_MILLIS));
        assertTrue(screen.isFinishing());
    }

    /**
     * Collects the launcher install-shortcut broadcasts sent so far, in order.
     */
    private static List<Intent> shortcuts() {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(TestSupport.app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void shortcutOnFirstStartAndFromTaskKillOpensTaskKill() {
        MainActivity main = TestSupport.startMain(null);
        // The first start of the main screen sends one shortcut named Task Kill; a second start
        // sends none.
        assertEquals(1, shortcuts().size());
        Intent target = shortcuts().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("Task Kill", shortcuts().get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        TestSupport.startMain(null);
        assertEquals(1, shortcuts().size());

        // The shortcut image on the task kill screen sends another.
        main.findViewById(R.id.ButtonTaskKill).performClick();
        TestSupport.follow(main).findViewById(R.id.ImageShortcut).performClick();
        assertEquals(2, shortcuts().size());

        // Starting the main screen with the shortcut's intent forwards straight to the task kill
        // screen.
        MainActivity fromShortcut = TestSupport.startMain(target);
        assertTrue(TestSupport.follow(fromShortcut) instanceof TaskKillActivity);
    }
}
