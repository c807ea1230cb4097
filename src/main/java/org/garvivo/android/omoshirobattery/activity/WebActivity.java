/*
 * Builds one screen in onCreate: the layout must be set first so the title text, the web view and
 * the back image can be found, and the activity registers itself as the back image's click
 * listener.
 */
package org.garvivo.android.omoshirobattery.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.garvivo.android.omoshirobattery.BaseActivity;
import org.garvivo.android.omoshirobattery.R;

/**
 * Shows the page of the extra "extra_url" under the title of the extra "extra_url_title". Links
 * stay in this screen; the back image closes it.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView)findViewById(R.id.TextTitle)).setText(getIntent().getStringExtra("extra_url_title"));
        final WebView webView = (WebView)findViewById(R.id.WebView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
        findViewById(R.id.ImageBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view this listener is set on, so every click here ends the
        // screen.
        finish();
    }
}
