package c.b.a.l;

import c.b.a.n.l;
import c.b.a.n.n.b_2;

/**
 * Stand-in for libGDX's OrthographicCamera: position a, zoom n, combined f, update c(), pick ray
 * a(x,y) = unproject of view pixels over the 1080x1920 screen (y down) into the world (y up).
 */
public class i {
	public l a = new l();
	public float n = 1;
	public final float[] f = new float[16];
	private final float viewportWidth, viewportHeight;

	public i(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/**
	 * update leaves f untouched; libGDX's update recomputes the combined matrix.
	 */
	public void c() {
	}

	public b_2 a(float screenX, float screenY) {
		b_2 ray = new b_2();
		ray.a.e(a.a + n * viewportWidth * (screenX / 1080f - 0.5f),
				a.b + n * viewportHeight * ((1920f - screenY) / 1920f - 0.5f), a.c_4);
		return ray;
	}
}
