/*
 * One button ends the screen: the agreement is saved, MainActivity is started and this activity
 * finishes.
 */
package org.garvivo.android.omoshirobattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.garvivo.android.omoshirobattery.AppSettings;
import org.garvivo.android.omoshirobattery.BaseActivity;
import org.garvivo.android.omoshirobattery.MainActivity;
import org.garvivo.android.omoshirobattery.R;

/**
 * Shown on the first run instead of the main screen. Agreeing stores the agreement, so the next
 * start goes straight to MainActivity.
 */
public class PolicyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.ButtonAgree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before MainActivity starts, so it is already set when MainActivity
        // runs.
        AppSettings.getInstance().setPolicyAgreed(true);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish removes this screen, so Back from MainActivity does not return to it.
        finish();
    }
}
