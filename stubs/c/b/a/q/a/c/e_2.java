package c.b.a.q.a.c;

import c.b.a.l.r.m;

/** Stand-in for libGDX's TextureRegionDrawable: holds region a. */
public class e_2 {
	public m a;

	public e_2(m region) {
		a = region;
	}
}
