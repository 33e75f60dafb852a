package app.ads;

import android.os.RemoteException;

import c.c.b.a.a.h;
import c.c.b.a.a.l;
import c.c.b.a.g.a.do2;

import com.jresa.memory.games.AndroidLauncher;

/**
 * AdManager is a class that manages all the ads in the app
 */
public class AdManager {

    public h bannerView;
    public c.c.b.a.a.b0.b_2 rewardedAd;
    public l adSession;
    public boolean adsEnabled=true;

    public AndroidLauncher launcher;

    /**
     * Does nothing when adSession is null. A RemoteException from the loading check is logged and
     * counted as not loading, so a new request can still be sent.
     */
    public void loadAds() {
        if (adSession != null) {
            do2 adLoader = adSession.a;
            boolean loading = false;
            try {
                if (adLoader.e != null) {
                    loading = adLoader.e.D();
                }
            } catch (RemoteException e) {
                b.e.c.a_2.i3("#007 Could not call remote method.", e);
            }
            // Only request a new interstitial when none is loading or already loaded
            if (!loading && !adSession.a() && adsEnabled) {
                // The callback is set before the request is issued.
                adSession.c(new AdCallback(this));
                c.c.b.a.a.e_2.a_2 builder = new c.c.b.a.a.e_2.a_2();
                adSession.b(new c.c.b.a.a.e_2(builder));
            }
        }
    }

    public AdManager(AndroidLauncher launcher) {
        this.launcher = launcher;
    }
}
