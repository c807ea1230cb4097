/*
 * Drives the battery app end to end under Robolectric. Each test fakes battery broadcasts through
 * TestSupport, then inspects the main screen, status-bar notifications, home-screen widgets, the
 * charging popup, receivers and the live wallpaper. Small helpers turn an image view into the
 * drawable resource it was inflated from, and a notification into the intent its tap would start,
 * so assertions compare resource ids and actions instead of pixels. Settings come from the shared
 * AppSettings instance, so a setting changed inside a test holds for the later steps of that test.
 */
package org.garvivo.android.omoshirobattery;

import static org.garvivo.android.omoshirobattery.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Passed as the status of every fake battery broadcast; ON makes the app treat the phone as
     * charging, which the charging art, cloud layout and alert checks depend on.
     */
    private static final int OFF = 3, ON = 2; // BatteryManager.BATTERY_STATUS_*
    private final AppSettings settings = AppSettings.getInstance();
    private Intent booted;

    @Before
    public void setUp() {
        // Peeked, not popped, and read before startMainService, so it holds the service the
        // application started on its own during startup; the boot test checks that it is
        // MainService.
        booted = shadowOf(app()).peekNextStartedService();
        startMainService();
    }

    private static int art(Activity a, int id) {
        return art(a.findViewById(id));
    }

    /**
     * Works only for an ImageView whose drawable came from a resource; getCreatedFromResId then
     * returns that R.drawable id.
     */
    private static int art(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static Notification note(int id) {
        return shadowOf(BatteryNotifier.getManager(app())).getNotification(id);
    }

    /**
     * Reads the intent saved in the notification's PendingIntent; it needs notification id to be
     * showing, since note returns null otherwise.
     */
    private static Intent opened(int id) {
        return shadowOf(note(id).contentIntent).getSavedIntent();
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    @Test
    public void mainScreenShowsEachBatteryChange() {
        MainActivity main = startMain(null);
        sendBattery(100, OFF);
        assertEquals(View.VISIBLE, shown(main, R.id.ImageNumber100));
        // A level of 45 splits into a tens digit of 4 and a ones digit of 5, while at 100 the
        // separate hundreds image is shown.
        sendBattery(45, OFF);
        assertEquals(R.drawable.img_num_4, art(main, R.id.ImageNumber10));
        assertEquals(R.drawable.img_num_5, art(main, R.id.ImageNumber1));
        // A single-digit level hides the tens image, and the charging status swaps the battery art
        // for the charging image.
        sendBattery(7, ON);
        assertEquals(View.GONE, shown(main, R.id.ImageNumber10));
        assertEquals(R.drawable.img_num_7, art(main, R.id.ImageNumber1));
        assertEquals(R.drawable.img_charging, art(main, R.id.ImageBattery));
        // Stars are read when the screen is created, so a fresh MainActivity is started to see the
        // fourth star.
        settings.setStarCount(4);
        assertEquals(View.VISIBLE, shown(startMain(null), R.id.ImageStar4));
    }

    @Test
    public void batteryArtFollowsTheLevelBands() {
        MainActivity main = startMain(null);
        // Each pair is a level and its expected background: 1–25, 26–50, 51–75 and 76–100 map to
        // four images, checked at both edges of each band.
        int[][] bands = {{25, R.drawable.img_num_back01}, {26, R.drawable.img_num_back02},
                {50, R.drawable.img_num_back02}, {51, R.drawable.img_num_back03},
                {75, R.drawable.img_num_back03}, {76, R.drawable.img_num_back04}, {100, R.drawable.img_num_back04}};
        for (int[] band : bands) {
            sendBattery(band[0], OFF);
            assertEquals(band[1], art(main, R.id.ImageBattery));
        }
        // The cloud layout is shown while the status is charging and gone after a discharging
        // update.
        sendBattery(64, ON);
        assertEquals(View.VISIBLE, shown(main, R.id.LayoutCloud));
        sendBattery(65, OFF);
        assertEquals(View.GONE, shown(main, R.id.LayoutCloud));
    }

    @Test
    public void statusBarNotificationFollowsToggleAndBattery() {
        // Notification 100 is the ongoing battery notification; its text tracks the last level and
        // its tap intent carries the quick_battery action.
        sendBattery(49, OFF);
        assertEquals("Battery 49%", note(100).extras.get(Notification.EXTRA_TEXT));
        assertEquals("action_quick_battery", opened(100).getAction());
        MainActivity main = startMain(null);
        // The toggle sits on the settings screen; switching it off cancels notification 100 and
        // switching it on posts it again without another battery broadcast.
        main.findViewById(R.id.LayoutSetting).performClick();
        View toggle = follow(main).findViewById(R.id.ToggleStatusBar);
        toggle.performClick();
        assertNull(note(100));
        toggle.performClick();
        assertNotNull(note(100));
    }

    /**
     * Notification 300 is the low-battery alert. The first broadcast sets the previous level,
     * cancelAll clears any alert that step raised, and the second broadcast is the transition
     * under test, so only it can leave notification 300 behind.
     */
    private static boolean alerted(int from, int to, int status) {
        sendBattery(from, OFF);
        BatteryNotifier.getManager(app()).cancelAll();
        sendBattery(to, status);
        return note(300) != null;
    }

    @Test
    public void lowBatteryAlertsOnlyWhenFallingToTwentyFortySixtyUnplugged() {
        // Alerts fire only on a downward step onto 20, 40 or 60 while discharging: rising to 20,
        // charging, or landing on 30 raises nothing, and each threshold can be switched off in
        // settings.
        assertTrue(alerted(21, 20, OFF));
        // Opening the alert starts the main screen, which then forwards to TaskKillActivity.
        assertEquals(TaskKillActivity.class.getName(), next(startMain(opened(300))));
        assertTrue(alerted(41, 40, OFF));
        assertTrue(alerted(61, 60, OFF));
        assertFalse(alerted(19, 20, OFF));
        assertFalse(alerted(21, 20, ON));
        assertFalse(alerted(31, 30, OFF));
        settings.setAlert20Enabled(false);
        assertFalse(alerted(21, 20, OFF));
    }

    /**
     * Returns the activity that the power-connected broadcast started, or null when none was; idle
     * lets the broadcast be delivered first.
     */
    private static Intent plugIn() {
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void chargingPopupOpensScreensAndMatchesStars() {
        settings.setStarCount(2);
        settings.setStarTime(System.currentTimeMillis());
        Intent started = plugIn();
        int[] rows = {R.id.LayoutTaskkill, R.id.LayoutSetting, R.id.LayoutGacha, R.id.LayoutAlarm, R.id.ButtonClose};
        // From here on an intent that no app resolves fails to start, so the alarm row finds no
        // alarm app and shows the toast checked after the loop.
        shadowOf(app()).checkActivities(true);
        for (int i = 0; i < rows.length; i++) {
            // A new popup is built from the same starting intent for every row, because every
            // click finishes the popup.
            Activity popup = Robolectric.buildActivity(BatteryChargeActivity.class, started).setup().get();
            assertEquals(View.VISIBLE, shown(popup, R.id.ImageStar2));
            assertEquals(View.GONE, shown(popup, R.id.ImageStar3));
            popup.findViewById(rows[i]).performClick();
            assertTrue(popup.isFinishing());
            // Only the first three rows are followed: the main screen then opens the task-kill
            // screen, the settings screen, or for the gacha row a dialog.
            if (i < 3) {
                MainActivity main = startMain(shadowOf(popup).getNextStartedActivity());
                assertTrue(i < 2 ? next(main).endsWith(i == 0 ? "TaskKillActivity" : "PrefActivity") : ShadowDialog.getLatestDialog().isShowing());
            }
        }
        assertTrue(ShadowToast.showedToast(app().getString(R.string.no_alarm_app)));
        // With the popup setting off, plugging in starts no activity.
        settings.setBatteryPopupEnabled(false);
        assertNull(plugIn());
    }

    @Test
    public void widgetsDrawTheirBandAndOpenTheMainScreen() {
        // The two providers use different rows of IconTable; setting the big widget's level to 1
        // makes it draw from table[1] while the small one draws from table[0].
        int small = host().createWidget(PesoWidgetProvider.class, R.layout.widget);
        int big = host().createWidget(PesoWidgetProvider2.class, R.layout.widget2);
        settings.setWidgetLevel(big, 1);
        // Widget bands are 0–24, 25–49, 50–74 and 75–100, unlike the main screen's bands; for
        // example 49 still draws column 1 and 50 moves to column 2.
        int[][] bands = {{24, 0}, {25, 1}, {49, 1}, {50, 2}, {74, 2}, {75, 3}, {100, 3}};
        for (int[] band : bands) {
            sendBattery(band[0], OFF);
            assertEquals(IconTable.table[0][band[1]], art(host().getViewFor(small)));
            assertEquals(IconTable.table[1][band[1]], art(host().getViewFor(big)));
        }
        // Tapping opens MainActivity with the widget id as the last path segment of its data and
        // the is_big flag set, which tells the main screen which widget to configure.
        host().getViewFor(big).performClick();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("" + big, tap.getData().getLastPathSegment());
        assertTrue(tap.getBooleanExtra("is_big", false));
        // Deleting the widget resets its stored level to 0.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app(), PesoWidgetProvider2.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, big));
        idle();
        assertEquals(0, settings.getWidgetLevel(big));
    }

    @Test
    public void widgetDesignIsStoredAndDrawn() {
        // Level 80 falls in widget band 3, which is why the chosen design should draw table[2][3].
        sendBattery(80, OFF);
        int big = host().createWidget(PesoWidgetProvider2.class, R.layout.widget2);
        // With design 2 owned the design list has three entries; clicking the third stores level 2
        // for the widget, redraws it and finishes the design screen.
        settings.setDesignOwned(2);
        host().getViewFor(big).performClick();
        MainActivity main = startMain(shadowOf(app()).getNextStartedActivity());
        main.findViewById(R.id.ButtonSetWgt).performClick();
        Activity design = follow(main);
        ViewGroup list = design.findViewById(R.id.LayoutDesigns);
        assertEquals(3, list.getChildCount());
        list.getChildAt(2).performClick();
        idle();
        assertEquals(2, settings.getWidgetLevel(big));
        assertEquals(IconTable.table[2][3], art(host().getViewFor(big)));
        assertTrue(design.isFinishing());
    }

    @Test
    public void upgradeNotificationShowsWhatsNew() {
        // Robolectric drops the manifest's data scheme.
        String replaced = Intent.ACTION_PACKAGE_REPLACED;
        // Because of that, the receiver is fetched and called directly with a package URI; only a
        // URI naming this app's own package posts notification 200.
        BroadcastReceiver upgrade = shadowOf(app()).getReceiversForIntent(new Intent(replaced)).get(0);
        upgrade.onReceive(app(), new Intent(replaced, Uri.parse("package:com.other")));
        assertNull(note(200));
        upgrade.onReceive(app(), new Intent(replaced, Uri.parse("package:" + app().getPackageName())));
        // Opening notification 200 makes the main screen show the what's-new dialog with its close
        // button.
        startMain(opened(200));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ButtonClose).isShown());
    }

    private static boolean referrerSent() {
        // The analytics event is checked through log output under the Analytics tag, where the
        // referrer value a=b appears URL-encoded.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(i -> i.msg.contains("Install_From_a%3Db"));
    }

    @Test
    public void installReferrerSendsItsEvent() {
        // Neither a bare broadcast nor one with only utm_source sends the event; it takes a
        // referrer extra.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        app().sendBroadcast(referrer);
        idle();
        assertFalse(referrerSent());
        app().sendBroadcast(new Intent(referrer).putExtra("utm_source", "x"));
        idle();
        assertFalse(referrerSent());
        app().sendBroadcast(referrer.putExtra("referrer", "a=b"));
        idle();
        assertTrue(referrerSent());
    }

    @Test
    public void bootStartsTheAppWhichStartsMainService() {
        // The boot receiver handles BOOT_COMPLETED, and the service captured in setUp shows that
        // starting the app alone starts MainService.
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).get(0) instanceof BootCompleteReceiver);
        assertEquals(MainService.class.getName(), booted.getComponent().getClassName());
    }

    @Test
    public void wallpaperDrawsOnEachBatteryChange() {
        Canvas canvas = new Canvas();
        // The proxy returns the same Canvas from every SurfaceHolder call, so the engine draws
        // onto a canvas whose shadow records each draw.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (p, m, a) -> canvas);
        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        sendBattery(10, OFF);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 200, 200);
        // The first draw at level 10 uses img_widget_0_0 and the redraw at 80 uses img_widget_0_3;
        // the pattern, with (?s) letting dots span lines, needs both in that order.
        sendBattery(80, OFF);
        assertTrue(shadowOf(canvas).getDescription().matches("(?s).*img_widget_0_0.*img_widget_0_3.*"));
    }
}
