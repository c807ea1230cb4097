/*
 * Screen whose single button runs a signal-recovery sequence. It turns airplane mode on, shows a
 * status text, and schedules DelayedRecheckRunnable through DelayedRunner with a delay of 800. The
 * recovering flag is set at the start and cleared on refusal or in finishRecovery, which keeps a
 * second tap from starting an overlapping run. recoverStep is reset to 0 at each start for the
 * code that follows the sequence, and fetchUrl performs a blocking HTTP GET that returns null on
 * any failure.
 */
package org.garvivo.android.omoshirobattery;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InterruptedIOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RecoverSignalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible and null until initViews runs, so initViews must come before any recovery.
     */
    TextView statusText = null;
    int recoverStep = 0;

    private boolean recovering = false;

    /**
     * Connect and read timeouts are both 30000 milliseconds. On a timeout or any other exception
     * the result is null, so callers must check for null.
     */
    private HttpResponse fetchUrl(String url) {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000); // timeout
        HttpConnectionParams.setSoTimeout(params, 30000);

        final DefaultHttpClient httpClient = new DefaultHttpClient(params);
        final HttpGet get = new HttpGet(url);

        HttpResponse response = null;

        try {
            response = httpClient.execute(get);
        } catch(InterruptedIOException ex) {
            ;
        } catch(IOException ex) {
            ;
        } catch(Exception ex) {
            ;
        }
        return response;
    }

    private void initViews() {
        setContentView(R.layout.activity_recover_signal);
        final View imageBack = findViewById(R.id.ImageBack);
        imageBack.setOnClickListener(new BackClickListener(this));
        final View btnRecover = findViewById(R.id.ButtonRecover);
        btnRecover.setOnClickListener(this);
        statusText = (TextView)findViewById(R.id.TextStatus);
    }

    /**
     * An exception from putInt propagates to the caller, while a SecurityException from the
     * broadcast is caught and shown as a not-supported toast.
     */
    void setAirplaneMode(int mode) {
        Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, mode);

        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", mode == 1);
        try {
            sendBroadcast(intent);
        } catch(SecurityException ex) {
            Toast.makeText(getApplicationContext(), R.string.recovering_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    private void resume() {
    }

    private void startRecovery() {
        // The flag is claimed first, so a second tap during a run returns at once.
        if(!recovering) {
            recovering = true;
        } else{
            return;
        }

        // Refuses to start when airplane mode is already on (value 1), and clears the flag so the
        // button works again.
        if(getAirplaneMode() == 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.recovering_error), Toast.LENGTH_LONG).show();
            recovering = false;
        } else {
            dismissDialog();
            recoverStep = 0;
            setAirplaneMode(1);
            statusText.setText(getString(R.string.recovering_start));
            scheduleRecheck();
        }

    }

    /**
     * The flag is cleared before the callback is posted, so a tap arriving after this point can
     * start a new run.
     */
    final void finishRecovery() {
        recovering = false;
        final RecoverSignalCallback callback = new RecoverSignalCallback(this);
        DelayedRunner.post(callback);
    }

    final void scheduleRecheck() {
        final DelayedRecheckRunnable runnable = new DelayedRecheckRunnable(this);
        DelayedRunner.postDelayed(runnable, 800L);
    }

    private int getAirplaneMode() {
        int airplaneMode = 0;
        try {
            // A missing setting leaves the result at 0, which is treated as airplane mode off.
            airplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
        } catch (Settings.SettingNotFoundException ex) {
            ex.printStackTrace();
        }
        return airplaneMode;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch(id) {
            case R.id.ButtonRecover:
                startRecovery();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        final FlashLightController lightController = new FlashLightController(this);
        lightController.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }
}
