package c.c.b.a.a.b0;

/** Stand-in for the Mobile Ads RewardedAd; nothing loads one, so it is never ready. */
public class b_2 {
    public boolean loaded;

    /** isLoaded */
    public boolean C() {
        return loaded;
    }

    /** show */
    public void d0() {
        // Shows nothing; it only marks the ad used.
        loaded = false;
    }
}
