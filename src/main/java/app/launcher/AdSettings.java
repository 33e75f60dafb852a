/*
 * Two flags: adsEnabled is static and shared by every instance, while ready belongs to each
 * instance.
 */
package app.launcher;

/**
 * Ads switches. {@link #adsEnabled} stays true until the no-ads item is bought or restored;
 * {@link #ready} tells that the launcher has set up its ads.
 */
public class AdSettings {
    public static boolean adsEnabled = true;

    public boolean ready;
}
