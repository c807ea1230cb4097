/*
 * Singleton for feedback effects and the flashlight notification. init stores the context and
 * builds a full-volume notification-stream tone generator used by playGachaEffect, and release
 * frees it. The static helpers need only a context: they vibrate, and post or cancel one ongoing
 * notification that reopens the flashlight screen.
 */
package org.garvivo.android.omoshirobattery;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

/**
 * Sound and vibration effects, and the ongoing "flashlight on" notification.
 */
public class BatteryNotifier {
    /**
     * Differs from the low-battery id 300, so both notifications can show at once and be cancelled
     * separately.
     */
    static final int FLASHLIGHT_NOTIFICATION_ID = 400;
    private static final BatteryNotifier instance = new BatteryNotifier();
    /**
     * Both are set by init; playGachaEffect needs init to have run before it vibrates.
     */
    private Context context;
    private ToneGenerator toneGenerator;

    public static BatteryNotifier getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    }

    public void release() {
        // After release the tone is skipped until init runs again, while vibration keeps working.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /** Sound and vibration, each as set in the settings. */
    public void playGachaEffect() {
        // The null check means the tone alone is skipped before init or after release.
        if (AppSettings.getInstance().isSoundEnabled() && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
        }
        if (AppSettings.getInstance().isVibrationEnabled()) {
            vibrate(context, 500L);
        }
    }

    /**
     * Static, so screens such as BaseActivity can buzz without going through the singleton.
     */
    static void vibrate(Context context, long millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }

    static void onFlashLightOn(Context context) {
        Intent intent = new Intent(context, FlashLightActivity.class);
        // NEW_TASK lets the flashlight screen start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and no flags, repeated calls describe the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.flashlight_on));
        builder.setContentIntent(pendingIntent);
        // Ongoing, so the user can't swipe it away; onFlashLightOff cancels it by
        // FLASHLIGHT_NOTIFICATION_ID.
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.icon);
        getManager(context).notify(FLASHLIGHT_NOTIFICATION_ID, builder.build());
    }

    static void onFlashLightOff(Context context) {
        getManager(context).cancel(FLASHLIGHT_NOTIFICATION_ID);
    }

    static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
