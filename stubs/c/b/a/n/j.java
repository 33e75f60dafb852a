package c.b.a.n;

/** Stand-in for libGDX's Rectangle: x a, y b, width c_4, height d; contains a(x,y), overlaps b, contains c. */
public class j {
	public float a, b, c_4, d;

	public j() {
	}

	public j(float x, float y, float width, float height) {
		a = x;
		b = y;
		c_4 = width;
		d = height;
	}

	public boolean a(float x, float y) {
		return a <= x && a + c_4 >= x && b <= y && b + d >= y;
	}

	public boolean b(j r) {
		return a < r.a + r.c_4 && a + c_4 > r.a && b < r.b + r.d && b + d > r.b;
	}

	public boolean c(j r) {
		// Counts shared edges as inside, unlike libGDX's strict comparisons.
		return r.a >= a && r.a + r.c_4 <= a + c_4 && r.b >= b && r.b + r.d <= b + d;
	}
}
