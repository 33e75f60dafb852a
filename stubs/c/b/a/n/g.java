package c.b.a.n;

/** Stand-in for libGDX's Polyline/Polygon: position x c_4, local vertices a(). */
public class g {
	public float c_4;
	private final float[] vertices;

	public g(float[] vertices) {
		this.vertices = vertices;
	}

	public float[] a() {
		return vertices;
	}
}
