/*
 * Single callback the game uses to pass the name of each shown screen to the platform.
 */
package app.analytics;

/**
 * What the game asks of the platform while it runs: record the screens it shows.
 */
public interface ActivityHost {
    void trackScreen(String screenName);
}
