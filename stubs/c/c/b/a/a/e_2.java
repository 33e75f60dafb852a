package c.c.b.a.a;

/** Stand-in for the Mobile Ads AdRequest. */
public class e_2 {
    /** Stand-in for AdRequest.Builder. */
    public static class a_2 {
    }

    public e_2(a_2 builder) {
    }
}
