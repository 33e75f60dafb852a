package c.b.a.l.r;

/** Stand-in for libGDX's BitmapFont: setColor n, draw l, dispose a; draws nothing. */
public class b_2 {
	public void n(c.b.a.l.b_2 color) {
	}

	public void l(k batch, CharSequence text, float x, float y) {
	}

	public void a() {
	}
}
