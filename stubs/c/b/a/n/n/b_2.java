package c.b.a.n.n;

import c.b.a.n.l;

/** Stand-in for libGDX's Ray: origin a. */
public class b_2 {
	public final l a = new l();
}
