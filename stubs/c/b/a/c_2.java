package c.b.a;

/** Stand-in for libGDX's Files, holding its FileType enum. */
public class c_2 {
	/**
	 * Only Internal exists here; libGDX's FileType also has Classpath, External, Absolute and
	 * Local.
	 */
	public enum a_2 { Internal }
}
