package c.c.b.a.g.a;

/** Stand-in for the Mobile Ads internal interstitial state; {@code e} is an in-flight load (none here). */
public class do2 {
    public a_2 e;

    /** Stand-in for the ad loader: {@code D} = isLoading. */
    public interface a_2 {
        boolean D() throws android.os.RemoteException;
    }
}
