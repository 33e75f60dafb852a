package c.b.a.m.h;

import c.b.a.m.e_2;
import c.b.a.n.g;

/** Stand-in for libGDX's PolylineMapObject: polyline c. */
public class c_2 extends e_2 {
	public g c;

	public c_2(g polyline) {
		c = polyline;
	}
}
