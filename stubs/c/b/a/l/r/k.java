package c.b.a.l.r;

/** Stand-in for libGDX's SpriteBatch: begin l, end s, setProjectionMatrix u, draw r, dispose a; draws nothing. */
public class k {
	/**
	 * There are no begin/end checks here; libGDX throws IllegalStateException on a second begin or
	 * a draw before begin.
	 */
	public void l() {
	}

	public void s() {
	}

	public void u(float[] projection) {
	}

	public void r(m region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
	}

	public void a() {
	}
}
