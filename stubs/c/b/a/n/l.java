package c.b.a.n;

/** Stand-in for libGDX's Vector3: x a, y b, z c_4, set e(x,y,z). */
public class l {
	public float a, b, c_4;

	public l e(float x, float y, float z) {
		a = x;
		b = y;
		c_4 = z;
		return this;
	}
}
