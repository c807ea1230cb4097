/*
 * Shows the device's network switches as toggles for Wi-Fi, Bluetooth and automatic sync, plus a
 * location row and, on older Android, an airplane-mode toggle. setupViews seeds each toggle from
 * the live system state. It then hands taps to small listener objects that receive this activity,
 * and for Wi-Fi and Bluetooth also the manager or adapter they act on. The package-visible helpers
 * read or write the airplane setting and re-seed the Wi-Fi and Bluetooth toggles for code that
 * holds this activity.
 */
package org.garvivo.android.omoshirobattery;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;

public class NetworkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sets the content layout first, because every findViewById below depends on it.
     */
    private void setupViews() {
        setContentView(R.layout.activity_network);
        final View imageBack = findViewById(R.id.ImageBack);
        imageBack.setOnClickListener(new BackClickListener(this));

        final WifiManager manager = (WifiManager)getSystemService(WIFI_SERVICE);
        final ToggleButton toggleWifi = (ToggleButton)findViewById(R.id.ToggleWifi);
        toggleWifi.setChecked(manager.isWifiEnabled());
        toggleWifi.setOnClickListener(new WifiToggleListener(this, manager));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final ToggleButton toggleBluetooth = (ToggleButton)findViewById(R.id.ToggleBluetooth);
        // A device without Bluetooth has no adapter: its toggle shows off and takes no taps.
        toggleBluetooth.setChecked(adapter != null && adapter.isEnabled());
        toggleBluetooth.setEnabled(adapter != null);
        // The listener is attached even when adapter is null, but the toggle is disabled in that
        // case, so it never receives the tap.
        toggleBluetooth.setOnClickListener(new BluetoothToggleListener(this, adapter));

        final ToggleButton toggleSync = (ToggleButton)findViewById(R.id.ToggleAutoSync);
        // Reflects the master sync switch that covers all accounts, not the sync setting of any
        // single account.
        toggleSync.setChecked(ContentResolver.getMasterSyncAutomatically());
        toggleSync.setOnClickListener(new SyncToggleListener(this));

        final View layoutLocation = findViewById(R.id.LayoutLocation);
        layoutLocation.setOnClickListener(new LocationClickListener(this));

        final ToggleButton toggleAirplane = (ToggleButton)findViewById(R.id.ToggleAirplane);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 4.2未満では機内モードの切り替えを提供する
            toggleAirplane.setOnClickListener(new NetworkSignalToggleListener(this));
            // The toggle is checked only when the stored value is exactly 1, and a missing setting
            // reads as 0, so it shows off.
            toggleAirplane.setChecked(getAirplaneMode() == 1);
        } else {
            // 4.2以上では機内モードの項目を非表示にする
            findViewById(R.id.LayoutAirplane).setVisibility(View.GONE);
            findViewById(R.id.ViewDividerAirplane).setVisibility(View.GONE);
        }
    }

    /**
     * Writes 1 (on) or 0 (off) to the system airplane setting, then broadcasts a boolean state
     * that is true only for 1. Any exception from the write is swallowed, and the broadcast is
     * sent either way.
     */
    final void setAirplaneMode(int mode) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, mode);
        } catch(Exception e) {

        }
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", mode == 1);
        sendBroadcast(intent);
    }

    /**
     * Re-reads only Wi-Fi and Bluetooth, so the sync and airplane toggles keep whatever state they
     * already show.
     */
    final void refreshToggles() {
        final WifiManager manager = (WifiManager)getSystemService(WIFI_SERVICE);
        final ToggleButton toggleWifi = (ToggleButton)findViewById(R.id.ToggleWifi);
        toggleWifi.setChecked(manager.isWifiEnabled());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final ToggleButton toggleBluetooth = (ToggleButton)findViewById(R.id.ToggleBluetooth);
        toggleBluetooth.setChecked(adapter != null && adapter.isEnabled());
    }

    /**
     * Returns the stored airplane value, or 0 when the setting does not exist.
     */
    final int getAirplaneMode() {
        int airplaneMode = 0;
        try {
            airplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
        } catch (Settings.SettingNotFoundException ex) {
            ex.printStackTrace();
        }
        return airplaneMode;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Any open dialog is dismissed on every click, even for ids that the switch does not
        // handle.
        dismissDialog();

        switch(id) {
            case R.id.ButtonBack:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        final AdManager adman = new AdManager(this);
        adman.loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
