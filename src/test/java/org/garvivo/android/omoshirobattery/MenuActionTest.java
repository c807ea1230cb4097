/*
 * Checks what the main screen's menu rows and launch actions start: the built-in calculator, the
 * memo prompt, the alarm app, the new-icon page, and the screen or dialog each action_ intent
 * routes to. Clicks go through real views, and the next started activity or the latest dialog is
 * read back through Robolectric shadows. Every test begins from a fresh main screen built by
 * TestSupport.startMain.
 */
package org.garvivo.android.omoshirobattery;

import static org.junit.Assert.*;
import static org.garvivo.android.omoshirobattery.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.garvivo.android.omoshirobattery.calc.Calculator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuActionTest {
	private static final String MEMO = "org.garvivo.android.omoshiromemo";
	private static final String NEW_ICON = "http://company.example/newicon/index_";
	private static final String TASK_KILL = ".TaskKillActivity";
	/**
	 * Each row is an action suffix and the result opened should report: a short class name for a
	 * started screen, an empty string for a dialog, or null for nothing.
	 */
	private static final String[][] ACTIONS = {
			{"taskkill_battery_charge", TASK_KILL}, {"low_battery", TASK_KILL}, {"taskkill_shortcut", TASK_KILL},
			{"quick_taskkill", TASK_KILL}, {"gacha_battery_charge", ""}, {"quick_gacha", ""}, {"quick_gacha_badge", ""},
			{"upgrade_notify", ""}, {"quick_memo", ""}, {"pref_battery_charge", ".PrefActivity"},
			{"quick_flashlight", ".FlashLightActivity"}, {"quick_calc", ".calc.Calculator"},
			{"search_shortcut", ".SearchActivity"}, {"quick_battery", null}, {"unknown", null}};

	/**
	 * Returns the activity the click started, or null when it only showed a dialog or toast.
	 */
	private static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Each key clicks every touchable sibling of the display whose label starts with that
	 * character, so labels need distinct first characters; a key with no button is skipped.
	 */
	private static String press(Calculator calc, String keys) {
		TextView display = (TextView) calc.findViewById(R.id.TextDisplay);
		for (char key : keys.toCharArray()) {
			for (View button : ((View) display.getParent()).getTouchables()) {
				if (((TextView) button).getText().charAt(0) == key) {
					button.performClick();
				}
			}
		}
		return display.getText().toString();
	}

	@Test
	public void calculator() {
		MainActivity main = startMain(null);
		main.findViewById(R.id.LayoutCalc).performClick();
		Calculator calc = follow(main);
		assertEquals("42", press(calc, "12+30="));
		assertEquals("3.5", press(calc, "7÷2="));
		// Operators are applied left to right: 9−4 gives 5, then ×2 gives 10, not 1.
		assertEquals("10", press(calc, "9−4×2="));
		// C clears the display, so .5 is shown as 0.5.
		assertEquals("0.5", press(calc, "C.5"));
		// Division by zero shows Error, and the next calculation still works.
		assertEquals("Error", press(calc, "5÷0="));
		assertEquals("2", press(calc, "1+1="));
	}

	/**
	 * The memo button first asks with a dialog and starts nothing; either answer dismisses it.
	 */
	private static void answer(MainActivity main, int button) {
		assertNull(click(main, R.id.ButtonMemo));
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(button).performClick();
		assertFalse(ask.isShowing());
	}

	@Test
	public void memo() {
		MainActivity main = startMain(null);
		answer(main, R.id.ButtonNo);
		// With the memo app absent, Yes opens its store page; once a launcher activity for that
		// package exists, the button starts it directly.
		answer(main, R.id.ButtonYes);
		assertEquals(Uri.parse("market://details?id=" + MEMO), shadowOf(main).getNextStartedActivity().getData());
		ComponentName memo = new ComponentName(MEMO, MEMO + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(memo);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(memo, launcher);
		assertEquals(memo, click(main, R.id.ButtonMemo).getComponent());
	}

	@Test
	public void alarm() {
		MainActivity main = startMain(null);
		assertEquals("android.intent.action.SET_ALARM", click(main, R.id.LayoutAlarm).getAction());
		// Once unresolvable intents fail, the alarm click starts nothing and shows the no-alarm
		// toast instead.
		shadowOf(app()).checkActivities(true);
		assertNull(click(main, R.id.LayoutAlarm));
		assertEquals(main.getString(R.string.no_alarm_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newIconPage() {
		// Setting the icon swap time makes the badge show; opening the game page hides it, and it
		// stays hidden on a new main screen.
		AppSettings.getInstance().setIconSwappedTime(1L);
		MainActivity main = startMain(null);
		View badge = main.findViewById(R.id.ImageNewIcon);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(NEW_ICON + "en.html", click(main, R.id.ButtonGame).getStringExtra("extra_url"));
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.GONE, startMain(null).findViewById(R.id.ImageNewIcon).getVisibility());
		// The page URL ends in the default locale's language, read at click time.
		Locale.setDefault(Locale.JAPAN);
		assertEquals(NEW_ICON + "ja.html", click(main, R.id.ButtonGame).getStringExtra("extra_url"));
	}

	/** The screen started, "" a dialog, or null. */
	private static String opened(MainActivity main, Dialog before) {
		Intent started = shadowOf(main).getNextStartedActivity();
		// A dialog counts only if it differs from the one captured before the action, because
		// getLatestDialog keeps returning older dialogs.
		return started != null ? started.getComponent().getShortClassName()
				: ShadowDialog.getLatestDialog() != before ? "" : null;
	}

	@Test
	public void launchActions() {
		// Policy agreement is set first, since an unagreed launch finishes the main screen and
		// opens the policy screen.
		AppSettings.getInstance().setPolicyAgreed(true);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Each action is checked twice, as the intent that creates a new MainActivity and as a new
		// intent delivered to the running one, so both paths must route alike; the action name
		// serves as the failure message.
		for (String[] a : ACTIONS) {
			Intent intent = new Intent("action_" + a[0]);
			Dialog before = ShadowDialog.getLatestDialog();
			assertEquals(a[0], a[1], opened(startMain(intent), before));
			before = ShadowDialog.getLatestDialog();
			c.newIntent(intent);
			assertEquals(a[0], a[1], opened(c.get(), before));
		}
	}
}
