/*
 * Static helpers: p hands a screen-recording task to the activity's UI thread, and the others join
 * strings.
 */
package c.a.b.a;

import android.app.Activity;

import app.platform.Preferences;

/**
 * Small shared helpers: recording a screen on the UI thread and building strings.
 */
public final class a_2 {

    /** Records the screen through the handler's analytics, on the activity's UI thread. */
    public static void p(Preferences handler, String screenName, Activity activity) {
        // The task is only queued on the UI thread, so p can return before the screen is recorded.
        activity.runOnUiThread(new Preferences.ScreenTask(handler, screenName));
    }

    public static String g(String first, String second) {
        return first + second;
    }

    public static StringBuilder k(String start) {
        return new StringBuilder(start);
    }

    /**
     * Concatenates the number after the prefix: d("level", 3) gives "level3".
     */
    public static String d(String prefix, int value) {
        return prefix + value;
    }
}
