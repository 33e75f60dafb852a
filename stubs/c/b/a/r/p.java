package c.b.a.r;

/** Stand-in for libGDX's JsonWriter, holding its OutputType enum (json quoted, minimal as libGDX's default). */
public class p {
	/**
	 * Lacks libGDX's javascript mode.
	 */
	public enum b_2 { json, minimal }
}
