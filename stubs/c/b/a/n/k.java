package c.b.a.n;

/** Stand-in for libGDX's Vector2: x a, y b, set a(v). */
public class k {
	public float a, b;

	public k() {
	}

	public k(float x, float y) {
		a = x;
		b = y;
	}

	public k a(k v) {
		a = v.a;
		b = v.b;
		return this;
	}
}
