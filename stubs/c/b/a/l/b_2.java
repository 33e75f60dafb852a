package c.b.a.l;

/** Stand-in for libGDX's Color (a constant E); nothing is drawn. */
public class b_2 {
	/**
	 * E carries no color channels, unlike libGDX's Color.
	 */
	public static final b_2 E = new b_2();
}
