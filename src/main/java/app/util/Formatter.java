/*
 * Static helpers that turn game figures into display strings; the formatted ones use US
 * conventions, so decimals show a point whatever the device locale.
 */
package app.util;

import java.util.Locale;

/**
 * Number tests and the texts the result screens show for times, rates and averages.
 */
public final class Formatter {

    private Formatter() {
    }

    /** True when a and b are at most tolerance apart. */
    public static boolean isNear(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    /** Seconds as minutes and seconds: 75.4 gives "1:15". */
    public static String formatTime(float seconds) {
        // The cast truncates, so fractions of a second are dropped rather than rounded: 59.9 gives
        // "0:59".
        int total = (int) seconds;
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /** A rate from 0 to 100 as a whole percentage: 74.6 gives "75%". */
    public static String formatPercent(float rate) {
        // Math.round rounds halves up: 74.5 gives "75%".
        return Math.round(rate) + "%";
    }

    /** An average with one decimal: 7.5 gives "7.5". */
    public static String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
