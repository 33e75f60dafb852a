package c.b.a.m.h;

import c.b.a.m.e_2;
import c.b.a.n.j;

/** Stand-in for libGDX's RectangleMapObject: rectangle c (y up). */
public class d_2 extends e_2 {
	public j c;

	public d_2(j rectangle) {
		c = rectangle;
	}
}
