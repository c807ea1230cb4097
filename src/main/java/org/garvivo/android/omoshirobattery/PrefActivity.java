/*
 * Settings screen that builds its views in onCreate, seeds four toggles and three alert checkboxes
 * from the AppSettings singleton, then loads an ad. Every toggle and menu row shares one
 * PrefMenuClickListener, and each checkbox gets its own PrefAlertListener; both listeners are
 * given this activity. The package-visible methods here flip stored flags, start or stop the
 * status-bar service, open other screens or apps, and send analytics events. AppSettings is the
 * shared state: each toggle method reads a flag and writes its opposite.
 */
package org.garvivo.android.omoshirobattery;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import org.garvivo.android.omoshirobattery.activity.WebActivity;

public class PrefActivity extends BaseActivity {

    /**
     * Runs from onCreate after initViews, once the layout is in place.
     */
    private void loadAd() {
        final AdManager adman = new AdManager(this);
        adman.loadAd();
    }

    private void initViews() {
        setContentView(R.layout.activity_pref);
        final View imageBack = findViewById(R.id.ImageBack);
        imageBack.setOnClickListener(new BackClickListener(this));

        // A single listener instance serves every toggle and row below.
        final PrefMenuClickListener listener = new PrefMenuClickListener(this);
        final ToggleButton statusBar = (ToggleButton)findViewById(R.id.ToggleStatusBar);
        statusBar.setOnClickListener(listener);
        // Calling setChecked after attaching the listener is harmless, because a click listener
        // does not fire on programmatic checked changes.
        statusBar.setChecked(AppSettings.getInstance().isStatusBarEnabled());

        final ToggleButton batteryPopup = (ToggleButton)findViewById(R.id.ToggleBatteryPopup);
        batteryPopup.setOnClickListener(listener);
        batteryPopup.setChecked(AppSettings.getInstance().isBatteryPopupEnabled());

        final ToggleButton vibration = (ToggleButton)findViewById(R.id.ToggleVibration);
        vibration.setOnClickListener(listener);
        vibration.setChecked(AppSettings.getInstance().isVibrationEnabled());

        final ToggleButton sound = (ToggleButton)findViewById(R.id.ToggleSound);
        sound.setOnClickListener(listener);
        sound.setChecked(AppSettings.getInstance().isSoundEnabled());

        final CheckBox checkAlert20 = (CheckBox)findViewById(R.id.CheckPrefAlert20);
        // The checked state is seeded before the listener is attached, so this initial setChecked
        // does not reach the alert listener.
        checkAlert20.setChecked(AppSettings.getInstance().isAlert20Enabled());
        checkAlert20.setOnCheckedChangeListener(new PrefAlertListener(this));

        final CheckBox checkAlert40 = (CheckBox)findViewById(R.id.CheckPrefAlert40);
        checkAlert40.setChecked(AppSettings.getInstance().isAlert40Enabled());
        checkAlert40.setOnCheckedChangeListener(new PrefAlertListener(this));

        final CheckBox checkAlert60 = (CheckBox)findViewById(R.id.CheckPrefAlert60);
        checkAlert60.setChecked(AppSettings.getInstance().isAlert60Enabled());
        checkAlert60.setOnCheckedChangeListener(new PrefAlertListener(this));

        final View layoutLWP = findViewById(R.id.LayoutLWP);
        layoutLWP.setOnClickListener(listener);

        final View layoutReview = findViewById(R.id.LayoutReview);
        layoutReview.setOnClickListener(listener);

        final View layoutApp01 = findViewById(R.id.LayoutApp01);
        layoutApp01.setOnClickListener(listener);

        final View layoutApp02 = findViewById(R.id.LayoutApp02);
        layoutApp02.setOnClickListener(listener);

        final View layoutApp03 = findViewById(R.id.LayoutApp03);
        layoutApp03.setOnClickListener(listener);

        final View layoutShare = findViewById(R.id.LayoutShare);
        layoutShare.setOnClickListener(listener);

        final View layoutNews = findViewById(R.id.LayoutNews);
        layoutNews.setOnClickListener(listener);

        final View layoutLicense = findViewById(R.id.LayoutLisence);
        layoutLicense.setOnClickListener(listener);

        final View layoutPolicy = findViewById(R.id.LayoutPolicy);
        layoutPolicy.setOnClickListener(listener);
    }

    private void refresh() {
    }

    /**
     * Saves the flipped flag first, then starts or stops the service through
     * MainServiceController, passing the current MainService instance.
     */
    final void toggleStatusBar() {
        if(AppSettings.getInstance().isStatusBarEnabled()) {
            AppSettings.getInstance().setStatusBarEnabled(false);
            MainServiceController.stop(getApplicationContext(), MainService.getInstance());
        } else {
            AppSettings.getInstance().setStatusBarEnabled(true);
            MainServiceController.start(getApplicationContext(), MainService.getInstance());
        }
    }

