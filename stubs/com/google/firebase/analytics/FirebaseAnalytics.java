package com.google.firebase.analytics;

import android.util.Log;

/** Stand-in for Firebase Analytics: each screen it is given is written to the Android log. */
public class FirebaseAnalytics {
    /** logs a screen-view event */
    public void a(String screenName) {
        Log.i("FirebaseAnalytics", "screen_view: " + screenName);
    }
}
