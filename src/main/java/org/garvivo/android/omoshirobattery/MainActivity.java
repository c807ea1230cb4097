/*
 * Main screen of the battery app. It shows the battery percent as digit images over a
 * level-dependent background, a randomly chosen character icon, and a four-star counter that
 * refills over time and is spent on a gacha animation. onCreate sends the user to the policy
 * screen until the policy is agreed, and otherwise builds the views and sends the launching
 * intent's action to the open... methods. onResume reads the widget extras again, picks a new
 * character, refreshes the stars and reads the battery from MainService's static fields. It then
 * registers a receiver for the app's own battery broadcast, which onPause unregisters. Star state
 * lasts across launches in AppSettings as a count, a last-check time and leftover milliseconds.
 */
package org.garvivo.android.omoshirobattery;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.garvivo.android.omoshirobattery.activity.PolicyActivity;
import org.garvivo.android.omoshirobattery.activity.WebActivity;
import org.garvivo.android.omoshirobattery.calc.Calculator;

public class MainActivity extends BaseActivity {


    //画像リソース
    private static final int[] digitImages = {
            R.drawable.img_num_0,
            R.drawable.img_num_1,
            R.drawable.img_num_2,
            R.drawable.img_num_3,
            R.drawable.img_num_4,
            R.drawable.img_num_5,
            R.drawable.img_num_6,
            R.drawable.img_num_7,
            R.drawable.img_num_8,
            R.drawable.img_num_9,};


    //画像リソース
    static final int[][][] characterImages = {
            {
                    {R.drawable.img_char_1_1, R.drawable.img_char_1_2},
                    {R.drawable.img_char_1_1, R.drawable.img_char_1_3},
            },
            {
                    {R.drawable.img_char_2_1, R.drawable.img_char_2_2},
            },
            {
                    {R.drawable.img_char_3_1, R.drawable.img_char_3_2},
                    {R.drawable.img_char_3_1, R.drawable.img_char_3_3},
                    {R.drawable.img_char_3_1, R.drawable.img_char_3_4},

            },
            {
                    {R.drawable.img_char_4_1, R.drawable.img_char_4_2},
                    {R.drawable.img_char_4_1, R.drawable.img_char_4_3},
                    {R.drawable.img_char_4_1, R.drawable.img_char_4_4},
            },
            {
                    {R.drawable.img_char_5_1, R.drawable.img_char_5_2},
            },
            {
                    {R.drawable.img_char_6_1, R.drawable.img_char_6_2},
                    {R.drawable.img_char_6_1, R.drawable.img_char_6_3},
                    {R.drawable.img_char_6_1, R.drawable.img_char_6_4},
                    {R.drawable.img_char_6_1, R.drawable.img_char_6_5},
                    {R.drawable.img_char_6_1, R.drawable.img_char_6_6},
                    {R.drawable.img_char_6_1, R.drawable.img_char_6_7},
            },
            {
                    {R.drawable.img_char_7_1, R.drawable.img_char_7_2},
            }
    };



    public static final int [][] cellSizes = {
            {400, 400},
            {400, 400},
            {400, 400},
            {400, 400},
    };

    /**
     * Package-visible and assigned in initMainIcon, whose touch listener receives this activity.
     * It must be set before refreshBattery runs.
     */
    ImageView mainIcon = null;
    private ImageView hundredsView = null;
    private ImageView tensView = null;
    private ImageView onesView = null;

    /**
     * Bucket from 0 to 8 computed by levelForPercent and read only by showBatteryImage, so
     * refreshBattery must set it before drawing the background.
     */
    private int batteryLevel = 0;
    /**
     * Row into characterImages chosen again on every onResume, so the icon can change each time
     * the screen comes back.
     */
    int charIndex = 0;

    /**
     * Taken from the data URI of the opening intent and passed to the widget design screen. The
     * value is 0 when there is no intent or no URI.
     */
    private int widgetId = 0;
    private boolean isBig = false;

    /**
     * Set once onNewIntent has read fresh extras. After that, onResume stops reading getIntent(),
     * which still holds the original launch intent.
     */
    private boolean newIntentReceived = false;

