package c.b.a.j.a;

/** Stand-in for the Runnable libGDX's AndroidInput posts to show/hide the soft keyboard: no keyboard here. */
public class n implements Runnable {
	public n(m input, boolean visible) {
	}

	public void run() {
	}
}
