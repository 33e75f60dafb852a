package c.b.a.m.i.k;

/** Stand-in for libGDX's AnimatedTiledMapTile: updateAnimationBaseTime b(); no animation is drawn. */
public class a_2 {
	/**
	 * Does nothing here, while libGDX resets the shared animation clock.
	 */
	public static void b() {
	}
}
