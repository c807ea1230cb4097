/*
 * Checks the device-setting screens against the platform values they change. Each test seeds
 * system settings, audio volumes, Wi-Fi, Bluetooth or sync through the Robolectric shadows, opens
 * a screen from the main screen or builds it directly, taps or slides its views, and reads the
 * values back. Timed screens are driven by advancing the main looper's clock, and a camera shadow
 * makes opening the camera fail.
 */
package org.garvivo.android.omoshirobattery;

import static android.provider.Settings.System.AIRPLANE_MODE_ON;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private final ContentResolver resolver = TestSupport.app().getContentResolver();

    /** Clicks the main screen's button and shows the screen it opens. */
    private static <T extends Activity> T open(int buttonId) {
        MainActivity main = TestSupport.startMain(null);
        main.findViewById(buttonId).performClick();
        return TestSupport.follow(main);
    }

    /** Moves a slider one step up as the keys do. */
    private static void slideUp(View bar) {
        // A right-arrow key press on a seek bar raises its progress by one key increment, as a key
        // press would on a device.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running every post that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(View root, int id) {
        return ((CompoundButton) root.findViewById(id)).isChecked();
    }

    private int get(String name) {
        // -2 is returned for an unset name, so it cannot be mistaken for the -1 that means never.
        return Settings.System.getInt(resolver, name, -2);
    }

    private void put(String name, int value) {
        Settings.System.putInt(resolver, name, value);
    }

    private static Object flashNotification() {
        // Null when no flashlight notification is posted.
        return shadowOf(BatteryNotifier.getManager(TestSupport.app())).getNotification(BatteryNotifier.FLASHLIGHT_NOTIFICATION_ID);
    }

    private static RecoverSignalActivity startRecover() {
        // Built directly with an explicit intent and run through setup to a visible screen.
        Intent intent = new Intent(TestSupport.app(), RecoverSignalActivity.class);
        return Robolectric.buildActivity(RecoverSignalActivity.class, intent).setup().get();
    }

    @Test
    public void brightnessScreenWritesBrightnessModeRotationAndSleep() {
        put(SCREEN_BRIGHTNESS, 130);
        put(SCREEN_BRIGHTNESS_MODE, 0);
        put("accelerometer_rotation", 0);
        put(SCREEN_OFF_TIMEOUT, 60000);
        BrightnessActivity a = open(R.id.ButtonBrightness);
        View bar = a.findViewById(R.id.SeekBarBrightness);
        // Brightness 130 shows as progress 100: the slider sits 30 below the setting, and one step
        // up writes progress plus 30 back.
        assertEquals(100, ((SeekBar) bar).getProgress());
        slideUp(bar);
        assertEquals(((SeekBar) bar).getProgress() + 30, get(SCREEN_BRIGHTNESS));

        // Automatic brightness writes mode 1 and disables the slider; unchecking restores mode 0
        // and enables it.
        a.findViewById(R.id.CheckAutoBrightness).performClick();
        assertEquals(1, get(SCREEN_BRIGHTNESS_MODE));
        assertFalse(bar.isEnabled());
        a.findViewById(R.id.CheckAutoBrightness).performClick();
        assertEquals(0, get(SCREEN_BRIGHTNESS_MODE));
        assertTrue(bar.isEnabled());

        a.findViewById(R.id.ToggleAutoRotation).performClick();
        // The rotation toggle writes 1 over the seeded 0.
        assertEquals(1, get("accelerometer_rotation"));

        a.findViewById(R.id.ButtonSleepTimeout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With 60000 stored, the dialog opens with the fourth choice marked; the sixth choice
        // writes 180000, shows 180 sec and closes the dialog.
        assertTrue(checked(dialog.getWindow().getDecorView(), R.id.RadioButton4));
        dialog.findViewById(R.id.LayoutItem06).performClick();
        assertEquals(180000, get(SCREEN_OFF_TIMEOUT));
        assertEquals("180 sec", text(a, R.id.TextSleepTimeout));
        assertFalse(dialog.isShowing());

        a.findViewById(R.id.ButtonSleepTimeout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The back button also closes the dialog.
        dialog.findViewById(R.id.ButtonBack).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brightnessSliderIsDisabledWhileAutomaticAndNeverIsShown() {
        put(SCREEN_BRIGHTNESS, 130);
        put(SCREEN_BRIGHTNESS_MODE, 1);
        BrightnessActivity a = open(R.id.ButtonBrightness);
        View bar = a.findViewById(R.id.SeekBarBrightness);
        // Seeded in automatic mode, the slider starts disabled, so the key press leaves brightness
        // at 130.
        assertFalse(bar.isEnabled());
        assertTrue(checked(bar.getRootView(), R.id.CheckAutoBrightness));
        slideUp(bar);
        assertEquals(130, get(SCREEN_BRIGHTNESS));

        a.findViewById(R.id.ButtonSleepTimeout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.LayoutItem09).performClick();
        // The ninth choice stores -1, shown as the never text, and reopening the dialog marks that
        // same choice.
        assertEquals(-1, get(SCREEN_OFF_TIMEOUT));
        assertEquals(a.getString(R.string.sleep_timeout_never), text(a, R.id.TextSleepTimeout));
        a.findViewById(R.id.ButtonSleepTimeout).performClick();
        assertTrue(checked(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.RadioButton9));
    }

    @Test
    public void volumeScreenShowsAndSetsEachStream() {
        AudioManager audio = (AudioManager) TestSupport.app().getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM};
        int[] bars = {R.id.SeekBarMusic, R.id.SeekBarRing, R.id.SeekBarNotification, R.id.SeekBarAlarm};
        for (int i = 0; i < 4; i++) {
            // Volumes 2 to 5 go to music, ring, notification and alarm in turn; each bar must show
            // its stream's maximum and level, and one step up adds one.
            audio.setStreamVolume(streams[i], i + 2, 0);
        }
        VolumeActivity a = open(R.id.ButtonVolume);
        for (int i = 0; i < 4; i++) {
            SeekBar bar = (SeekBar) a.findViewById(bars[i]);
            assertEquals(audio.getStreamMaxVolume(streams[i]), bar.getMax());
            assertEquals(i + 2, bar.getProgress());
            slideUp(bar);
            assertEquals(i + 3, audio.getStreamVolume(streams[i]));
        }
    }

    @Test
    public void networkScreenSwitchesRadiosAndSyncAndOpensLocation() {
        WifiManager wifi = (WifiManager) TestSupport.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(false);
        NetworkActivity a = open(R.id.ButtonNetwork);
        View root = a.getWindow().getDecorView();

        // Wi-Fi starts off, Bluetooth on and auto sync off; each toggle flips the system state and
        // its own check.
        assertFalse(checked(root, R.id.ToggleWifi));
        a.findViewById(R.id.ToggleWifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(checked(root, R.id.ToggleWifi));

        assertTrue(checked(root, R.id.ToggleBluetooth));
        a.findViewById(R.id.ToggleBluetooth).performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(checked(root, R.id.ToggleBluetooth));

        assertFalse(checked(root, R.id.ToggleAutoSync));
        a.findViewById(R.id.ToggleAutoSync).performClick();
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        a.findViewById(R.id.LayoutLocation).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // The airplane row is gone on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.LayoutAirplane).getVisibility());

        // With Bluetooth unsupported, a freshly opened screen disables its toggle; Wi-Fi, left on
        // above, is switched off by the tap.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        a = open(R.id.ButtonNetwork);
        assertFalse(a.findViewById(R.id.ToggleBluetooth).isEnabled());
        a.findViewById(R.id.ToggleWifi).performClick();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void recoverSignalStepsWithAirplaneModeThenTurnsItOff() {
        put(AIRPLANE_MODE_ON, 0);
        RecoverSignalActivity a = startRecover();
        a.findViewById(R.id.ButtonRecover).performClick();
        // The press turns airplane mode on at once and shows the start text.
        assertEquals(1, get(AIRPLANE_MODE_ON));
        assertEquals(a.getString(R.string.recovering_start), text(a, R.id.TextStatus));
        // One 800 ms step later the status shows the step text with 20 while airplane mode stays
        // on; five more steps end with airplane mode off and the done text.
        idle(800);
        assertEquals(a.getString(R.string.recovering_step, 20), text(a, R.id.TextStatus));
        assertEquals(1, get(AIRPLANE_MODE_ON));
        idle(800 * 5);
        assertEquals(0, get(AIRPLANE_MODE_ON));
        assertEquals(a.getString(R.string.recovering_done), text(a, R.id.TextStatus));

        // A second press after finishing starts the cycle again.
        a.findViewById(R.id.ButtonRecover).performClick();
        assertEquals(1, get(AIRPLANE_MODE_ON));
        assertEquals(a.getString(R.string.recovering_start), text(a, R.id.TextStatus));
    }

    @Test
    public void recoverSignalWithAirplaneModeOnOnlyToastsTheError() {
        put(AIRPLANE_MODE_ON, 1);
        RecoverSignalActivity a = startRecover();
        // Airplane mode already on gives only an error toast: 8 s later nothing has stepped,
        // airplane mode stays on and the status is empty.
        a.findViewById(R.id.ButtonRecover).performClick();
        assertEquals(a.getString(R.string.recovering_error), ShadowToast.getTextOfLatestToast());
        idle(8000);
        assertEquals(1, get(AIRPLANE_MODE_ON));
        assertEquals("", text(a, R.id.TextStatus));
        put(AIRPLANE_MODE_ON, 0);
        // Once airplane mode is off, the same screen starts normally.
        a.findViewById(R.id.ButtonRecover).performClick();
        assertEquals(1, get(AIRPLANE_MODE_ON));
        assertEquals(a.getString(R.string.recovering_start), text(a, R.id.TextStatus));
    }

    @Test
    public void flashLightTorchAndNotificationFollowTheTaps() {
        FlashLightActivity a = open(R.id.ButtonRecoverOrFlash);
        // The flashlight screen keeps the display on.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View button = a.findViewById(R.id.ImageFlashLight);

        // The first tap opens the camera in torch mode, swaps to the on image and posts the
        // notification; the second releases the camera, shows the off image and removes the
        // notification.
        button.performClick();
        // The camera is read from the activity's private field.
        Camera camera = ReflectionHelpers.getField(a, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.btn_flash_switch_on, shadowOf(button.getBackground()).getCreatedFromResId());
        assertNotNull(flashNotification());

        button.performClick();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.drawable.btn_flash_switch_off, shadowOf(button.getBackground()).getCreatedFromResId());
        assertNull(flashNotification());
    }

    @Test
    public void flashLightCameraIsReleasedOnPauseAndMainRemovesALeftNotification() {
        ActivityController<FlashLightActivity> c = Robolectric.buildActivity(FlashLightActivity.class).setup();
        c.get().findViewById(R.id.ImageFlashLight).performClick();
        Camera camera = ReflectionHelpers.getField(c.get(), "camera");
        // Pausing releases the camera yet the notification stays; resuming opens a new camera in
        // torch mode.
        c.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNotNull(flashNotification());
        c.resume();
        camera = ReflectionHelpers.getField(c.get(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isReleased());

        // Starting the main screen removes a notification left behind.
        TestSupport.startMain(null);
        assertNull(flashNotification());
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Camera.open fails as it does when the camera is held elsewhere.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void flashLightTapWhileTheCameraIsBusyLeavesItOff() {
        FlashLightActivity a = open(R.id.ButtonRecoverOrFlash);
        View button = a.findViewById(R.id.ImageFlashLight);
        // A tap that cannot open the camera leaves the off image and posts no notification.
        button.performClick();
        assertEquals(R.drawable.btn_flash_switch_off, shadowOf(button.getBackground()).getCreatedFromResId());
        assertNull(flashNotification());
    }
}
