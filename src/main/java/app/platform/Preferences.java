/*
 * Wraps an Android Activity and a FirebaseAnalytics object, both public and set by the
 * constructor. trackScreen hands a screen name to the analytics object and does nothing when that
 * object is null. ScreenTask carries a Preferences and a name so the recording can run later as a
 * Runnable; its run makes only that call.
 */
package app.platform;

import android.app.Activity;

import app.analytics.ActivityHost;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The launcher's platform object: its activity (external links, UI thread) and the analytics that
 * records the screens shown. Without analytics nothing is recorded.
 */
public class Preferences implements ActivityHost, PlatformBridge {
    public Activity activity;
    public FirebaseAnalytics analytics;

    public Preferences(Activity activity, FirebaseAnalytics analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void trackScreen(String screenName) {
        if (analytics != null) {
            analytics.a(screenName);
        }
    }

    /**
     * Records one screen; posted to the activity's UI thread.
     */
    public static class ScreenTask implements Runnable {
        public final Preferences handler;
        public final String screenName;

        public ScreenTask(Preferences handler, String screenName) {
            this.handler = handler;
            this.screenName = screenName;
        }

        @Override
        public void run() {
            handler.trackScreen(screenName);
        }
    }
}
