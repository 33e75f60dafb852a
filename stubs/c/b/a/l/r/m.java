package c.b.a.l.r;

import c.b.a.l.l;

/** Stand-in for libGDX's TextureRegion: texture a, u b, v c_4, u2 d, v2 e, regionWidth f, regionHeight g. */
public class m {
	public l a;
	public float b, c_4, d, e;
	public int f, g;

	public m(l texture, float u, float v, float u2, float v2) {
		a = texture;
		b = u;
		c_4 = v;
		d = u2;
		e = v2;
		f = Math.round(Math.abs(u2 - u) * texture.width);
		g = Math.round(Math.abs(v2 - v) * texture.height);
	}
}
