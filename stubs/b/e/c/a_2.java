package b.e.c;

import c.b.a.j.a.AndroidApplication;
import c.b.a.j.a.l;
import c.b.a.j.a.m;

/** Stand-in for libGDX's Gdx holder (app, graphics, input), merged with the ads log helper. */
public class a_2 {
	public static AndroidApplication g;
	public static l h;
	public static m j_2;

	public static void i3(String message, Throwable t) {
		android.util.Log.w("Ads", message, t);
	}
}
