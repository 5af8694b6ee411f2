// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (its real client
// needs the phone's Google Play services app). Hands out trackers that keep the hits they are sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId names the tracker's XML configuration, which the stand-in does not need.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
