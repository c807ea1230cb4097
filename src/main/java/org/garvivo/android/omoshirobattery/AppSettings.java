/*
 * Singleton wrapper over one private SharedPreferences file named "settings": init binds the file
 * once, and every typed getter and setter reads or writes a fixed key through it. Reads return a
 * default when a key was never written, and writes use apply, so a value is visible to the next
 * read at once while the disk write happens in the background. Per-widget and per-design values
 * use keys built by appending a number.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state, kept in one SharedPreferences file. init must run (from
 * ArtsApplication.onCreate) before any getter.
 */
public class AppSettings {
    /**
     * Created eagerly, but prefs stays null until init runs, so any getter or setter called before
     * init throws a NullPointerException.
     */
    private static final AppSettings instance = new AppSettings();
    private SharedPreferences prefs;

    public static AppSettings getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private long getLong(String key) {
        // Every long setting reads 0 when it was never stored.
        return prefs.getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * The policy defaults to not agreed, while the feature toggles below default to on until a
     * false is stored.
     */
    public boolean isPolicyAgreed() { return getBoolean("policy_agreed", false); }
    public void setPolicyAgreed(boolean agreed) { putBoolean("policy_agreed", agreed); }

    public boolean isStatusBarEnabled() { return getBoolean("status_bar", true); }
    public void setStatusBarEnabled(boolean enabled) { putBoolean("status_bar", enabled); }

    public boolean isBatteryPopupEnabled() { return getBoolean("battery_popup", true); }
    public void setBatteryPopupEnabled(boolean enabled) { putBoolean("battery_popup", enabled); }

    public boolean isVibrationEnabled() { return getBoolean("vibration", true); }
    public void setVibrationEnabled(boolean enabled) { putBoolean("vibration", enabled); }

    public boolean isSoundEnabled() { return getBoolean("sound", true); }
    public void setSoundEnabled(boolean enabled) { putBoolean("sound", enabled); }

    public boolean isAlert20Enabled() { return getBoolean("alert20", true); }
    public void setAlert20Enabled(boolean enabled) { putBoolean("alert20", enabled); }

    public boolean isAlert40Enabled() { return getBoolean("alert40", true); }
    public void setAlert40Enabled(boolean enabled) { putBoolean("alert40", enabled); }

    public boolean isAlert60Enabled() { return getBoolean("alert60", true); }
    public void setAlert60Enabled(boolean enabled) { putBoolean("alert60", enabled); }

    /**
     * These two have no setter in this class, so they read their stored value or true.
     */
    public boolean isFlashLightOptionEnabled() { return getBoolean("flashlight_option", true); }

    public boolean isGachaEffectEnabled() { return getBoolean("gacha_effect", true); }

    public boolean isFirstGacha() { return getBoolean("first_gacha", true); }
    public void setFirstGacha(boolean first) { putBoolean("first_gacha", first); }

    /**
     * The star count reads 0 until first stored.
     */
    public int getStarCount() { return prefs.getInt("star_count", 0); }
    public void setStarCount(int count) { prefs.edit().putInt("star_count", count).apply(); }

    public long getStarTime() { return getLong("star_time"); }
    public void setStarTime(long millis) { putLong("star_time", millis); }

    public long getStarRestTime() { return getLong("star_rest_time"); }
    public void setStarRestTime(long millis) { putLong("star_rest_time", millis); }

    public void setLastGachaTime(long millis) { putLong("last_gacha_time", millis); }

    public long getIconSwappedTime() { return getLong("icon_swapped_time"); }
    public void setIconSwappedTime(long millis) { putLong("icon_swapped_time", millis); }

    /**
     * Reads 0 until a version code has been stored.
     */
    public int getLastVersionCode() { return prefs.getInt("last_version_code", 0); }
    public void setLastVersionCode(int versionCode) { prefs.edit().putInt("last_version_code", versionCode).apply(); }

    /** The widget design (a row of IconTable.table) chosen for one placed widget; 0 until set. */
    public int getWidgetLevel(int widgetId) { return prefs.getInt("widget_level_" + widgetId, 0); }
    /**
     * Keys append the widget id, so widget 7 uses "widget_level_7"; removeWidgetData deletes that
     * key, after which getWidgetLevel falls back to 0.
     */
    public void setWidgetLevel(int widgetId, int level) { prefs.edit().putInt("widget_level_" + widgetId, level).apply(); }
    public void removeWidgetData(int widgetId) { prefs.edit().remove("widget_level_" + widgetId).apply(); }

    /** Design 0 is owned from the start; the gacha wins the others. */
    public boolean isDesignOwned(int design) { return design == 0 || getBoolean("design_owned_" + design, false); }
    /**
     * Only ever stores true: isDesignOwned(0) answers without reading prefs, while
     * isDesignOwned(2) reads "design_owned_2" and stays false until this is called with 2.
     */
    public void setDesignOwned(int design) { putBoolean("design_owned_" + design, true); }
}
