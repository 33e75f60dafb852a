package c.c.b.a.a;

import c.c.b.a.g.a.do2;

/**
 * Stand-in for the Mobile Ads InterstitialAd, without network: a request makes it loaded at once;
 * showing it uses it up and calls back its listener as closed.
 */
public class l {
    public final do2 a = new do2();
    public boolean loaded;
    public c listener;

    /** isLoaded */
    public boolean a() {
        return loaded;
    }

    /** loadAd */
    public void b(e_2 request) {
        loaded = true;
    }

    /** setAdListener */
    public void c(c listener) {
        this.listener = listener;
    }

    /** show */
    public void f() {
        if (!loaded) return;
        loaded = false;
        // Only onAdClosed fires; onAdOpened is never called here.
        if (listener != null) listener.a();
    }
}