    /**
     * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver batteryReceiver = new ActivityRefreshReceiver(this);

    //AD
    AdBanner adBanner = null;


    final void openRecoverSignal() {
        Intent intent = new Intent(getApplicationContext(), RecoverSignalActivity.class);
        startActivity(intent);
    }


    final void openNetwork() {
        Intent intent = new Intent(getApplicationContext(), NetworkActivity.class);
        startActivity(intent);
    }

    final void openApp() {
        Intent intent = new Intent(getApplicationContext(), AppActivity.class);
        startActivity(intent);
    }

    /**
     * Hides the "new" badge before leaving, and passes the widget id and size flag so the design
     * screen knows which widget to edit.
     */
    final void openWidgetDesign() {
        findViewById(R.id.ImageNewIcon2).setVisibility(View.GONE);

        Intent intent = new Intent(getApplicationContext(), WidgetDesginActivity.class);

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("is_big", isBig);

        startActivity(intent);
    }


    /**
     * The catch covers devices with no activity for ACTION_SET_ALARM; a toast is shown instead of
     * crashing.
     */
    final void openAlarm() {
        try {
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_alarm_app, Toast.LENGTH_SHORT).show();
        }
    }

    final void openSearch() {
        Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * The device language picks the Japanese or English page. The page title comes from a string
     * resource, so it follows the locale on its own.
     */
    final void openUserPolicy() {
        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
        if(RandomUtil.isJapanese()) {
            intent.putExtra("extra_url", "http://policy.example/privacy/userdata_policy_ja.html");
        } else {
            intent.putExtra("extra_url", "http://policy.example/privacy/userdata_policy_en.html");
        }

        intent.putExtra("extra_url_title", getString(R.string.userdate_policy));
        startActivity(intent);
    }


    /**
     * Shows the first num of the four star images. Any value above 4 shows all four, and a
     * negative value matches no branch and leaves the visibilities unchanged.
     */
    private void showStars(int num) {
        ImageView star1 = (ImageView) findViewById(R.id.ImageStar1);
        ImageView star2 = (ImageView) findViewById(R.id.ImageStar2);
        ImageView star3 = (ImageView) findViewById(R.id.ImageStar3);
        ImageView star4 = (ImageView) findViewById(R.id.ImageStar4);

        if(num == 0) {
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        } else if(num == 1) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        } else if(num == 2) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        } else if(num == 3) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.GONE);
        } else if(num >= 4) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.VISIBLE);
        }
    }









    /**
     * Maps each action string to a screen or dialog, and several actions share one target: the
     * low-battery, charge and shortcut task-kill actions all open task kill. A null intent, a null
     * action or an unknown action does nothing. It is called from onCreate and onNewIntent, so the
     * views must already exist.
     */
    private void handleIntentAction(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            if("action_taskkill_battery_charge".equals(action)) {
                openTaskKill();
            } else if("action_gacha_battery_charge".equals(action)) {
                onGachaClicked();
            } else if("action_pref_battery_charge".equals(action)) {
                openPref();
            } else if("action_low_battery".equals(action)) {
                openTaskKill();
            } else if("action_taskkill_shortcut".equals(action)) {
                openTaskKill();
            } else if("action_upgrade_notify".equals(action)) {
            	UpgradeNotice.show(this);
            } else if("action_quick_battery".equals(action)) {
                // This action only needs the main screen itself, so it is listed so as not to fall
                // into any other branch.
                ;//何もしない
            } else if("action_quick_gacha".equals(action)) {
                onGachaClicked();
            } else if("action_quick_gacha_badge".equals(action)) {
                onGachaClicked();
            } else if("action_quick_taskkill".equals(action)) {
                openTaskKill();
            } else if("action_quick_flashlight".equals(action)) {
                openFlashLight();
            } else if("action_quick_calc".equals(action)) {
                openCalculator();
            } else if("action_quick_memo".equals(action)) {
                openMemo();
            } else if("action_search_shortcut".equals(action)) {
                openSearch();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its No and Yes buttons close it. Yes passes the
     * package name on to the market listener.
     */
    private void showInstallMemoDialog(final String pkgName) {
        //メモアプリのインストール確認を表示
        LayoutInflater inflater = LayoutInflater.from(this);
        View customDlg = inflater.inflate(R.layout.dialog_install_memo_agree, null);

        final CancelableDialog showBackKeyDlg = new CancelableDialog(this);
        showBackKeyDlg.setCustomView(customDlg);
        showBackKeyDlg.setCancelable(false);
        showBackKeyDlg.show();
        customDlg.findViewById(R.id.ButtonNo).setOnClickListener(new MainDialogDismissListener(this, showBackKeyDlg));
        customDlg.findViewById(R.id.ButtonYes).setOnClickListener(new MarketLaunchListener(this, pkgName, showBackKeyDlg));
    }

    /**
     * While charging, the cloud layout and the charging image are shown whatever the level.
     * Otherwise the level buckets map to four backgrounds: 5% gives level 0 and back01, 40% gives
     * level 2 and back02, 55% gives level 3 and back03, and 95% gives level 8 and back04.
     */
    private void showBatteryImage(boolean isCharging) {
        ImageView batteryView = (ImageView) findViewById(R.id.ImageBattery);
        if(isCharging) {
            View cloudView = findViewById(R.id.LayoutCloud);
            cloudView.setVisibility(View.VISIBLE);
            batteryView.setImageResource(R.drawable.img_charging);
        } else {
            findViewById(R.id.LayoutCloud).setVisibility(View.GONE);
            switch(batteryLevel) {
                case 0:
                case 1:
                    batteryView.setImageResource(R.drawable.img_num_back01);
                    break;
                case 2:
                    batteryView.setImageResource(R.drawable.img_num_back02);
                    break;
                case 3:
                case 4:
                case 5:
                    batteryView.setImageResource(R.drawable.img_num_back03);
                    break;
                case 6:
                case 7:
                case 8:
                    batteryView.setImageResource(R.drawable.img_num_back04);
                    break;
                default:
                    batteryView.setImageResource(R.drawable.img_num_back01);
                    break;
            }
        }
    }



    /**
     * Splits the percent into uneven bands. For example, 30 gives 2, 58 gives 4 and 83 gives 7.
     * Anything above 85, and any negative value, matches no band and keeps the default of 8.
     */
    private static int levelForPercent(int batteryPercent) {
        int result = 8;//default

        if(batteryPercent >= 0 && batteryPercent <= 10) {
            result = 0;
        } else if(batteryPercent >= 11 && batteryPercent <= 25) {
            result = 1;
        } else if(batteryPercent >= 26 && batteryPercent <= 50) {
            result = 2;
        } else if(batteryPercent >= 51 && batteryPercent <= 55) {
            result = 3;
        } else if(batteryPercent >= 56 && batteryPercent <= 60) {
            result = 4;
        } else if(batteryPercent >= 61 && batteryPercent <= 75) {
            result = 5;
        } else if(batteryPercent >= 76 && batteryPercent <= 80) {
            result = 6;
        } else if(batteryPercent >= 81 && batteryPercent <= 85) {
            result = 7;
        }


        return result;
    }

    /**
     * ContentUris.parseId reads the number at the end of the URI path, which is then narrowed to
     * int. A null intent resets only widgetId and leaves isBig as it was.
     */
    private void readWidgetExtras(Intent intent) {
        if(intent == null) {
            widgetId = 0;
        } else {
            isBig = intent.getBooleanExtra("is_big", false);
            Uri uri = intent.getData();
            if(uri != null) {
                widgetId = (int) ContentUris.parseId(uri);
            } else {
                widgetId = 0;
            }
        }
    }

    /**
     * Builds the "you won" dialog for item index. The title and share image come from
     * WidgetItemManager, and the share listener gets the title text already resolved, not the
     * resource id.
     */
    @SuppressLint("InflateParams")
	final void showGachaHit(int index) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customDlg = inflater.inflate(R.layout.dialog_gacha_hit, null);

        final CancelableDialog showBackKeyDlg = new CancelableDialog(this);
        showBackKeyDlg.setCancelable(false);
        showBackKeyDlg.setCustomView(customDlg);

        String title = getString(WidgetItemManager.getInstance().getTitle(index));
        ((TextView)customDlg.findViewById(R.id.TextNewWidget)).setText(title);
        int resId = WidgetItemManager.getInstance().getShareImage(index);

        ImageView widgetImageView = (ImageView)customDlg.findViewById(R.id.ImageNewWidget);
        widgetImageView.setImageResource(resId);

        customDlg.findViewById(R.id.ButtonShare).setOnClickListener(new ShareItemListener(this, showBackKeyDlg, index, title));
        customDlg.findViewById(R.id.ButtonClose).setOnClickListener(new MainDialogDismissListener(this, showBackKeyDlg));

        showBackKeyDlg.show();
    }



    /**
     * A stored version code of 0 means the app has never recorded one, so the shortcut is created
     * and logged only on that first run. Writing the current code right after keeps later launches
     * from creating it again.
     */
    private void ensureTaskKillShortcut() {
        //ショートカットを配置する
        int before = AppSettings.getInstance().getLastVersionCode();
        if(before == 0) {
            ArtsApplication.getInstance().sendClickEvent("Create_Taskkill_Shortcut", "サクサクショートカット設置");
            TaskKillShortcut.create(this);
        }

        int after = RandomUtil.getVersionCode(getApplicationContext());
        if(before != after) {
            AppSettings.getInstance().setLastVersionCode(after);
        }
    }

    /**
     * Sets up the flashlight controller, loads the banner ad and runs ActivityInitializer with
     * this activity. onCreate calls it only after the views exist.
     */
    private void initHelpers() {
        //FlashlLight
        FlashLightController controller = new FlashLightController(this);
        controller.init();

        //AD
        adBanner = new AdBanner(this);
        adBanner.load();
        
        new ActivityInitializer().init(this);
    }


    /**
     * Must run before any other method that calls findViewById, since it sets the content view. It
     * also caches the three digit views used by showBatteryNumber.
     */
    private void initViews() {
        setContentView(R.layout.activity_main);

        hundredsView = (ImageView)findViewById(R.id.ImageNumber100);
        tensView = (ImageView)findViewById(R.id.ImageNumber10);
        onesView = (ImageView)findViewById(R.id.ImageNumber1);

        MainMenuClickListener clickListener = new MainMenuClickListener(this);
        findViewById(R.id.ButtonGame).setOnClickListener(clickListener);
        findViewById(R.id.ButtonVolume).setOnClickListener(clickListener);
        findViewById(R.id.ButtonBrightness).setOnClickListener(clickListener);
        findViewById(R.id.ButtonRecoverOrFlash).setOnClickListener(clickListener);
        findViewById(R.id.ButtonNetwork).setOnClickListener(clickListener);
        findViewById(R.id.ButtonApp).setOnClickListener(clickListener);
        findViewById(R.id.ButtonSetWgt).setOnClickListener(clickListener);
        findViewById(R.id.ButtonTaskKill).setOnClickListener(clickListener);
        findViewById(R.id.ButtonGachaGame).setOnClickListener(clickListener);
        findViewById(R.id.ButtonMemo).setOnClickListener(clickListener);
        findViewById(R.id.LayoutSetting).setOnClickListener(clickListener);
        findViewById(R.id.LayoutAlarm).setOnClickListener(clickListener);
        findViewById(R.id.LayoutCalc).setOnClickListener(clickListener);
        findViewById(R.id.LayoutSearch).setOnClickListener(clickListener);
        findViewById(R.id.LayoutUserData).setOnClickListener(clickListener);


        // On API 16 and below the shared button gets the network artwork; on newer APIs it gets
        // the flashlight artwork.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            ImageButton button = (ImageButton)findViewById(R.id.ButtonRecoverOrFlash);
            button.setBackgroundResource(R.drawable.btn_network_selector);
        } else {
            ImageButton button = (ImageButton)findViewById(R.id.ButtonRecoverOrFlash);
            button.setBackgroundResource(R.drawable.btn_flash_selector);

        }

        initMainIcon();

        long nowTime = System.currentTimeMillis();//ミリ秒

        long iconSwappedTime = AppSettings.getInstance().getIconSwappedTime();
        // A zero time means no swap has been recorded yet, so now is stored and the badge starts
        // its hidden period from this launch.
        if(iconSwappedTime == 0) {
            AppSettings.getInstance().setIconSwappedTime(nowTime);
            iconSwappedTime = nowTime;
        }


        // 432,000,000 ms is 5 days. Using the absolute gap means a clock set backwards also counts
        // as elapsed time.
        long ms = Math.abs(nowTime - iconSwappedTime);
        if(ms < 432000000) {//5日
            findViewById(R.id.ImageNewIcon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ImageNewIcon).setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
	private void initMainIcon() {
        mainIcon = (ImageView)findViewById(R.id.ImageMainIcon);
        mainIcon.setOnTouchListener(new MainActivityTouchListener(this));
    }

    //スターの読み込み、ガチャの有効化
    private void updateStarCount() {
        // Adds one star for each 300,000 ms (5 minutes) since the last check, plus the leftover
        // milliseconds, up to 4. For example, count 1 with 12 minutes elapsed and 2 minutes left
        // over gives 840,000 ms, adds 2 stars for a count of 3, and keeps 240,000 ms. At 4 the
        // leftover is cleared, and the check time always moves to now, so time spent full does not
        // build up.
        long nowTime = System.currentTimeMillis();//ミリ秒
        int starCount = AppSettings.getInstance().getStarCount();
        if(starCount == 4) {
            AppSettings.getInstance().setStarRestTime(0L);
        } else {
            long oldTime = AppSettings.getInstance().getStarTime();
            long restTime = AppSettings.getInstance().getStarRestTime();

            //経過時間を算出
            long ms = Math.abs(nowTime - oldTime);
            ms += restTime;

            int addCount = (int)(ms / 300000L);
            starCount += addCount;
            if(starCount >= 4) {
               starCount = 4;
               AppSettings.getInstance().setStarRestTime(0L);
            } else {
               AppSettings.getInstance().setStarRestTime(ms % 300000L);
            }
            AppSettings.getInstance().setStarCount(starCount);
        }
        //記録
        AppSettings.getInstance().setStarTime(nowTime);

        showStars(starCount);
    }

    /**
     * Shown only for the first gacha press. It cannot be cancelled and closes only through its
     * button.
     */
    @SuppressLint("InflateParams")
	private void showFirstGachaDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customDlg = inflater.inflate(R.layout.dialog_gacha_first, null);
        final CancelableDialog showBackKeyDlg = new CancelableDialog(this);
        showBackKeyDlg.setCustomView(customDlg);
        showBackKeyDlg.setCancelable(false);
        showBackKeyDlg.show();
        customDlg.findViewById(R.id.ButtonClose).setOnClickListener(new MainDialogDismissListener(this, showBackKeyDlg));
    }

    /**
     * Unlike the other dialogs here it keeps the default cancelable setting, so back or an outside
     * touch can also close it.
     */
    @SuppressLint("InflateParams")
	private void showNotEnoughStarDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customDlg = inflater.inflate(R.layout.dialog_not_enogh_star, null);
        final CancelableDialog showBackKeyDlg = new CancelableDialog(this);
        showBackKeyDlg.setCustomView(customDlg);
        showBackKeyDlg.show();
        customDlg.findViewById(R.id.ButtonClose).setOnClickListener(new MainDialogDismissListener(this, showBackKeyDlg));
    }

    /**
     * The dialog is shown before the animation starts, and the end listener holds the dialog so
     * the result can follow it. The sound plays only when the setting is enabled.
     */
    @SuppressLint("InflateParams")
	private void showGachaDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customDlg = inflater.inflate(R.layout.dialog_gacha, null);
        final CancelableDialog showBackKeyDlg = new CancelableDialog(this);
        showBackKeyDlg.setCustomView(customDlg);
        showBackKeyDlg.setCancelable(false);
        showBackKeyDlg.show();
        //アニメ開始
        final GachaAnimImageView gacha = (GachaAnimImageView)customDlg.findViewById(R.id.GachaAnimView);
        gacha.setAnimationEndListener(new MainDialogRewardListener(this, showBackKeyDlg));
        gacha.start();

        if(AppSettings.getInstance().isGachaEffectEnabled()) {
            BatteryNotifier.getInstance().playGachaEffect();
        }
    }



    /**
     * Reads MainService's static percent and status instead of asking the system. The order
     * matters: batteryLevel has to be set before showBatteryImage uses it.
     */
    final void refreshBattery() {
        //level変換
        batteryLevel = levelForPercent(MainService.batteryPercent);

        showBatteryNumber();
        setMainIconImage();
        showBatteryImage(MainService.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING);
    }

    private void setMainIconImage() {
        mainIcon.setImageResource(characterImages[charIndex][0][0]);
    }

    /**
     * Expects a value from 0 to 100; 47 shows tens 4 and ones 7, and 5 hides the tens digit and
     * shows 5. At 100 the tens and ones images are set to 0 and the hundreds view is only made
     * visible; its image is not set here.
     */
    private void showBatteryNumber() {
        int batteryPercent = MainService.batteryPercent;

        if(batteryPercent == 100) {
            hundredsView.setVisibility(View.VISIBLE);
            tensView.setVisibility(View.VISIBLE);
            onesView.setVisibility(View.VISIBLE);
            tensView.setImageResource(digitImages[0]);
            onesView.setImageResource(digitImages[0]);
        } else {
            hundredsView.setVisibility(View.GONE);

            int tens = batteryPercent / 10;
            int ones = batteryPercent % 10;

            if(tens == 0) {
                tensView.setVisibility(View.GONE);
            } else {
                tensView.setVisibility(View.VISIBLE);
                tensView.setImageResource(digitImages[tens]);
            }
            onesView.setImageResource(digitImages[ones]);
        }
    }

    /**
     * Listens only for the app's own battery action, not the system broadcast.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.garvivo.android.omoshirobattery.action.BATTERY_CHANGED");
        registerReceiver(batteryReceiver, filter);
    }

    private void unregisterBatteryReceiver() {
        unregisterReceiver(batteryReceiver);
    }



    /**
     * Returns a drawable id from IconTable.iconImages at an index chosen by
     * RandomUtil.randomIndex.
     */
    final int randomCharacterImage() {
        int index = RandomUtil.randomIndex(IconTable.iconImages.length, -1);

        return IconTable.iconImages[index];
    }

    /**
     * The first press shows only the intro dialog and uses no star. Later presses first refresh
     * the count so time-based refills apply, then spend one star, record the time and show the
     * reduced count before the animation.
     */
    final void onGachaClicked() {
        if(AppSettings.getInstance().isFirstGacha()) {
            //初回動作
            AppSettings.getInstance().setFirstGacha(false);
            showFirstGachaDialog();
        } else {
            updateStarCount();
            int count = AppSettings.getInstance().getStarCount();
            if(count <= 0) {
                showNotEnoughStarDialog();
            } else {
                AppSettings.getInstance().setStarCount(count - 1);
                AppSettings.getInstance().setLastGachaTime(System.currentTimeMillis());
                showStars(count - 1);
                showGachaDialog();
            }
        }
    }


    final void openPref() {
        Intent intent = new Intent(getApplicationContext(), PrefActivity.class);
        startActivity(intent);
    }

    final void openTaskKill() {
        Intent intent = new Intent(getApplicationContext(), TaskKillActivity.class);
        startActivity(intent);
    }

    final void openFlashLight() {
        Intent intent = new Intent(getApplicationContext(), FlashLightActivity.class);
        startActivity(intent);
    }

    final void openCalculator() {
        Intent intent = new Intent(getApplicationContext(), Calculator.class);
        startActivity(intent);
    }


    /**
     * Launches the separate memo package when it is installed, and otherwise asks whether to
     * install it.
     */
    final void openMemo() {
        if(RandomUtil.isAppInstalled(getApplicationContext(), "org.garvivo.android.omoshiromemo")) {
            RandomUtil.launchApp(getApplicationContext(), "org.garvivo.android.omoshiromemo");
        } else {
            showInstallMemoDialog("org.garvivo.android.omoshiromemo");
        }
    }

    /**
     * After a click the swap time resets, so initViews keeps the badge hidden for another 5 days.
     */
    final void onNewIconClicked() {
        if(RandomUtil.isJapanese()) {
            NewIconPage.open(this);
        } else {
            RandomUtil.openNewIconPage(this);
        }

        ImageView newIcon = (ImageView)findViewById(R.id.ImageNewIcon);
        if(newIcon.getVisibility() == View.VISIBLE) {
            newIcon.setVisibility(View.GONE);

            //クリックすると、5日は非表示
            AppSettings.getInstance().setIconSwappedTime(System.currentTimeMillis());
        }
    }

    final void openVolume() {
            Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
            startActivity(intent);
    }

    final void openBrightness() {
        Intent intent = new Intent(getApplicationContext(), BrightnessActivity.class);
        startActivity(intent);
    }


    /**
     * The theme is applied before super.onCreate so it takes effect when the window is created.
     * Until the policy is agreed the activity finishes, so back does not return to an empty
     * screen. initViews runs first because an intent action such as gacha touches views. The
     * volume keys then control the music stream.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);

        boolean policyAgreed = AppSettings.getInstance().isPolicyAgreed();
        if(policyAgreed) {
            //正常に起動
            initViews();
            AppStartup.run(this);

            initHelpers();

            handleIntentAction(getIntent());
            ensureTaskKillShortcut();

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } else {
            //ポリシーを表示
            Intent intent = new Intent(getApplicationContext(), PolicyActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs when an existing instance is reused. getIntent() is not replaced here, so the flag
     * tells onResume not to read the stale launch intent again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntentAction(intent);

        readWidgetExtras(intent);
        newIntentReceived = true;
    }

    /**
     * Pairs with the registration in onResume, so updates stop while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterBatteryReceiver();
    }

    /**
     * Stars and the battery are refreshed before the receiver is registered, so the screen is
     * current even if no broadcast arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if(!newIntentReceived) {
            //DestroyからResumeへ行った場合はonNewIntentは出ない。そのためここで実行
            readWidgetExtras(getIntent());
        }

        //ランダム
        charIndex = RandomUtil.randomIndex(characterImages.length, -1);


        updateStarCount();
        refreshBattery();
        registerBatteryReceiver();
    }



}
