// Stand-in for the analytics service's Tracker: send only logs the hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        // This only logs, while the library dispatches hits.
        Log.i("Analytics", trackingId + " " + hit);
    }
}
