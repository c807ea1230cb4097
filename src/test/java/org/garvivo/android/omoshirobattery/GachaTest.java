/*
 * Tests the star counter and draw of the main screen together with the task kill animation. Stars
 * live in the settings singleton as a count and a timestamp; the helpers rewrite them, move the
 * timestamp back to count as time away, and tap the draw button, while the looper clock drives the
 * frame animations.
 */
package org.garvivo.android.omoshirobattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GachaTest {
	/**
	 * One minute in milliseconds, the unit star times are moved by.
	 */
	private static final long MINUTE = 60000L;
	private final AppSettings prefs = AppSettings.getInstance();

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private MainActivity startWithStars(int count) {
		// Turning off the first-draw flag lets a tap draw at once instead of showing the intro.
		prefs.setFirstGacha(false);
		prefs.setStarCount(count);
		prefs.setStarTime(System.currentTimeMillis());
		return TestSupport.startMain(null);
	}

	private void assertStars(int count, MainActivity main) {
		assertEquals(count, prefs.getStarCount());
		int[] stars = {R.id.ImageStar1, R.id.ImageStar2, R.id.ImageStar3, R.id.ImageStar4};
		for (int i = 0; i < 4; i++) {
			assertEquals(i < count, main.findViewById(stars[i]).getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * Pausing, pushing the stored star time back and resuming makes the screen count the time as
	 * spent away.
	 */
	private void resumeAfter(MainActivity main, long millis) {
		Instrumentation inst = InstrumentationRegistry.getInstrumentation();
		inst.callActivityOnPause(main);
		prefs.setStarTime(prefs.getStarTime() - millis);
		inst.callActivityOnResume(main);
	}

	private static Dialog tap(MainActivity main) {
		main.findViewById(R.id.ButtonGachaGame).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void close(Dialog dialog) {
		dialog.findViewById(R.id.ButtonClose).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void starsComeBack() {
		MainActivity main = startWithStars(0);
		// From zero, 7 minutes away give one star, 3 more a second, and an hour fills all four; a
		// fresh start keeps four.
		resumeAfter(main, 7 * MINUTE);
		assertStars(1, main);
		resumeAfter(main, 3 * MINUTE);
		assertStars(2, main);
		resumeAfter(main, 60 * MINUTE);
		assertStars(4, main);
		assertStars(4, TestSupport.startMain(null));
	}

	@Test
	public void introThenNotEnough() {
		MainActivity main = TestSupport.startMain(null);
		// On fresh settings the first tap only shows the intro, and the stars stay full.
		close(tap(main));
		assertStars(4, main);
		prefs.setStarCount(0);
		Dialog dialog = tap(main);
		// With no stars the dialog has no capsule animation.
		assertNull(dialog.findViewById(R.id.GachaAnimView));
		close(dialog);

		// Eleven minutes back gives enough stars for one draw from the charge popup, which leaves
		// one.
		prefs.setStarTime(System.currentTimeMillis() - 11 * MINUTE);
		BatteryChargeActivity popup = Robolectric.buildActivity(BatteryChargeActivity.class).setup().get();
		popup.findViewById(R.id.LayoutGacha).performClick();
		main = TestSupport.follow(popup);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.GachaAnimView));
		assertStars(1, main);
	}

	@Test
	public void drawWinsADesign() {
		MainActivity main = startWithStars(2);
		Dialog gacha = tap(main);
		// A draw spends one star and vibrates for 500 ms.
		assertStars(1, main);
		assertEquals(500L, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());

		GachaAnimImageView capsule = (GachaAnimImageView) gacha.findViewById(R.id.GachaAnimView);
		// Each capsule frame is shown for 200 ms; after the last, the animation stops and the draw
		// dialog closes.
		for (int frame : GachaAnimImageView.capsuleFrames) {
			assertEquals(frame, shown(capsule));
			idleFor(200);
		}
		assertFalse(capsule.playing);
		assertFalse(gacha.isShowing());

		Dialog hit = ShadowDialog.getLatestDialog();
		WidgetItemManager items = WidgetItemManager.getInstance();
		String title = ((TextView) hit.findViewById(R.id.TextNewWidget)).getText().toString();
		int won = 1;
		// Finds the won design by matching the dialog's title against each design's title,
		// counting up from 1.
		while (!main.getString(items.getTitle(won)).equals(title)) {
			won++;
		}
		assertEquals(items.getShareImage(won), shown((ImageView) hit.findViewById(R.id.ImageNewWidget)));

		// Sharing closes the dialog and starts a chooser whose send intent carries the title and
		// the design's image as a resource URI.
		hit.findViewById(R.id.ButtonShare).performClick();
		assertFalse(hit.isShowing());
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("android.resource://" + main.getPackageName() + "/" + items.getShareImage(won),
				send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		main.findViewById(R.id.ButtonSetWgt).performClick();
		WidgetDesginActivity designs = TestSupport.follow(main);
		// The design screen then offers the won design, tagged with its number.
		assertNotNull(designs.findViewById(R.id.LayoutDesigns).findViewWithTag(won));
	}

	@Test
	public void taskKillAnimationStepsAndStopsOnPause() {
		// The quick task kill action goes straight to the task kill screen; its image steps every
		// 500 ms and holds still once paused.
		TaskKillActivity taskKill = TestSupport.follow(TestSupport.startMain(new Intent("action_quick_taskkill")));
		ImageView rotation = (ImageView) taskKill.findViewById(R.id.ImageRotation);
		assertEquals(R.drawable.img_saku_a_02, shown(rotation));
		idleFor(500);
		assertEquals(R.drawable.img_saku_a_03, shown(rotation));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(taskKill);
		idleFor(2000);
		assertEquals(R.drawable.img_saku_a_03, shown(rotation));
	}
}
