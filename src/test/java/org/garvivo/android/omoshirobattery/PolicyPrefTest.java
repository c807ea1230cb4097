/*
 * Covers the first-run policy gate and the settings screen: the stored agreement, the four toggles
 * and alert boxes kept in AppSettings, click and gacha feedback governed by the vibration and
 * sound toggles, and rows that start the wallpaper chooser, store pages, a sibling app, sharing
 * and web pages. Screens are reached by clicking through MainActivity and following each started
 * intent with TestSupport.follow, so every test walks the same navigation a user would.
 */
package org.garvivo.android.omoshirobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.garvivo.android.omoshirobattery.activity.PolicyActivity;
import org.garvivo.android.omoshirobattery.activity.WebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PolicyPrefTest {
    /**
     * All four toggles start checked on a fresh install, and the test flips each once.
     */
    private final int[] toggles = {R.id.ToggleStatusBar, R.id.ToggleBatteryPopup, R.id.ToggleVibration, R.id.ToggleSound};

    private static PrefActivity openPref(MainActivity main) {
        main.findViewById(R.id.LayoutSetting).performClick();
        return TestSupport.follow(main);
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int shownArt(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String webUrl(WebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.WebView)).getLastLoadedUrl();
    }

    @Test
    public void firstRunShowsPolicyUntilAgreed() {
        TestSupport.startMainService();
        Intent launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        // Without agreement, create finishes the main screen at once and starts PolicyActivity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        assertTrue(first.isFinishing());
        PolicyActivity policy = TestSupport.follow(first);
        // Agreeing stores the flag, finishes the policy screen and starts a main screen that stays
        // open and tracks battery updates.
        policy.findViewById(R.id.ButtonAgree).performClick();
        assertTrue(AppSettings.getInstance().isPolicyAgreed());
        assertTrue(policy.isFinishing());
        MainActivity main = TestSupport.follow(policy);
        assertFalse(main.isFinishing());
        TestSupport.sendBattery(45, 3);
        assertEquals(R.drawable.img_num_4, shownArt(main, R.id.ImageNumber10));
        assertEquals(R.drawable.img_num_5, shownArt(main, R.id.ImageNumber1));
        // Once agreed, a plain launch stays open and starts nothing.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
        assertFalse(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void togglesAndAlertsAreStoredAndShownAgain() {
        MainActivity main = TestSupport.startMain(null);
        PrefActivity pref = openPref(main);
        for (int id : toggles) {
            assertTrue(((ToggleButton) pref.findViewById(id)).isChecked());
            pref.findViewById(id).performClick();
        }
        // Only alert 40 is unchecked, so the assertions can tell each alert setting apart.
        pref.findViewById(R.id.CheckPrefAlert40).performClick();
        AppSettings s = AppSettings.getInstance();
        assertFalse(s.isStatusBarEnabled() || s.isBatteryPopupEnabled() || s.isVibrationEnabled() || s.isSoundEnabled());
        assertTrue(s.isAlert20Enabled() && s.isAlert60Enabled());
        assertFalse(s.isAlert40Enabled());

        // Reopening settings reads the stored values back, so every toggle and the alert 40 box
        // show unchecked.
        PrefActivity again = openPref(main);
        for (int id : toggles) {
            assertFalse(((ToggleButton) again.findViewById(id)).isChecked());
        }
        assertFalse(((CheckBox) again.findViewById(R.id.CheckPrefAlert40)).isChecked());
    }

    @Test
    public void vibrationAndSoundGovernClickAndGachaFeedback() {
        AppSettings.getInstance().setFirstGacha(false);
        AppSettings.getInstance().setStarCount(4);
        // With the first-gacha flag off and four stars, clicking the gacha button plays one tone
        // while sound is on.
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(R.id.ButtonGachaGame).performClick();
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        PrefActivity pref = openPref(main);
        pref.findViewById(R.id.LayoutLisence).performClick();
        // The license row click vibrates for 30 ms while vibration is on; after both toggles are
        // off and the shadows reset, the same clicks leave no vibration and no tone.
        assertEquals(30L, shadowOf(pref.getSystemService(Vibrator.class)).getMilliseconds());
        pref.findViewById(R.id.ToggleVibration).performClick();
        pref.findViewById(R.id.ToggleSound).performClick();
        ShadowVibrator.reset();
        ShadowToneGenerator.reset();
        pref.findViewById(R.id.LayoutLisence).performClick();
        main.findViewById(R.id.ButtonGachaGame).performClick();
        assertEquals(0L, shadowOf(pref.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void liveWallpaperRowStartsChooserOrNothing() {
        PrefActivity pref = openPref(TestSupport.startMain(null));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(pref, R.id.LayoutLWP).getAction());
        // When no app handles the chooser intent, the click starts nothing and the settings screen
        // stays open.
        shadowOf(pref.getApplication()).checkActivities(true);
        assertNull(click(pref, R.id.LayoutLWP));
        assertFalse(pref.isFinishing());
    }

    @Test
    public void reviewAndAppRowsOpenStoreOrApp() {
        // Only the memo app is registered as installed with a launcher filter, so its row starts
        // it, while the other app rows, whose apps are absent, open store pages with a referrer.
        ComponentName memo = new ComponentName("org.garvivo.android.catphotomemo", "org.garvivo.android.catphotomemo.Main");
        shadowOf(TestSupport.app().getPackageManager()).addActivityIfNotPresent(memo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(TestSupport.app().getPackageManager()).addIntentFilterForActivity(memo, filter);
        PrefActivity pref = openPref(TestSupport.startMain(null));

        assertEquals("market://details?id=org.garvivo.android.omoshirobattery", click(pref, R.id.LayoutReview).getDataString());
        assertEquals("market://details?id=org.garvivo.android.catlinestamp&referrer=catbattery_info",
                click(pref, R.id.LayoutApp01).getDataString());
        assertEquals(memo, click(pref, R.id.LayoutApp02).getComponent());
        assertEquals("market://details?id=org.garvivo.android.catwhatif&referrer=catbattery_info",
                click(pref, R.id.LayoutApp03).getDataString());
        // Each app row logs its own analytics event under the Analytics tag, read back from the
        // log.
        String hits = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(hits.contains("CatStamp_Download_Info") && hits.contains("CatPhotoMemo_Laounch_Info")
                && hits.contains("CatWhatIf_Download_Info"));
    }

    @Test
    public void shareAndNewsRows() {
        PrefActivity pref = openPref(TestSupport.startMain(null));
        // Share starts a chooser, and the wrapped ACTION_SEND intent carries the app's store link
        // as text.
        Intent send = click(pref, R.id.LayoutShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.garvivo.android.omoshirobattery",
                send.getStringExtra(Intent.EXTRA_TEXT));
        pref.findViewById(R.id.LayoutNews).performClick();
        assertEquals("http://company.example/news/", webUrl(TestSupport.<WebActivity>follow(pref)));
    }

    @Test
    public void licenseDialogClosesWithItsButton() {
        PrefActivity pref = openPref(TestSupport.startMain(null));
        // The license row shows a dialog that its back button dismisses.
        pref.findViewById(R.id.LayoutLisence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonBack).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void policyPagesShowTitleAndUrlAndGoBack() {
        MainActivity main = TestSupport.startMain(null);
        PrefActivity pref = openPref(main);
        pref.findViewById(R.id.LayoutPolicy).performClick();
        WebActivity web = TestSupport.follow(pref);
        // The web screen takes its title and URL from the row that opened it, and the back image
        // finishes it.
        assertEquals(main.getString(R.string.privacy_policy), ((TextView) web.findViewById(R.id.TextTitle)).getText().toString());
        assertEquals("http://company.example/privacy/policy.html", webUrl(web));
        web.findViewById(R.id.ImageBack).performClick();
        assertTrue(web.isFinishing());

        // The user-data row is on the main screen; its URL ends in the default locale's language
        // at click time, en or ja.
        main.findViewById(R.id.LayoutUserData).performClick();
        assertEquals("http://policy.example/privacy/userdata_policy_en.html", webUrl(TestSupport.<WebActivity>follow(main)));
        Locale.setDefault(Locale.JAPAN);
        main.findViewById(R.id.LayoutUserData).performClick();
        assertEquals("http://policy.example/privacy/userdata_policy_ja.html", webUrl(TestSupport.<WebActivity>follow(main)));
    }

    @Test
    public void imageBackClosesSettings() {
        PrefActivity pref = openPref(TestSupport.startMain(null));
        pref.findViewById(R.id.ImageBack).performClick();
        assertTrue(pref.isFinishing());
    }
}
