package c.c.b.a.a;

/** Stand-in for the Mobile Ads AdListener. */
public abstract class c {
    /** onAdClosed */
    public void a() {
    }
}
