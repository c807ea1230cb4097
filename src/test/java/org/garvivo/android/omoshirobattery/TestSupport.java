/*
 * Runs the app in Robolectric the way Android would: the application the runtime creates, the main
 * looper drained, and services and activities built from the intents the code under test queued.
 * sendBattery and idle deliver broadcasts before assertions, while startMain and follow chain
 * screens by building each started activity.
 */
package org.garvivo.android.omoshirobattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the app as Android starts it, and the screens it opens. */
final class TestSupport {
    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work and delivered broadcasts take
        // effect before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the MainService that ArtsApplication asked to start. */
    static MainService startMainService() {
        // Takes the next queued start request from the application, so each call uses up one
        // request.
        Intent started = shadowOf(app()).getNextStartedService();
        return Robolectric.buildService(MainService.class, started).create().get();
    }

    static void sendBattery(int level, int status) {
        // The scale is fixed at 100, so level is a percentage: level 42 means 42 of 100.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // The broadcast is sticky, so receivers registered later still get it; idling delivers it
        // to those already registered.
        idle();
    }

    /** The policy agreed, MainActivity started by its launcher intent and shown. */
    static MainActivity startMain(Intent intent) {
        // This is set before building, because setup() runs the activity's creation, which can
        // read it.
        AppSettings.getInstance().setPolicyAgreed(true);
        if (intent == null) {
            // A null intent means the launcher intent, as the home screen would send it.
            intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts, shown, the activity that the given activity asked to start last; null if none. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start without an explicit component names no class, so it counts as none.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The intent names a class that is not on the test classpath, so the test fails.
            throw new AssertionError(e);
        }
    }
}
