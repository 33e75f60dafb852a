package c.b.a.m.h;

import c.b.a.m.e_2;
import c.b.a.n.g;

/** Stand-in for libGDX's PolygonMapObject: polygon c. */
public class b_2 extends e_2 {
	public g c;

	public b_2(g polygon) {
		c = polygon;
	}
}
