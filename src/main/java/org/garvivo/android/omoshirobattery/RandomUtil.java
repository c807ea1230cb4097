/*
 * Stateless helpers called from the activities and listeners. randomIndex feeds the design draw.
 * The package helpers wrap PackageManager lookups and turn failures into false, 0 or no action,
 * and the store, share and web helpers build the intents. openWebPage is the single way into
 * WebActivity; openNews and both new-icon pages go through it.
 */
package org.garvivo.android.omoshirobattery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.garvivo.android.omoshirobattery.activity.WebActivity;

import java.util.Locale;
import java.util.Random;

/**
 * Small helpers: random picks, locale, installed apps, store and web pages.
 */
public final class RandomUtil {
    /**
     * One generator shared by every draw.
     */
    private static final Random random = new Random();

    private RandomUtil() {
    }

    /** A random index from 0 to n - 1 that is never except; an except of -1 excepts none. */
    static int randomIndex(int n, int except) {
        // No valid index to skip, or only one choice. n must still be positive, since nextInt
        // throws for 0.
        if (except < 0 || except >= n || n < 2) {
            return random.nextInt(n);
        }
        int index = random.nextInt(n - 1);
        // Draws from n - 1 values and shifts those at or above except up by one, so every other
        // index stays equally likely. For n = 4 and except = 2, the draws 0, 1, 2 become 0, 1, 3.
        return index >= except ? index + 1 : index;
    }

    static boolean isJapanese() {
        // Compares only language codes, so any Japanese locale counts whatever its country.
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** 0 when the version cannot be read. */
    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void launchApp(Context context, String packageName) {
        // The intent is null when the package is missing or has no launcher activity; then nothing
        // starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity, such as a service, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static void openMarket(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // With no store app the request is dropped and nothing is shown.
            ;
        }
    }

    static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser makes the user pick the target app each time rather than use a stored
        // default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    static void openWebPage(Activity activity, String url, int titleId) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("extra_url", url);
        // The title is resolved here, so WebActivity receives a string rather than a resource id.
        intent.putExtra("extra_url_title", activity.getString(titleId));
        activity.startActivity(intent);
    }

    static void openNews(Activity activity) {
        openWebPage(activity, "http://company.example/news/", R.string.news);
    }

    static void openNewIconPage(Activity activity) {
        openWebPage(activity, "http://company.example/newicon/index_en.html", R.string.new_icon);
    }
}