    /**
     * A ToggleButton flips its own checked state when tapped, and this only flips the stored flag.
     * The two stay in step as long as the setting is not changed elsewhere.
     */
    final void toggleBatteryPopup() {
        if(AppSettings.getInstance().isBatteryPopupEnabled()) {
            AppSettings.getInstance().setBatteryPopupEnabled(false);
        } else {
            AppSettings.getInstance().setBatteryPopupEnabled(true);
        }
    }

    /**
     * Same read-then-invert pattern as the popup flag, applied to vibration.
     */
    final void toggleVibration() {
        if(AppSettings.getInstance().isVibrationEnabled()) {
            AppSettings.getInstance().setVibrationEnabled(false);
        } else {
            AppSettings.getInstance().setVibrationEnabled(true);
        }
    }

    /**
     * Same read-then-invert pattern, applied to the sound flag.
     */
    final void toggleSound() {
        if(AppSettings.getInstance().isSoundEnabled()) {
            AppSettings.getInstance().setSoundEnabled(false);
        } else {
            AppSettings.getInstance().setSoundEnabled(true);
        }
    }

    /**
     * Opens the system live-wallpaper picker in a new task. If no activity handles it, or anything
     * else throws, the tap does nothing.
     */
    final void openLiveWallpaperChooser() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch(Exception e) {
            ;
        }
    }

    final void rateApp() {
        String appPackage = getApplicationContext().getPackageName();
        RandomUtil.openMarket(this, appPackage);
    }

    /**
     * Launches the related app when it is installed; otherwise opens its store details page with a
     * referrer tag. Each branch first sends its own analytics event. A device with no handler for
     * the market: scheme raises ActivityNotFoundException, which is ignored.
     */
    final void openCatLineStamp() {
        if(RandomUtil.isAppInstalled(this, "org.garvivo.android.catlinestamp")) {
            final ArtsApplication app = ArtsApplication.getInstance();
            app.sendClickEvent("CatStamp_Laounch_Info", "猫スタンプ起動_設定画面");

            RandomUtil.launchApp(this, "org.garvivo.android.catlinestamp");
        } else {
            final ArtsApplication app = ArtsApplication.getInstance();
            app.sendClickEvent("CatStamp_Download_Info", "猫スタンプDL誘導_設定画面");

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garvivo.android.catlinestamp&referrer=catbattery_info"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch(ActivityNotFoundException e) {
                ;
            }
        }
    }

    /**
     * Same install check, event and store fallback as openCatLineStamp, for a different package.
     */
    final void openCatPhotoMemo() {
        if(RandomUtil.isAppInstalled(this, "org.garvivo.android.catphotomemo")) {
            final ArtsApplication app = ArtsApplication.getInstance();
            app.sendClickEvent("CatPhotoMemo_Laounch_Info", "猫メモ帳起動_設定画面");

            RandomUtil.launchApp(this, "org.garvivo.android.catphotomemo");
        } else {
            final ArtsApplication app = ArtsApplication.getInstance();
            app.sendClickEvent("CatPhotoMemo_Download_Info", "猫メモ帳DL誘導_設定画面");

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garvivo.android.catphotomemo&referrer=catbattery_info"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch(ActivityNotFoundException e) {
                ;
            }
        }
    }

    /**
     * A third use of the same pattern; only the package id and the event names differ.
     */
    final void openCatWhatIf() {
        if(RandomUtil.isAppInstalled(this, "org.garvivo.android.catwhatif")) {
            final ArtsApplication app = ArtsApplication.getInstance();
            app.sendClickEvent("CatWhatIf_Laounch_Info", "猫めくり起動_設定画面");

            RandomUtil.launchApp(this, "org.garvivo.android.catwhatif");
        } else {
            final ArtsApplication app = ArtsApplication.getInstance();
            app.sendClickEvent("CatWhatIf_Download_Info", "猫めくりDL誘導_設定画面");

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garvivo.android.catwhatif&referrer=catbattery_info"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch(ActivityNotFoundException e) {
                ;
            }
        }
    }

    final void shareApp() {
        RandomUtil.share(this);
    }

    final void openNews() {
        RandomUtil.openNews(this);
    }

    /**
     * The lint suppression covers inflating with a null parent, which fits here because the view
     * is handed to a dialog rather than attached to a parent layout.
     */
    @SuppressLint("InflateParams")
    final void showLicenseDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.dialog_license, null);

        final CancelableDialog dialog = new CancelableDialog(this);
        dialog.setCustomView(contentView);
        dialog.show();

        // The button is looked up inside contentView itself, so the lookup does not depend on the
        // dialog's own view tree.
        final View buttonBack = contentView.findViewById(R.id.ButtonBack);
        buttonBack.setOnClickListener(new MainDialogDismissListener(this, dialog));
    }

    /**
     * Passes the page address and a title to WebActivity as extras; the title comes from a string
     * resource, so it follows the device language.
     */
    final void openPrivacyPolicy() {
        final Intent intent = new Intent(getApplicationContext(), WebActivity.class);
        intent.putExtra("extra_url", "http://company.example/privacy/policy.html");
        intent.putExtra("extra_url_title", getString(R.string.privacy_policy));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh has an empty body, so returning to this screen does not re-read AppSettings; the
        // toggles keep the states set in initViews or by taps.
        refresh();
    }
}
