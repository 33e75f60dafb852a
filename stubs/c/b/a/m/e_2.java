package c.b.a.m;

/** Stand-in for libGDX's MapObject: name a, properties b. */
public class e_2 {
	public String a;
	public g b = new g();
}
