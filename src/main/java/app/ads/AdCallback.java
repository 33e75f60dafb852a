/*
 * Forwards the ad listener's a() callback to the shared AdManager, which then requests a new ad
 * through loadAds.
 */
package app.ads;

/**
 * Listens to the interstitial: once one closes, the next one is requested.
 */
public class AdCallback extends c.c.b.a.a.c {
    public final AdManager manager;

    public AdCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        manager.loadAds();
    }
}
